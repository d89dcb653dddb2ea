/*
 * Lists five text styles, each with a label and an icon, and draws the row at mPosition in the
 * theme color with its selected icon. The label, selected-icon and unselected-icon arrays are read
 * with the same row index, and getItemCount follows nameArray, so all three must stay the same
 * length. mPosition starts at 0, selecting the first style. It changes only through setData or
 * direct assignment, since it is public. The click callback passes the index and the adapter so
 * the caller can do that.
 */
package com.galtenix.creation.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.base.ctx
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.creation.R
import com.galtenix.l1.common.log.LogUtil

class FragTextRecyOneAdapter(private val itemClick: (Int, adapter: FragTextRecyOneAdapter) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Labels and both icon arrays line up by index; the last two entries are the BR and QR items
     * marked below.
     */
    private val nameArray =  arrayOf(R.string.creation_draw_text_frag_solid,
        R.string.creation_draw_text_frag_hollow,
        R.string.creation_draw_text_frag_tilt,
        R.string.creation_frag_text_1,                                                   // BR
        R.string.creation_frag_text_2)                                                    // QR

    private val iconArraySelect = arrayOf(
        R.drawable.creation_text_type_one_select,
        R.drawable.creation_text_type_two_select,
        R.drawable.creation_text_type_three_select,
        R.drawable.creation_icon_br,                                                    // BR
        R.drawable.creation_icon_qr                                                     // QR
    )
    private val iconArrayUnSelect = arrayOf(
        R.drawable.creation_text_type_one_unselect,
        R.drawable.creation_text_type_two_unselect,
        R.drawable.creation_text_type_three_unselect,
        R.drawable.creation_icon_br_black,                                                    // BR
        R.drawable.creation_icon_qr_black                                                     // QR
    )
    /**
     * Public and starting at 0, so the first row is highlighted until setData or the caller
     * changes it.
     */
    var mPosition = 0

    fun setData(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return nameArray.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mView = holder.itemView
        val tvName = mView.findViewById<TextView>(R.id.tv_name)
        val imageView = mView.findViewById<ImageView>(R.id.imageView)
        tvName.setText(nameArray[position])
        // Unselected icon and black text are applied before the selection check, so a recycled row
        // loses any earlier highlight.
        imageView.setImageResource(iconArrayUnSelect[position])
        tvName.setTextColor(ColorUtil.getColor(mView.ctx, R.color.black))                                                 // black
        if (position == mPosition) {
            LogUtil.i("mPosition:$mPosition","Text3Fragment")
            tvName.setTextColor(ColorUtil.getColor(mView.ctx, R.color.appTheme))                                          // appTheme
            imageView.setImageResource(iconArraySelect[position])
        }

        // Only row 2 gets the textItalic style, applied after the color has been chosen.
        if (position == 2) {
            tvName.setTextAppearance(mView.context, R.style.textItalic)
        }

        // Reports the clicked row; the highlight moves only once the handler calls setData.
        mView.setOnClickListener {
            itemClick.invoke(position, this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.ctx)
            .inflate(R.layout.creation_frag_text_recy_one_adapter, parent, false)
        return MyViewHolderTwo(v)
    }

    inner class MyViewHolderTwo(view: View) : RecyclerView.ViewHolder(view)
}
