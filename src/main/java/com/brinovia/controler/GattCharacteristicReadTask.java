/*
 * Reads every characteristic of the current GATT service in turn, after an initial 300 ms wait and
 * 150 ms apart; the values arrive in BleGattCallback.onCharacteristicRead.
 */
package com.brinovia.controler;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Iterator;

class GattCharacteristicReadTask implements Runnable {
	final FscBleCentralApiImp api;

	GattCharacteristicReadTask(FscBleCentralApiImp api) {
		this.api = api;
	}

	public void run() {
		try {
			Thread.sleep(300L);
			Iterator iterator = this.api.mGattService.getCharacteristics().iterator();

			while(iterator.hasNext()) {
				BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic)iterator.next();
				// Stops as soon as the GATT link has been dropped.
				if(this.api.mBluetoothGatt == null) {
					return;
				}

				boolean result = this.api.mBluetoothGatt.readCharacteristic(characteristic);
				FscBleCentralApiImp.log("read" + result);
				// The gap spaces requests apart, because Android GATT allows one outstanding
				// operation at a time and readCharacteristic returns false while another is
				// pending.
				Thread.sleep(150L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
