package com.galtenix.l1.hiprint.main.ui.sizesetting

//延时初始化新手引导并显示
internal class DelayedGuideInit(val bmp: SizeSettingFragBmp) : () -> Unit {
    override fun invoke() {
        // Runs off the main thread; the sleep delays the guide without blocking the UI.
        Thread.sleep(200)
        bmp.requireActivity().runOnUiThread {
            bmp.guideViewInit()
            bmp.showGuideView2()
        }
    }


}
