/*
 * Draws the welcome screen's page indicator dots: count rows, two by default, with the row at
 * mPosition given the selected background and the others the unselected one. The caller moves the
 * highlight with setPosition, which rebinds all rows.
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
 * 欢迎页面指示点
 */
class WelcomeActAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var count = 2
    private var mPosition = 0
    fun setPosition(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }

    fun setCount(count: Int) {
        // Does not notify, so the new count appears only after the next notifying call, such as
        // setPosition.
        this.count = count
    }

    inner class MyViewHolderTwo(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = count
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder.itemView) {
            val mNameTv = findViewById<TextView>(R.id.tv_name)
            // The unselected background is set first so that a recycled view never keeps an
            // earlier highlight.
            mNameTv.setBackgroundResource(R.drawable.wel_tv_bg_unselect)
            if (position == mPosition) {
                mNameTv.setBackgroundResource(R.drawable.wel_tv_bg_select)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolderTwo(
            LayoutInflater.from(parent.getCtx()).inflate(
                R.layout.welcome_act_adapter,
                parent, false
            )
        )
    }


}
