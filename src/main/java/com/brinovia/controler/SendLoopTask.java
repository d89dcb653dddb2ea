/*
 * Drains the shared packet queue onto the GATT link for as long as mConnected holds. Each packet
 * is written with writePacketRetrying, passing 15. Under flow control, each write waits for and
 * uses one writeCredit granted by the handshake. Progress 101 is reported once the queue is empty
 * after the final chunk was queued.
 */
package com.brinovia.controler;

import com.brinovia.util.BrinoviaUtil;

class SendLoopTask implements Runnable {
    final FscBleCentralApiImp api;

    SendLoopTask(FscBleCentralApiImp api) {
        this.api = api;
    }

    public void run() {
        FscBleCentralApiImp.log("send interval "+ this.api.mSendInterval);

        // Runs until a disconnect clears mConnected; with an empty queue the loop does not sleep.
        while(this.api.mConnected) {
            // queue drained after the last chunk was queued: report completion
            if (BrinoviaUtil.packetQueue.size() == 0 && this.api.mSendFinished) {
                FscBleCentralApiImp.sendPacketProgress(this.api, 101, null);
            }

            try {
                if (BrinoviaUtil.packetQueue.size() > 0) {
                    // mSendInterval is used only between 1 and 1000 ms; any other value falls back
                    // to 6 ms.
                    if (this.api.mSendInterval > 0 && this.api.mSendInterval <= 1000) {
                        Thread.sleep((long)this.api.mSendInterval);
                    } else {
                        Thread.sleep(6L);
                    }

                    if (this.api.mFlowControl) {
                        byte[] packet = BrinoviaUtil.pollPacket(this.api.mPacketSize);
                        if (packet != null) {
                            // wait until the peripheral grants send credits, or the link drops
                            while (this.api.writeCredits <= 0 && this.api.mConnected) {
                                Thread.sleep(300L);
                            }

                            FscBleCentralApiImp.writePacketRetrying(this.api, packet, 15);
                            --this.api.writeCredits;
                        }

                        // With flow control each packet is bracketed by two sleeps, e.g. an
                        // interval of 20 gives about 40 ms per packet.
                        if (this.api.mSendInterval > 0 && this.api.mSendInterval <= 1000) {
                            Thread.sleep((long)this.api.mSendInterval);
                        } else {
                            Thread.sleep(6L);
                        }
                    } else {
                        // Without flow control packets are written with no credit check and a
                        // single sleep each.
                        byte[] packet = BrinoviaUtil.pollPacket(this.api.mPacketSize);
                        if (packet != null) {
                            FscBleCentralApiImp.writePacketRetrying(this.api, packet, 15);
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
