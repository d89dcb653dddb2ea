/*
 * Shows each string of the given list as a row and passes the tapped row's index to the supplied
 * callback. onCreateViewHolder inflates a row view, and onBindViewHolder fills it through
 * handleData, which sets the text and the click listener.
 */
package com.galtenix.base.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.R
import com.galtenix.base.base.getCtx

class ListRecyAdapter(
    private val mDatas: ArrayList<String>,
    private val itemClick: (index: Int) -> Unit
) : RecyclerView.Adapter<ListRecyAdapter.MyViewHolder>() {
    override fun getItemCount(): Int = mDatas.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.handleData(mDatas[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.getCtx()).inflate(
            R.layout.base_activity_list_item,
            parent, false
        )
        return MyViewHolder(view)
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun handleData(s: String, position: Int) {
            itemView.findViewById<TextView>(R.id.tvName).text = s
            // The listener is set again on every bind, so a recycled view reports the position it
            // was last bound to.
            itemView.setOnClickListener { itemClick(position) }
        }

    }
}
