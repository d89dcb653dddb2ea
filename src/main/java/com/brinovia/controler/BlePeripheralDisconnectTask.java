/*
 * Tears down the current GATT link: if a GATT object exists it is disconnected and closed and the
 * UI is notified; otherwise nothing happens.
 */
package com.brinovia.controler;

class BlePeripheralDisconnectTask implements Runnable {
	final FscBleCentralApiImp api;

	BlePeripheralDisconnectTask(FscBleCentralApiImp api) {
		this.api = api;
	}

	public void run() {
		if (this.api.mBluetoothGatt != null) {
			FscBleCentralApiImp.disconnectGatt(this.api.mBluetoothGatt);
			this.api.closeGatt();
			this.api.mUiCallback.blePeripheralDisonnected(this.api.mBluetoothGatt, this.api.mBluetoothDevice);
		}

	}
}
