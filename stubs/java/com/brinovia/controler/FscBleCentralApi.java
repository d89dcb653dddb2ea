// Stand-in for the vendor BLE SDK's central API interface (the members the app calls).
package com.brinovia.controler;

public interface FscBleCentralApi {
    void initialize();
    boolean isBtEnabled();
    boolean checkBleHardwareAvailable();
    void startScan(int timeout);
    void stopScan();
    void setCallbacks(FscBleCentralCallbacksImp callbacks);
    boolean send(byte[] data);
    void stopSend();
    boolean isConnected();
    void disconnect();
}
