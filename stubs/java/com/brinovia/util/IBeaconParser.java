// Stand-in for the vendor SDK's IBeaconParser: finds the iBeacon frame (manufacturer data 4C00 0215) in a BLE
// advertising record.
package com.brinovia.util;

import android.bluetooth.BluetoothDevice;

import com.brinovia.bean.BeaconBean;

public class IBeaconParser {
    public static BeaconBean parse(BluetoothDevice device, int rssi, byte[] record) {
        byte[] data = AdRecord.find(record, 0xFF, new byte[]{(byte)0x4C,0x00,0x02,0x15});
        return data == null ? null : new BeaconBean("iBeacon", device.getAddress(), rssi, FileUtil.bytesToHex(data, data.length));
    }
}
