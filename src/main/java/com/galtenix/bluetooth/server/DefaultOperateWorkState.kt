package com.galtenix.bluetooth.server

import com.galtenix.bluetooth.app.BlueToothHelp
import org.jetbrains.anko.AnkoAsyncContext

/**
 * The async context argument is never read; the call only sleeps 100 ms and sends the "06"
 * work-state query.
 */
object DefaultOperateWorkState :(AnkoAsyncContext<BlueL2Service>)->Unit{
    override fun invoke(doAsync: AnkoAsyncContext<BlueL2Service>) {
        Thread.sleep(100)
        BlueToothHelp.order.checkWorkStateOrder("06")
    }

}
