// Stand-in for the vendor SDK's AltBeaconParser: finds the altBeacon frame (manufacturer data with beacon code BEAC) in a BLE
// advertising record.
package com.brinovia.util;

import android.bluetooth.BluetoothDevice;

import com.brinovia.bean.BeaconBean;

public class AltBeaconParser {
    public static BeaconBean parse(BluetoothDevice device, int rssi, byte[] record) {
        byte[] data = AdRecord.find(record, 0xFF, new byte[]{(byte)0xFF,(byte)0xFF,(byte)0xBE,(byte)0xAC});
        return data == null ? null : new BeaconBean("altBeacon", device.getAddress(), rssi, FileUtil.bytesToHex(data, data.length));
    }
}
