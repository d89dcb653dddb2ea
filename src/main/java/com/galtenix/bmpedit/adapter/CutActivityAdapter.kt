/*
 * Drives the crop tool bar: five items, where the first and last are icon-only cancel and confirm
 * buttons and the middle three are labelled crop shapes. Parallel arrays indexed by position
 * supply icons, labels and view types, and getItemViewType picks the layout that
 * onCreateViewHolder inflates and onBindViewHolder fills. mPosition, set through setPosition,
 * decides which shape shows its selected icon and theme-coloured label; taps only report the
 * position and this adapter to itemClick.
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

class CutActivityAdapter(private val itemClick: (Int, CutActivityAdapter) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Icon-only items (cancel / confirm)
    private val viewTypeOne: Int = 1
    // Items with icon and label
    private val viewTypeTwo: Int = 2

    /**
     * Every position-indexed array here must keep the same length as this one, because
     * getItemCount reads its size and the others are indexed with the same position.
     */
    private val iconArraySelect = arrayOf(
        R.drawable.bmp_edit_cancel,
        R.drawable.bmp_edit_cut_oblong_select,
        R.drawable.bmp_edit_cut_square_select,
        R.drawable.bmp_edit_cut_circular_select,
        R.drawable.bmp_edit_sure,
    )
    private val iconArrayUnSelect = arrayOf(
        R.drawable.bmp_edit_cancel,
        R.drawable.bmp_edit_cut_oblong_unselect,
        R.drawable.bmp_edit_cut_square_unselect,
        R.drawable.bmp_edit_cut_circular_unselect,
        R.drawable.bmp_edit_sure,
    )

    /**
     * Entries 0 and 4 are never shown, since those positions bind the icon-only layout, which has
     * no label.
     */
    private val nameArray = arrayOf(
        R.string.bmp_edit_cut_v2_act_cancel,
        R.string.bmp_edit_cut_free,
        R.string.bmp_edit_cut_square,
        R.string.bmp_edit_cut_circular,
        R.string.bmp_edit_cut_v2_act_sure,
    )

    private val viewType = arrayOf(
        viewTypeOne,
        viewTypeTwo,
        viewTypeTwo,
        viewTypeTwo,
        viewTypeOne,
    )

    /**
     * Starts at 1, the first shape, so it is highlighted before any setPosition call; setting 0 or
     * 4 highlights no shape, because icon-only rows ignore mPosition.
     */
    private var mPosition: Int = 1

    fun setPosition(position: Int) {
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
            val icon = holder.itemView.findViewById<ImageView>(R.id.icon_2)
            val dialog = holder.itemView
            GlideUtils.loadImage(iconArraySelect[position], icon)
            dialog.setOnClickListener { itemClick.invoke(position, this) }
        } else {
            val view = holder.itemView.findViewById<TextView>(R.id.tv_name)
            val icon = holder.itemView.findViewById<ImageView>(R.id.icon)
            val dialog = holder.itemView

            view.setText(nameArray[position])
            view.setTextColor(ColorUtil.getColor(dialog.getCtx(), R.color.black))
            // The unselected icon and black text are applied first so that a recycled row loses an
            // old highlight, and the selected row then loads its selected icon over it. For
            // example, with mPosition 2 the square row gets the selected square icon and the theme
            // colour.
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
