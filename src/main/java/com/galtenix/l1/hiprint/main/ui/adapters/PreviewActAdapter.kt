/*
 * Shows a row of selectable labels for the preview screen, each entry a string resource id, with
 * one entry highlighted. setData supplies the ids and the highlighted index, and setPosition and
 * setDataIndex change them later; each of these rebinds every row. Clicks go to the constructor
 * callback with the position and the adapter, so the caller decides whether to move the highlight.
 */
package com.galtenix.l1.hiprint.main.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.base.getCtx
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.l1.hiprint.R

/**
 * 预览页面选择
 */
class PreviewActAdapter(
    private val itemClick: (position: Int, mAdapter: PreviewActAdapter) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var nameArray = arrayListOf<Int>()
    private var mPosition = 0
    fun setData(array: ArrayList<Int>, position: Int) {
        // Keeps the caller's list itself, not a copy, so setDataIndex writes into that same list.
        nameArray = array
        mPosition = position
        notifyDataSetChanged()
    }

    fun getDataIndex(position: Int): Int = nameArray[position]
    /**
     * Replaces the string id at position, which defaults to the first entry, then rebinds every
     * row.
     */
    fun setDataIndex(id: Int, position: Int = 0) {
        nameArray[position] = id
        notifyDataSetChanged()
    }
    fun setPosition(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }
    inner class MyViewHolderTwo(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = nameArray.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder.itemView){
            val mNameTv = findViewById<TextView>(R.id.tv_name)
            mNameTv.setText(nameArray[position])
            // Every row is first reset to the black-on-outline style, because a recycled view may
            // still carry the white-on-solid highlight.
            mNameTv.setTextColor(ColorUtil.getColor(getCtx(), R.color.black))
            mNameTv.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
            if (position == mPosition) {
                mNameTv.setTextColor(ColorUtil.getColor(getCtx(), R.color.white))
                mNameTv.setBackgroundResource(R.drawable.app_btn_bg_solid_corner)
            }
            // The position is captured at bind time; the full rebind after each change keeps it
            // current.
            setOnClickListener {
                itemClick.invoke(position, this@PreviewActAdapter)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolderTwo(
            LayoutInflater.from(parent.getCtx()).inflate(
                R.layout.preview_act_adapter,
                parent, false
            )
        )
    }

}
