package com.galtenix.l1.hiprint.main.ui.sizesetting

import com.galtenix.l1.hiprint.R

//提示框延时执行项
internal class DelayedTipsPopup(val bmp: SizeSettingFragBmp) : () -> Unit {
    override fun invoke() {
        // The 300 ms sleep runs off the main thread, and the popup is then shown on the UI thread.
        Thread.sleep(300)
        bmp.requireActivity().runOnUiThread {
            bmp.mPopWindow2(2, R.layout.tips_layout_three)
        }
    }


}
