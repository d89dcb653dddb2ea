// Stand-in for the vendor SDK's MonitorBeaconParser: finds the monitor frame (service data of UUID FEAA with frame type 20 (telemetry)) in a BLE
// advertising record.
package com.brinovia.util;

import android.bluetooth.BluetoothDevice;

import com.brinovia.bean.BeaconBean;

public class MonitorBeaconParser {
    public static BeaconBean parse(BluetoothDevice device, int rssi, byte[] record) {
        byte[] data = AdRecord.find(record, 0x16, new byte[]{(byte)0xAA,(byte)0xFE,0x20});
        return data == null ? null : new BeaconBean("monitor", device.getAddress(), rssi, FileUtil.bytesToHex(data, data.length));
    }
}
