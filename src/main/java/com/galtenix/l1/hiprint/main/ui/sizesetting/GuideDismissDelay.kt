package com.galtenix.l1.hiprint.main.ui.sizesetting

//延时关闭当前引导并显示下一个引导
internal class GuideDismissDelay(val bmp: SizeSettingFragBmp) : () -> Unit {
    override fun invoke() {
        // The 200 ms wait runs off the main thread, then the current guide is dismissed and the
        // next one shown.
        Thread.sleep(200)
        bmp.requireActivity().runOnUiThread {
            SizeSettingFragBmp.mGuide?.dismiss()
            bmp.showGuideView()

        }
    }

}
