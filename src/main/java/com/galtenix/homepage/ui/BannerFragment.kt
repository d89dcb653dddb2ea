/*
 * Shows the home page banner. The adapter starts empty, and images arrive only through the
 * BannerSourceFindByDeviceType event on LiveEventBus. Each page loads its sourcePath into the
 * holder's image view with Glide, and the banner follows the view lifecycle through
 * addBannerLifecycleObserver.
 */
package com.galtenix.homepage.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.galtenix.api.banner.BannerSourceData
import com.galtenix.api.banner.BannerSourceFindByDeviceType
import com.galtenix.homepage.adapter.ImageHolder
import com.galtenix.homepage.databinding.BannerImageBinding
import com.galtenix.homepage.databinding.HomePageFragmentBannerBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import com.youth.banner.adapter.BannerAdapter

/** 首页 banner: 显示 RequestBannerSource 查询到的图片 */
class BannerFragment : Fragment() {

    /**
     * Created once per fragment instance and attached to each new banner view in onCreateView.
     */
    private val mAdapter = object : BannerAdapter<BannerSourceData, ImageHolder>(ArrayList()) {
        override fun onCreateHolder(parent: ViewGroup, viewType: Int) =
            ImageHolder(BannerImageBinding.inflate(LayoutInflater.from(parent.context), parent, false).root)

        override fun onBindView(holder: ImageHolder, data: BannerSourceData, position: Int, size: Int) {
            Glide.with(holder.imageView).load(data.sourcePath).into(holder.imageView)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = HomePageFragmentBannerBinding.inflate(inflater, container, false)
        binding.banner.addBannerLifecycleObserver(viewLifecycleOwner).setAdapter(mAdapter)
        // The observer is tied to viewLifecycleOwner, so events stop reaching the binding once
        // that view is destroyed.
        LiveEventBus.get("BannerSourceFindByDeviceType", BannerSourceFindByDeviceType::class.java)
            .observe(viewLifecycleOwner) {
                // Only a response with code 10 replaces the banner images; any other code leaves
                // the current pages unchanged.
                if (it.code == 10) binding.banner.setDatas(it.data)
            }
        return binding.root
    }
}
