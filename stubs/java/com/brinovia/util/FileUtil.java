// Stand-in for the vendor SDK's FileUtil: hex text of the first len bytes.
package com.brinovia.util;

public class FileUtil {
    public static String bytesToHex(byte[] bytes, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len && i < bytes.length; i++) {
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
