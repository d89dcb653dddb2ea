/*
 * Feeds the material grid. It keeps its own copy of the tile list, sizes each tile to a square one
 * third of the screen width, loads images with Glide, and reports taps and long presses to the
 * fragment with a position and a click kind. It also remembers the view bound at position 0 so the
 * fragment can anchor its guide there.
 */
package com.galtenix.resource.frag.material

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.base.ctx
import com.galtenix.l1.common.utils.GlideUtils
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.resource.R
import com.galtenix.resource.data.ResourceData

class MaterialFragmentAdapter(private val itemClick: (position: Int, flag: Int) -> Unit) :
    RecyclerView.Adapter<MaterialFragmentAdapter.MyViewHolder>() {
    private val mData = ArrayList<ResourceData>()
    private var myView: View? = null

    fun setData(data: ArrayList<ResourceData>) {
        // Copies the items, so the caller may later clear or refill its own list without changing
        // what is shown.
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun getView(): View? {
        return myView
    }

    fun getData(position: Int): ResourceData {
        return mData[position]
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val myView = holder.itemView
        val screenSize = ScreenUtil.getWindowSize(myView.ctx).x
        if (position == 0) {
            this.myView = holder.itemView
        }
        val rsImg: ImageView = holder.itemView.findViewById(R.id.my_works_img)
        val p: ViewGroup.LayoutParams = rsImg.layoutParams
        // A screen 1080 pixels wide gives tiles of 360 by 360.
        p.width = screenSize / 3
        p.height = p.width
        myView.setOnClickListener { itemClick.invoke(position, 0) }
        if (mData[position].dataType == 1) {
            GlideUtils.loadImage(mData[position].addData, rsImg)
            // Only file tiles get a long-press listener; other tiles clear it, so a recycled view
            // does not keep a listener from an earlier file tile.
            myView.setOnLongClickListener {
                itemClick.invoke(position, 1)
                true
            }
        } else {
            GlideUtils.loadImage(mData[position].resData, rsImg)
            myView.setOnLongClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.ctx)
                .inflate(R.layout.resource_frag_material_adapter, parent, false)
        )
    }


    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
