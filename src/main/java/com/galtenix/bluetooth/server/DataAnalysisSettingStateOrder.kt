package com.galtenix.bluetooth.server

import com.galtenix.bluetooth.app.BlueToothHelp

object DataAnalysisSettingStateOrder :()->Unit{
    override fun invoke() {
        doInvoke()
    }

    private fun doInvoke(){
        // Sends the "0C" setting-state query at once, with no delay before it.
        BlueToothHelp.order.checkSettingStateOrder("0C")
    }
}
