/*
 * RecyclerView adapter that shows each GCodeFileData's file name as a row and reports taps and
 * long presses to the owner's itemClick callback, along with the tapped item and the adapter
 * itself. setData swaps in the caller's list and redraws every row; rows are built from
 * resource_frag_g_code_adapter.
 */
package com.galtenix.resource.frag.gcode

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.base.ctx
import com.galtenix.resource.R
import com.galtenix.resource.data.GCodeFileData
import java.util.ArrayList

class GCodeFragmentAdapter(
    private val itemClick: (
        String,
        GCodeFileData,
        adapter: GCodeFragmentAdapter
    ) -> Unit
) : RecyclerView.Adapter<GCodeFragmentAdapter.MyViewHolder>() {
    /**
     * Assigned the caller's list directly, so changes made to that list later show up here at the
     * next redraw.
     */
    private var mData = ArrayList<GCodeFileData>()

    /**
     * Passed as the tag argument to itemClick so the caller can tell a tap from a long press.
     */
    companion object {
        const val CLICK_TAG_SHORT = "clickTagShort"
        const val CLICK_TAG_LONG = "clickTagLong"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflate = LayoutInflater.from(parent.ctx)
            .inflate(R.layout.resource_frag_g_code_adapter, parent, false)
        return MyViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: ArrayList<GCodeFileData>) {
        mData = data
        notifyDataSetChanged()
    }

    /**
     * Listeners are set again on every bind and read mData at the bound position when the click
     * happens.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val itemView = holder.itemView
        val textView = itemView.findViewById<TextView>(R.id.textView)
        textView.text = mData[position].fileName

        itemView.setOnClickListener {
            val o = mData[position]

            itemClick(CLICK_TAG_SHORT,o,this )
        }
        itemView.setOnLongClickListener {
            val o = mData[position]
            itemClick(CLICK_TAG_LONG,o,this)
            // Returning true consumes the long press, so the normal click listener does not also
            // fire.
            return@setOnLongClickListener true

        }
    }

    /**
     * Holds no view references, so onBindViewHolder looks up textView on each bind.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
