/*
 * Displays GuideMaterial items, each with a name string resource and an image loaded through
 * GlideUtils. setData copies the given items into the adapter's own list, so later changes to the
 * caller's list do not show until setData is called again. Clicks report only the bound position,
 * and callers can read the item back through getMData.
 */
package com.galtenix.l1.hiprint.main.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.base.getCtx
import com.galtenix.l1.common.utils.GlideUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.datas.GuideMaterial

class PrintOverActGvAdapter(
    private val itemClick: (position: Int) -> Unit,
) : RecyclerView.Adapter<PrintOverActGvAdapter.MyViewHolder>() {
    private var myView: View? = null
    private val mData = ArrayList<GuideMaterial>()
    fun getMData(): ArrayList<GuideMaterial> = mData
    fun setData(data: java.util.ArrayList<GuideMaterial>) {
        // Clearing before addAll makes setData a full replacement; an empty list leaves zero
        // items.
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = mData.size
    fun getView(): View? = myView
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        with(holder.itemView) {
            // name holds a resource id, so it is resolved through resources rather than shown
            // directly.
            findViewById<TextView>(R.id.tv_name).text = resources.getString(mData[position].name)
            GlideUtils.loadImage(mData[position].resImg, findViewById<ImageView>(R.id.icon))
            setOnClickListener {
                itemClick.invoke(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.getCtx()).inflate(
                R.layout.print_over_act_gv_adapter,
                parent, false
            )
        )
    }


}
