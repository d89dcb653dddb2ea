package com.galtenix.bluetooth.server

import com.galtenix.bluetooth.app.BlueToothHelp

object DataAnalysisVersionOrder2:()->Unit{
    override fun invoke() {
        doInvoke()
    }

    private fun doInvoke(){
        // Blocks the calling thread for 300 ms before the same "0B" version query as the other
        // order object.
        Thread.sleep(300)
        BlueToothHelp.order.checkVersionOrder("0B")
    }
}
