// Stand-in for the vendor BLE SDK's adaption error: a code and its message.
package com.ixreno.ble.adaption;

public class Error {
    public final int code;
    public final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error(" + code + ", " + message + ")";
    }
}
