package com.galtenix.l1.hiprint.main.ui.print

class DataEventBusGuideBlock6(val activity: SizeSettingActivity): () ->Unit {
    override fun invoke() {
        // Same delay as block 5 before the guide is shown.
        Thread.sleep(100)
        activity.runOnUiThread {
            activity.showGuideView()
        }
    }
}
