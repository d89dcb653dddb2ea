/*
 * Shows three eraser pen sizes as dot icons scaled to each size and marks the chosen one with the
 * selected drawable. mPosition, changed through setData, picks the marked row, and getPenSize
 * converts a position into its size value.
 */
package com.galtenix.bmpedit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.galtenix.base.base.getCtx
import com.galtenix.bmpedit.R
import com.galtenix.l1.common.utils.GlideUtils

class EraserActivityAdapter2(private val itemClick: (Int, EraserActivityAdapter2) -> Unit) :
    RecyclerView.Adapter<EraserActivityAdapter2.MyViewHolder>() {

    private val sizeArray = arrayOf(
        15,
        25,
        35,
    )

    /**
     * Starts at 1, so the middle size of 25 is marked before any setData call.
     */
    private var mPosition: Int = 1

    fun setData(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return sizeArray.size
    }

    /**
     * Indexes sizeArray directly, so only positions 0 to 2 are valid.
     */
    fun getPenSize(position: Int): Int {
        return sizeArray[position]
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val dialog = holder.itemView

        val icon = holder.itemView.findViewById<ImageView>(R.id.icon)
        // Preview icon is sized after the pen size
        val params = icon.layoutParams
        // Layout params are in pixels, so the 15 entry gives a 20 by 20 pixel icon and 35 gives 40
        // by 40.
        params.width = sizeArray[position] + 5
        params.height = sizeArray[position] + 5
        icon.layoutParams = params
        GlideUtils.loadImage(R.drawable.bmp_edit_eraser_pen_unselect, icon)

        if (position == mPosition) {
            GlideUtils.loadImage(R.drawable.bmp_edit_eraser_pen_select, icon)
        }
        dialog.setOnClickListener { itemClick.invoke(position, this) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.getCtx())
            .inflate(R.layout.bmp_edit_eraser_act_adapter, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
