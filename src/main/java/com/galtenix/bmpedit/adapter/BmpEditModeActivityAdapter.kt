/*
 * Lists five fixed mode labels and paints the selected one in the theme colour and all others
 * black. The selection lives in mPosition and moves only through setData; a tap just reports its
 * position and this adapter to itemClick, so the highlight follows only if the caller then calls
 * setData.
 */
package com.galtenix.bmpedit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galtenix.base.base.getCtx
import com.galtenix.bmpedit.R
import com.galtenix.commonui.common.ColorUtil

class BmpEditModeActivityAdapter(private val itemClick: (Int, BmpEditModeActivityAdapter) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index of the highlighted row; it starts at 0, so the first mode is highlighted before any
     * setData call, and a value outside 0..4 highlights none.
     */
    private var mPosition = 0

    private val nameArray = arrayOf(
        R.string.bmp_edit_model_print,
        R.string.bmp_edit_model_edge,
        R.string.bmp_edit_model_white_black,
        R.string.bmp_edit_model_gray,
        R.string.bmp_edit_model_seal,
    )

    fun setData(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return nameArray.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView.findViewById<TextView>(R.id.tv_name)
        val dialog = holder.itemView

        view.setText(nameArray[position])
        // Black is set on every bind so that a recycled view which last showed the selected row
        // loses the theme colour.
        view.setTextColor(ColorUtil.getColor(dialog.getCtx(), R.color.black))
        // Highlight the currently selected mode
        if (position == mPosition) {
            view.setTextColor(ColorUtil.getColor(dialog.getCtx(), R.color.appTheme))
        }

        dialog.setOnClickListener { itemClick.invoke(position, this) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.getCtx())
            .inflate(R.layout.bmp_edit_mode_adapter, parent, false)
        return MyViewHolderTwo(view)
    }

    inner class MyViewHolderTwo(view: View) : RecyclerView.ViewHolder(view)
}
