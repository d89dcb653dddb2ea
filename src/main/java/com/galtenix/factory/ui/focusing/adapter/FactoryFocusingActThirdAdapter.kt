/*
 * Shows a two-item list of laser option labels, and only the row at mPosition is drawn as
 * selected. A tap passes the tapped index and the adapter itself to the itemClick callback. That
 * callback can call setData to move the highlight, which rebinds every row so both the old and new
 * selection repaint.
 */
package com.galtenix.factory.ui.focusing.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galtenix.base.base.ctx
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.factory.R
import android.widget.TextView

/**
 * Function:工厂激光聚焦界面
 */
class FactoryFocusingActThirdAdapter constructor(private val itemClick: (Int, FactoryFocusingActThirdAdapter) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The item count comes from this array, so the valid positions are 0 and 1.
     */
    private val nameArray = arrayOf(
        R.string.factory_laser_act_tv_two, R.string.factory_laser_act_tv_three
    )
    /**
     * Index of the selected row, starting at the first item; a value outside 0..1 leaves no row
     * highlighted.
     */
    private var mPosition = 0

    inner class MyViewHolderTwo(view: View) : RecyclerView.ViewHolder(view)
    private val View.tv_laser get() = findViewById<TextView>(R.id.tv_laser)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate =
            LayoutInflater.from(parent.ctx).inflate(R.layout.factory_laser_three_act_adapter, parent, false)
        return MyViewHolderTwo(inflate)
    }

    override fun getItemCount(): Int {
        return nameArray.size
    }


    fun setData(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        itemView.tv_laser.setText(nameArray[position])
        itemView.tv_laser.setTextColor(
            ColorUtil.getColor(
                itemView.ctx,
                R.color.black
            )
        )
        itemView.tv_laser.setBackgroundResource(R.drawable.factory_btn_bg_around_corner)
        // Each row is first reset to the unselected black, outlined look, because a recycled view
        // may still carry the selected colours from an earlier bind.
        if (position == mPosition) {
            itemView.tv_laser.setTextColor(
                ColorUtil.getColor(
                    itemView.ctx,
                    R.color.white
                )
            )
            itemView.tv_laser.setBackgroundResource(R.drawable.factory_btn_bg_solid_corner)
        }
        itemView.setOnClickListener {
            itemClick(position, this)
        }
    }
}
