/*
 * Backs the help list with two parallel arrays holding one string resource and one drawable per
 * row. getItemCount follows the string array, so both arrays must keep the same length or binding
 * indexes past the picture array. Each bound row loads its image through GlideUtils and sets its
 * label. Taps on the row's inner layout are passed to the itemClick callback with the row
 * position, for example position 0 for the common problem row.
 */
package com.galtenix.help.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galtenix.base.base.ctx
import com.galtenix.help.R
import com.galtenix.l1.common.utils.GlideUtils

/**
 *
 * 帮助适配器
 *
 */
class HelpActAdapter(private val itemClick: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun setPosition(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }

    private var mPosition = -1
    private var mData = arrayOf(R.string.help_common_problem)
    private var mDataPic = arrayOf(R.drawable.help_pic_1)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val imageView = holder.itemView.findViewById<ImageView>(R.id.imageView)
        val itemName = holder.itemView.findViewById<TextView>(R.id.tv_name)
        val llLayout = holder.itemView.findViewById<LinearLayout>(R.id.ll_layout)
        GlideUtils.loadImage(mDataPic[position], imageView)
        itemName.setText(mData[position])
        // The listener captures the position at bind time and is replaced whenever the holder is
        // bound again.
        llLayout.setOnClickListener {
            itemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.ctx).inflate(R.layout.help_act_adapter, parent, false)
        return MyViewHolderTwo(view)
    }

    override fun getItemCount() = mData.size

    inner class MyViewHolderTwo(view: View) : RecyclerView.ViewHolder(view)
}
