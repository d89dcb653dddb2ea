/*
 * Maps OAD status codes to readable messages, kept in a static SparseArray filled once when the
 * class loads; getMessage looks a code up.
 */
package com.ixreno.ble.oad;

import android.util.SparseArray;

public class OADStatus {
    public static final int SUCCESS = 0;
    public static final int CRC_ERR = 1;
    public static final int FLASH_ERR = 2;
    public static final int BUFFER_OFL = 3;
    private static final SparseArray<String> messages = new SparseArray<>();

    static {
        messages.put(0, "OAD succeeded");
        messages.put(1, "The downloaded image’s CRC doesn’t match the one expected from the metadata.");
        messages.put(2, "The external flash cannot be opened.");
        messages.put(3, "The block number of the received packet doesn’t match the one requested. An overflow has occurred.");
    }

    public static String getMessage(final int i) {
        // indexOfKey is negative for an absent key, so a code such as 7 yields "Unknown OAD
        // Status: 7" rather than null.
        if (OADStatus.messages.indexOfKey(i) < 0) {
            return "Unknown OAD Status: " + i;
        }
        return OADStatus.messages.get(i);
    }
}
