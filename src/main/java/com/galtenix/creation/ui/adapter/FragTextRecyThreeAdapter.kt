/*
 * Shows three text alignment icons, left, center and right, and highlights the one at mPosition.
 * mPosition starts at 1, so the center icon is selected at first. Only setData or a direct
 * assignment moves it. Clicks pass the index and the adapter to the caller, which calls setData to
 * update the highlight.
 */
package com.galtenix.creation.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.base.ctx
import com.galtenix.creation.R

class FragTextRecyThreeAdapter(private val itemClick: (Int, adapter: FragTextRecyThreeAdapter) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Parallel to iconArrayUnSelect by index; getItemCount uses this array's size, so both must
     * hold three entries in the same order.
     */
    private val iconArraySelect = arrayOf(
        R.drawable.creation_text_alignment_left_select,
        R.drawable.creation_text_alignment_center_select,
        R.drawable.creation_text_alignment_right_select
    )
    private val iconArrayUnSelect = arrayOf(
        R.drawable.creation_text_alignment_left_unselect,
        R.drawable.creation_text_alignment_center_unselect,
        R.drawable.creation_text_alignment_right_unselect
    )
    var mPosition = 1

    /**
     * Rebinds all rows so the previously selected and the newly selected icons both redraw.
     */
    fun setData(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return iconArraySelect.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mView = holder.itemView
        val imageView = mView.findViewById<ImageView>(R.id.imageView)
        // The unselected icon goes first so a recycled row never keeps the selected one.
        imageView.setImageResource(iconArrayUnSelect[position])
        if (position == mPosition) {
            imageView.setImageResource(iconArraySelect[position])
        }
        mView.setOnClickListener {
            itemClick.invoke(position, this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.ctx)
            .inflate(R.layout.creation_frag_text_recy_three_adapter, parent, false)
        return MyViewHolderTwo(v)
    }

    inner class MyViewHolderTwo(view: View) : RecyclerView.ViewHolder(view)
}
