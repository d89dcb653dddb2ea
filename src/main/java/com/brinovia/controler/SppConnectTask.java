/*
 * Opens the SPP socket off the main thread and reports the outcome to the UI callback. A missing
 * socket, a socket that fails to connect, or any exception clears the socket and reports a
 * disconnect. On success it unregisters mReceiver, starts the receive thread, sends the auth info,
 * starts the send thread, and then notifies the extra callback (if set) and the UI callback.
 */
package com.brinovia.controler;

class SppConnectTask implements Runnable {
    final FscSppApiImp api;

    SppConnectTask(FscSppApiImp api) {
        this.api = api;
    }

    public void run() {
        FscSppApiImp.log("connect  run");
        if (this.api.mBluetoothSocket == null) {
            this.api.mUiCallback.sppDisconnected(this.api.mBluetoothDevice);
        } else {
            try {
                this.api.connectSocket();
                // connectSocket may return without a connected socket; that case is treated as a
                // failed connection.
                if (!this.api.mBluetoothSocket.isConnected()) {
                    this.api.mBluetoothSocket = null;
                    this.api.mUiCallback.sppDisconnected(this.api.mBluetoothDevice);
                    return;
                }

                try {
                    // Unregistering a receiver that is not registered throws
                    // IllegalArgumentException, which is ignored here.
                    FscSppApiImp.context.unregisterReceiver(this.api.mReceiver);
                } catch (Exception ignored) {
                }

                FscSppApiImp.log("connect  successful");
                // The receive thread is running before the auth info is sent, and the send thread
                // starts only afterwards.
                this.api.startReceiveThread();
                this.api.sendUniversalAuthInfo();
                this.api.startSendThread();
                if (this.api.mExtraCallback != null) {
                    this.api.mExtraCallback.sppConnected(this.api.mBluetoothDevice);
                } else {
                    FscSppApiImp.log("acme call back null");
                }

                // The UI callback is always called last, after the extra callback, when it is
                // present.
                this.api.mUiCallback.sppConnected(this.api.mBluetoothDevice);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure during setup drops the socket reference and reports a disconnection
                // to the UI.
                this.api.mBluetoothSocket = null;
                this.api.mUiCallback.sppDisconnected(this.api.mBluetoothDevice);
            }
        }

    }
}
