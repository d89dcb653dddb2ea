/*
 * Callable that blocks its calling thread for three seconds, then posts the service's
 * communicationSuccess value on the CommunicationSuccess event channel.
 */
package com.galtenix.bluetooth.server

import com.galtenix.bluetooth.datas.CommunicationSuccess
import com.jeremyliao.liveeventbus.LiveEventBus

class CommunicationSuccessPoster(val service: BlueL2Service) : () -> Unit{

    override fun invoke() {
        doInvoke()
    }

    private fun doInvoke(){
        Thread.sleep(3000)
        LiveEventBus.get<CommunicationSuccess>("CommunicationSuccess").post(CommunicationSuccess(service.communicationSuccess))
    }
}
