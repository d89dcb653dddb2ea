package com.galtenix.l1.hiprint.main.ui.print

import com.galtenix.l1.hiprint.R

class DataEventBusPopupBlock(val activity: SizeSettingActivity): () ->Unit {
    override fun invoke() {
        // Sleeps 50 ms off the UI thread, then shows the popup.
        Thread.sleep(50)
        activity.runOnUiThread {
            activity.mPopWindow2(2, R.layout.tips_layout_three)
        }
    }
}
