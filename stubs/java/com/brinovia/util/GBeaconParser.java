// Stand-in for the vendor SDK's GBeaconParser: finds the gBeacon frame (service data of UUID FEAA) in a BLE
// advertising record.
package com.brinovia.util;

import android.bluetooth.BluetoothDevice;

import com.brinovia.bean.BeaconBean;

public class GBeaconParser {
    public static BeaconBean parse(BluetoothDevice device, int rssi, byte[] record) {
        byte[] data = AdRecord.find(record, 0x16, new byte[]{(byte)0xAA,(byte)0xFE});
        return data == null ? null : new BeaconBean("gBeacon", device.getAddress(), rssi, FileUtil.bytesToHex(data, data.length));
    }
}
