// Stand-in for the vendor BLE SDK's AdaptionUtil: while a device's configs are written, a
// timer (WriteConfigTimeoutTask, first commit) ends the write and reports error 3 if it takes too long.
package com.ixreno.ble.adaption;

import java.util.Timer;

public class AdaptionUtil {
    public interface Listener {
        void onError(String address, Error error);
    }

    Listener listener;
    String deviceAddress;
    private Timer timer;

    public AdaptionUtil(String deviceAddress, Listener listener) {
        this.deviceAddress = deviceAddress;
        this.listener = listener;
    }

    public synchronized void startWriteConfigs(long timeoutMs) {
        finishWriteConfigs();
        timer = new Timer();
        timer.schedule(new WriteConfigTimeoutTask(this), timeoutMs);
    }

    public synchronized void finishWriteConfigs() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
