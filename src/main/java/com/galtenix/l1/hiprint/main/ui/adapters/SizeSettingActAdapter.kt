/*
 * Shows two fixed buttons for the paper and colour settings screen, labelled with the preview and
 * next strings. Clicks pass the position and the adapter to the constructor callback. Each bound
 * row view is collected so that callers can fetch one through getGuideView.
 */
package com.galtenix.l1.hiprint.main.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.base.getCtx
import com.galtenix.l1.hiprint.R

/**
 * 纸张和色彩设置页面选择
 */
class SizeSettingActAdapter(
    private val itemClick: (position: Int, mAdapter: SizeSettingActAdapter) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val nameArray = arrayOf(R.string.v3_bmp_setting_preview, R.string.v3_bmp_setting_next)
    private var mPosition = 0
    /**
     * Stores the index and rebinds every row, but binding never reads mPosition.
     */
    fun setData(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }

    private val guideViewList = arrayListOf<View>()
    fun getGuideView(position: Int) = guideViewList[position]

    inner class MyViewHolderTwo(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = nameArray.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder.itemView) {
            // Each bind appends here, so getGuideView(i) returns the view from the i-th bind, not
            // necessarily row i, and every rebind adds more entries.
            guideViewList.add(this)
            findViewById<TextView>(R.id.tv_name).setText(nameArray[position])
            setOnClickListener {
                itemClick.invoke(position, this@SizeSettingActAdapter)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolderTwo(
            LayoutInflater.from(parent.getCtx()).inflate(
                R.layout.common_setting_act_adapter,
                parent, false
            )
        )
    }

}
