/*
 * Shows a fixed row of five drawing-tool icons and highlights at most one of them. Each bind first
 * sets the unselected drawable, then swaps in the selected one only when the row index equals
 * mPosition. mPosition starts at -1, so nothing is highlighted until setData is called. Clicks
 * report the index and the adapter back to the caller, which must call setData to move the
 * highlight, since the adapter never changes mPosition itself.
 */
package com.galtenix.creation.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.base.ctx
import com.galtenix.creation.R

class FragDrawRecyAdapter(private val itemClick: (Int, adapter: FragDrawRecyAdapter) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The two icon arrays are parallel: index i in each is the same tool in its selected and
     * unselected look, so both must keep the same length and order.
     */
    private val iconArraySelect = arrayOf(
        R.drawable.creation_draw_next_select,
        R.drawable.creation_draw_return_select,
        R.drawable.creation_draw_translation_select,
        R.drawable.creation_draw_enlarge_select,
        R.drawable.creation_draw_narrow_select
    )
    private val iconArrayUnSelect = arrayOf(
        R.drawable.creation_draw_next_unselect,
        R.drawable.creation_draw_return_unselect,
        R.drawable.creation_draw_translation_unselect,
        R.drawable.creation_draw_enlarge_unselect,
        R.drawable.creation_draw_narrow_unselect
    )
    /**
     * -1 matches no row, so at first every icon shows its unselected look.
     */
    private var mPosition = -1

    /**
     * Rebinds every row, which clears the old highlight and draws the new one; an index outside
     * 0..4 leaves all icons unselected.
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
        // Setting the unselected icon first on every bind keeps a recycled view from carrying an
        // earlier highlight.
        imageView.setImageResource(iconArrayUnSelect[position])
        if (position == mPosition) {
            imageView.setImageResource(iconArraySelect[position])
        }
        // The adapter itself is passed along so the handler can call setData on it.
        mView.setOnClickListener {
            itemClick.invoke(position, this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.ctx)
            .inflate(R.layout.creation_frag_draw_recy_adapter, parent, false)
        return MyViewHolderTwo(view)
    }

    inner class MyViewHolderTwo(view: View) : RecyclerView.ViewHolder(view)
}
