/*
 * Lists four fixed home page entries, one per string resource in names, and reports the tapped
 * row's position to onItemClick. While binding, it also records the row at position 3 so the home
 * page can point its guide at it.
 */
package com.galtenix.homepage.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.homepage.R
import com.galtenix.homepage.databinding.HomepageMainActAdapterBinding

/** 首页列表: 0 相册, 1 拍摄, 2 创作, 3 材料中心; 点击回传位置 */
class MainActivityAdapter(private val onItemClick: (Int) -> Unit) :
    RecyclerView.Adapter<MainActivityAdapter.ViewHolder>() {

    private val names = intArrayOf(
        R.string.homepage_item_album, R.string.homepage_item_camera,
        R.string.homepage_item_creation, R.string.homepage_item_material
    )
    private var guideView: View? = null

    class ViewHolder(val binding: HomepageMainActAdapterBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(HomepageMainActAdapterBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Always four rows; adding an entry needs a string here and handling of its new position in
     * onItemClick.
     */
    override fun getItemCount() = names.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tvName.setText(names[position])
        holder.binding.llLayout.setOnClickListener { onItemClick(position) }
        if (position == 3) guideView = holder.binding.llLayout
    }

    /** 新手指导的目标: 材料中心项, 未绑定时为 null */
    fun getGuideView(): View? = guideView
}
