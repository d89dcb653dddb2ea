/*
 * Splits a byte array into mPacketSize chunks and queues them with offerPacket for SendLoopTask to
 * write. Each full chunk lowers queueCredits and reports percentage progress. The final partial or
 * exact-size chunk sets mSendFinished and reports 100.
 */
package com.brinovia.controler;

import com.brinovia.util.BrinoviaUtil;

class ChunkedEncryptTask implements Runnable {
    final FscBleCentralApiImp api;
    final byte[] data;

    ChunkedEncryptTask(FscBleCentralApiImp api, byte[] data) {
        this.api = api;
        this.data = data;
    }

    public void run() {
        int offset = 0;
        byte[] chunk = new byte[this.api.mPacketSize];

        // Strictly greater than, so the last chunk always goes through the tail path. For 50 bytes
        // at size 20, the loop queues two chunks (40%, 80%) and the tail queues 10.
        while(this.data.length - offset > this.api.mPacketSize) {
            // When sending is stopped, progress so far is reported with a null chunk and nothing
            // more is queued.
            if (!this.api.mSending) {
                FscBleCentralApiImp.sendPacketProgress(this.api, offset * 100 / this.data.length, null);
                return;
            }

            // The same chunk array is refilled for every full packet.
            System.arraycopy(this.data, offset, chunk, 0, this.api.mPacketSize);
            BrinoviaUtil.offerPacket(chunk);
            offset += this.api.mPacketSize;
            int progress = offset * 100 / this.data.length;
            FscBleCentralApiImp.sendPacketProgress(this.api, progress, chunk);
            this.api.queueCredits--;
        }

        int remaining = this.data.length - offset;
        // Only empty input reaches here with nothing left, and in that case mSendFinished is not
        // set.
        if (remaining <= 0) {
            return;
        }

        byte[] lastChunk = new byte[remaining];
        System.arraycopy(this.data, offset, lastChunk, 0, remaining);
        BrinoviaUtil.offerPacket(lastChunk);
        this.api.mSendFinished = true;
        FscBleCentralApiImp.sendPacketProgress(this.api, 100, lastChunk);
    }
}
