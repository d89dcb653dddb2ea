// Stand-in for the vendor BLE/SPP SDK's scanned-device wrapper: a BluetoothDevice with its rssi,
// transport mode, advertised name and the beacon frames parsed from its advertising record.
package com.brinovia.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceWrapper {
    public static final String BLE_MODE = "BLE";
    public static final String SPP_MODE = "SPP";

    private final BluetoothDevice device;
    private final int rssi;
    private final String mode;
    private String name;
    private String advData;
    private BeaconBean monitor, iBeacon, gBeacon, altBeacon, feasyBeacon;

    public BluetoothDeviceWrapper(BluetoothDevice device, int rssi, String mode) {
        this.device = device;
        this.rssi = rssi;
        this.mode = mode;
        this.name = device.getName();
    }

    public BluetoothDevice getDevice() { return device; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return device.getAddress(); }
    public int getRssi() { return rssi; }
    public String getMode() { return mode; }
    public void setAdvData(String advData) { this.advData = advData; }
    public void setMonitor(BeaconBean b) { monitor = b; }
    public void setiBeacon(BeaconBean b) { iBeacon = b; }
    public void setgBeacon(BeaconBean b) { gBeacon = b; }
    public void setAltBeacon(BeaconBean b) { altBeacon = b; }
    public void setFeasyBeacon(BeaconBean b) { feasyBeacon = b; }

    @Override
    public String toString() {
        return "BluetoothDeviceWrapper(" + name + ", " + getAddress() + ", " + rssi + ", " + mode + ")";
    }
}
