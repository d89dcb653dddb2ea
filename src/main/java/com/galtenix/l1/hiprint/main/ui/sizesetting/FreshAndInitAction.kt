package com.galtenix.l1.hiprint.main.ui.sizesetting

import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo

//刷新尺寸并初始化界面
internal class FreshAndInitAction(val bmp: SizeSettingFragBmp) : () -> Unit {
    override fun invoke() {
        // Skipped when the fragment is detached, but the event bus is still registered below.
        bmp.activity?.let {
            bmp.freshMaxWAndH(1)
            bmp.initRy(bmp.mRecyclerView!!)
            //新手引导
            SizeSettingFragBase.mGuideView = GuideUtil.getGuideViewState(it)
            AppShareData.bmpPrintDataMode = SpUserInfo.getBmpMode(it)
            // Resets the stored old width and height and the offsets so sizes are worked out from
            // scratch for the new image.
            SizeSettingFragBmp.changSize = true
            SizeSettingFragBmp.etSizeOldW = 0
            SizeSettingFragBmp.etSizeOldH = 0
            AppShareData.xCoordinate = 0f
            AppShareData.yCoordinate = 0f
            bmp.viewHandle()
            bmp.ditheringBmpInit()
        }
        bmp.mEventBus()
    }

}
