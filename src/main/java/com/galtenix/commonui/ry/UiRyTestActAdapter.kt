/*
 * Backs a RecyclerView list of strings in which at most one row is highlighted. setData replaces
 * the strings and setPosition changes the highlighted index, and both redraw every row. Binding
 * first resets a row to black text on white. It then switches to white text on the accent color
 * when the row's position matches the stored index. A tap passes the adapter and that row's
 * position to the constructor callback.
 */
package com.galtenix.commonui.ry

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galtenix.commonui.R
import com.galtenix.commonui.common.ColorUtil

class UiRyTestActAdapter(
    private val itemClick:(UiRyTestActAdapter,Int)->Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mData = arrayOf("1", "4", "8", "16")
    /**
     * -1 matches no row, so nothing is highlighted until setPosition is called.
     */
    private var mPosition = -1

    fun setData( data: Array<String> ){
        mData = data
        notifyDataSetChanged()
    }

    fun setPosition(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ui_ry_test_act_adapter, parent, false)
        return MyViewHolderTwo(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val itemView = holder.itemView
        val tv: TextView = holder.itemView.findViewById(R.id.tv_name)
        tv.text = mData[position]
        // Colors are reset on every bind because a recycled view may still carry another row's
        // highlight.
        tv.setBackgroundColor(ColorUtil.getColor(itemView.context, R.color.white))
        tv.setTextColor(ColorUtil.getColor(itemView.context, R.color.black))
        if (position == mPosition) {
            tv.setBackgroundColor(ColorUtil.getColor(itemView.context, R.color.colorAccent))
            tv.setTextColor(ColorUtil.getColor(itemView.context, R.color.white))
        }
        itemView.setOnClickListener { itemClick(this,position) }
    }

    inner class MyViewHolderTwo(view: View) : RecyclerView.ViewHolder(view)

}
