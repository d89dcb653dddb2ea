/*
 * Splits a byte array into mPacketSize chunks and writes each one straight away through
 * writePacket, reporting percentage progress after each. The last chunk sets mSendFinished,
 * reports 100 and logs the whole payload as text and as hex.
 */
package com.brinovia.controler;

import com.brinovia.util.FileUtil;

class ChunkedWriteTask implements Runnable {
    final FscBleCentralApiImp api;
    final byte[] data;

    ChunkedWriteTask(FscBleCentralApiImp api, byte[] data) {
        this.api = api;
        this.data = data;
    }

    public void run() {
        int offset = 0;
        byte[] chunk = new byte[this.api.mPacketSize];

        // Strictly greater than, so for 40 bytes at size 20 the loop writes one chunk (50%) and
        // the tail writes the second.
        while(this.data.length - offset > this.api.mPacketSize) {
            // sending was stopped; report progress so far
            if (!this.api.mSending) {
                FscBleCentralApiImp.sendPacketProgress(this.api, offset * 100 / this.data.length, null);
                return;
            }

            // The same chunk array is refilled for each full packet.
            System.arraycopy(this.data, offset, chunk, 0, this.api.mPacketSize);
            FscBleCentralApiImp.writePacket(this.api, chunk);
            offset += this.api.mPacketSize;
            int progress = offset * 100 / this.data.length;
            FscBleCentralApiImp.sendPacketProgress(this.api, progress, chunk);
        }

        int remaining = this.data.length - offset;
        // Only empty input leaves nothing here, and then mSendFinished stays unchanged and nothing
        // is logged.
        if (remaining <= 0) {
            return;
        }

        byte[] lastChunk = new byte[remaining];
        System.arraycopy(this.data, offset, lastChunk, 0, remaining);
        FscBleCentralApiImp.writePacket(this.api, lastChunk);
        this.api.mSendFinished = true;
        FscBleCentralApiImp.sendPacketProgress(this.api, 100, lastChunk);
        FscBleCentralApiImp.log("send" + new String(this.data));
        FscBleCentralApiImp.log("send" + FileUtil.bytesToHex(this.data, this.data.length));
    }
}
