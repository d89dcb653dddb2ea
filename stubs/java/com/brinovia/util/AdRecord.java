// Part of the stand-in for the vendor SDK's beacon parsers: walks the AD structures
// (length, type, data) of a BLE advertising record.
package com.brinovia.util;

import java.util.Arrays;

class AdRecord {
    /** the data of the first AD structure of the given type whose data starts with prefix, or null */
    static byte[] find(byte[] record, int adType, byte[] prefix) {
        int i = 0;
        while (record != null && i + 1 < record.length) {
            int len = record[i] & 0xff;
            if (len == 0 || i + 1 + len > record.length) {
                return null;
            }
            if ((record[i + 1] & 0xff) == adType) {
                byte[] data = Arrays.copyOfRange(record, i + 2, i + 1 + len);
                if (data.length >= prefix.length && Arrays.equals(Arrays.copyOf(data, prefix.length), prefix)) {
                    return Arrays.copyOfRange(data, prefix.length, data.length);
                }
            }
            i += len + 1;
        }
        return null;
    }
}
