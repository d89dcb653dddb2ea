/*
 * Retries a GATT connection after status 133. It closes the old GATT and reconnects while
 * reconnectCount is at most 10, counting each attempt. Beyond that it reports a final
 * disconnection with progress 120.
 */
package com.brinovia.controler;

import android.os.Build;

class GattReconnectTask implements Runnable {
	final BleGattCallback callback;

	GattReconnectTask(BleGattCallback callback) {
		this.callback = callback;
	}

	public void run() {
		this.callback.api.closeGatt();
		// A retry happens while the counter is at most 10, so starting from 0 this allows 11
		// attempts.
		if (this.callback.api.reconnectCount <= 10) {
			++this.callback.api.reconnectCount;
			if (Build.VERSION.SDK_INT >= 23) {
				// On API 23 and later, transport 2 is TRANSPORT_LE, which forces a BLE connection.
				this.callback.api.mBluetoothGatt = this.callback.api.mBluetoothDevice.connectGatt(FscBleCentralApiImp.context, false, this.callback.api.gattCallback, 2);
			} else {
				this.callback.api.mBluetoothGatt = this.callback.api.mBluetoothDevice.connectGatt(FscBleCentralApiImp.context, false, this.callback.api.gattCallback);
			}
		} else {
			this.callback.api.mConnected = false;
			this.callback.api.mUiCallback.blePeripheralDisonnected(this.callback.api.mBluetoothGatt, this.callback.api.mBluetoothDevice);
			FscBleCentralApiImp.connectProgressUpdate(this.callback.api, 120);
		}

	}
}
