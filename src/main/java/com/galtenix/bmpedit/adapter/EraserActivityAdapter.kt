/*
 * Drives the eraser tool bar: four items, where the first and last are icon-only cancel and
 * confirm buttons and the two middle ones are labelled tools. Icons, labels and view types come
 * from parallel arrays indexed by position; getItemViewType chooses the layout that
 * onCreateViewHolder inflates and onBindViewHolder fills. mPosition, changed only through setData,
 * marks which labelled tool shows its selected icon and theme-coloured text.
 */
package com.galtenix.bmpedit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galtenix.base.base.getCtx
import com.galtenix.bmpedit.R
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.l1.common.utils.GlideUtils

class EraserActivityAdapter(private val itemClick: (Int, EraserActivityAdapter) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The cancel and confirm entries are the same in both icon arrays, so those buttons never
     * change look; every array here must hold four entries to match getItemCount.
     */
    private val iconArraySelect = arrayOf(
        R.drawable.bmp_edit_cancel,
        R.drawable.bmp_edit_eraser_eraser_select,
        R.drawable.bmp_edit_eraser_cancel_select,
        R.drawable.bmp_edit_sure,
    )
    private val iconArrayUnSelect = arrayOf(
        R.drawable.bmp_edit_cancel,
        R.drawable.bmp_edit_eraser_eraser_unselect,
        R.drawable.bmp_edit_eraser_cancel_unselect,
        R.drawable.bmp_edit_sure,
    )

    private val nameArray = arrayOf(
        R.string.bmp_edit_cut_v2_act_cancel,
        R.string.bmp_edit_main_eraser,
        R.string.bmp_edit_eraser_v2_act_cancel,
        R.string.bmp_edit_cut_v2_act_sure,
    )

    // Icon-only items (cancel / confirm)
    private val viewTypeOne: Int = 1
    // Items with icon and label
    private val viewTypeTwo: Int = 2

    /**
     * Positions 0 and 3 map to viewTypeOne, so position 3 inflates the icon-only layout and shows
     * the confirm icon, while positions 1 and 2 get the labelled layout.
     */
    private val viewType = arrayOf(
        viewTypeOne,
        viewTypeTwo,
        viewTypeTwo,
        viewTypeOne,
    )

    /**
     * Starts at 1, highlighting the eraser entry before any setData call.
     */
    private var mPosition: Int = 1

    fun setData(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return iconArraySelect.size
    }

    override fun getItemViewType(position: Int): Int {
        return viewType[position]
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolderOne) {
            val dialog = holder.itemView
            val icon = holder.itemView.findViewById<ImageView>(R.id.icon_2)
            GlideUtils.loadImage(iconArraySelect[position], icon)
            dialog.setOnClickListener { itemClick.invoke(position, this) }
        } else {
            val dialog = holder.itemView

            val view = holder.itemView.findViewById<TextView>(R.id.tv_name)
            val icon = holder.itemView.findViewById<ImageView>(R.id.icon)
            view.setText(nameArray[position])
            view.setTextColor(ColorUtil.getColor(dialog.getCtx(), R.color.black))
            // Resetting to the unselected icon and black text on every bind clears a highlight
            // left on a recycled view before the selected row is repainted.
            GlideUtils.loadImage(iconArrayUnSelect[position], icon)

            if (position == mPosition) {
                GlideUtils.loadImage(iconArraySelect[position], icon)
                view.setTextColor(ColorUtil.getColor(dialog.getCtx(), R.color.appTheme))
            }
            dialog.setOnClickListener { itemClick.invoke(position, this) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == viewTypeOne) {
            val view = LayoutInflater.from(parent.getCtx())
                .inflate(R.layout.bmp_edit_child_act_adapter_1, parent, false)
            return MyViewHolderOne(view)
        }
        val view = LayoutInflater.from(parent.getCtx())
            .inflate(R.layout.bmp_edit_child_act_adapter, parent, false)
        return MyViewHolderTwo(view)
    }

    inner class MyViewHolderOne(view: View) : RecyclerView.ViewHolder(view)

    inner class MyViewHolderTwo(view: View) : RecyclerView.ViewHolder(view)
}
