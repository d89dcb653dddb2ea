/*
 * Drains an SPP connection on a worker thread: receiveData is called repeatedly on the shared api
 * object while its receiving flag and socket checks pass.
 */
package com.brinovia.controler;

class ReceiveLoopRunnable implements Runnable {
    final FscSppApiImp sppApi;

    ReceiveLoopRunnable(FscSppApiImp fscSppApiImp) {
        this.sppApi = fscSppApiImp;
    }

    @Override
    public void run() {
        FscSppApiImp.log("run  receive");

        // Keep receiving until the flag is cleared or the socket goes away
        while (sppApi.isReceiving) {
            if (sppApi.inputStream == null || sppApi.bluetoothSocket == null || !sppApi.bluetoothSocket.isConnected()) {
                sppApi.isReceiving = false;
                break;
            }
            sppApi.receiveData();
        }
        // Reached whether the flag was cleared elsewhere or a socket check failed, so cleanup and
        // the disconnect callback run on both paths.
        sppApi.receiveThread = null;
        sppApi.connectCount = 12;
        sppApi.bluetoothSocket = null;
        sppApi.mUiCallback.sppDisconnected(sppApi.mBluetoothDevice);
    }
}
