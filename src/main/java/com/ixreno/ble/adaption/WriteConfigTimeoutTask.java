/*
 * A timer task that, when it fires, ends an AdaptionUtil's config write and reports a timeout
 * error for its device address to its listener.
 */
package com.ixreno.ble.adaption;

import android.util.Log;

import java.util.TimerTask;

final class WriteConfigTimeoutTask extends TimerTask {
    final AdaptionUtil adaptionUtil;

    WriteConfigTimeoutTask(final AdaptionUtil adaptionUtil) {
        super();
        this.adaptionUtil = adaptionUtil;
    }

    @Override
    public final void run() {
        Log.e("AdaptionUtil", "写入配置超时！");
        // The write is finished before the listener is told, so the error is reported after the
        // write has ended.
        adaptionUtil.finishWriteConfigs();
        // The listener is optional; with none set, the timeout only ends the write.
        if (adaptionUtil.listener != null) {
            adaptionUtil.listener.onError(
                    adaptionUtil.deviceAddress,
                    new Error(3, "Device [" + adaptionUtil.deviceAddress + "] write configs timeout!")
            );
        }
    }
}
