package com.galtenix.bluetooth.server

import com.galtenix.bluetooth.app.BlueToothHelp

object DataAnalysisVersionOrder1:()->Unit{
    override fun invoke() {
        doInvoke()
    }

    private fun doInvoke(){
        // Blocks the calling thread for 300 ms before the version query, so this must not run on
        // the main thread.
        Thread.sleep(300)
        BlueToothHelp.order.checkVersionOrder("0B")
    }
}
