// Stand-in for the vendor BLE SDK's beacon beans (iBeacon, "gBeacon", AltBeacon,
// monitor and the vendor's own beacon frame), read from a BLE advertising record.
package com.brinovia.bean;

public class BeaconBean {
    public final String type;
    public final String address;
    public final int rssi;
    /** the beacon payload (after the type marker) as hex */
    public final String data;

    public BeaconBean(String type, String address, int rssi, String data) {
        this.type = type;
        this.address = address;
        this.rssi = rssi;
        this.data = data;
    }
}
