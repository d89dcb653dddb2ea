// Stand-in for the vendor BLE SDK's central callback base class: every callback does nothing
// until overridden.
package com.brinovia.controler;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.brinovia.bean.BluetoothDeviceWrapper;

public class FscBleCentralCallbacksImp {
    public void startScan() {}
    public void stopScan() {}
    public void blePeripheralFound(BluetoothDeviceWrapper device, int rssi, byte[] record) {}
    public void blePeripheralConnected(BluetoothGatt gatt, BluetoothDevice device) {}
    public void blePeripheralDisonnected(BluetoothGatt gatt, BluetoothDevice device) {}
    public void connectProgressUpdate(BluetoothDevice device, int status) {}
    public void sendPacketProgress(BluetoothDevice device, int percentage, byte[] sendByte) {}
    public void packetReceived(byte[] dataByte, String dataString, String dataHexString) {}
}
