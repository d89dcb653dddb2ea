package com.galtenix.l1.hiprint.main.ui.print

class DataEventBusGuideBlock5(val activity: SizeSettingActivity): () ->Unit {
    override fun invoke() {
        // Runs off the UI thread; the short sleep delays the guide until the UI is ready.
        Thread.sleep(100)
        activity.runOnUiThread {
            activity.showGuideView()
        }
    }
}
