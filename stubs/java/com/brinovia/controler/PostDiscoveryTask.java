// Stand-in for the vendor BLE SDK's step after service discovery: turns on notifications of the
// write service, asks for a larger MTU and reports the peripheral as connected.
package com.brinovia.controler;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

class PostDiscoveryTask implements Runnable {
    final BleGattCallback callback;

    PostDiscoveryTask(BleGattCallback callback) {
        this.callback = callback;
    }

    public void run() {
        FscBleCentralApiImp api = callback.api;
        if (api.mGattService == null || api.mBluetoothGatt == null) {
            return;
        }
        for (BluetoothGattCharacteristic c : api.mGattService.getCharacteristics()) {
            if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                api.setNotification(c, true, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
        }
        api.mBluetoothGatt.requestMtu(247);
        api.mUiCallback.blePeripheralConnected(api.mBluetoothGatt, api.mBluetoothDevice);
    }
}
