// Stand-in for the vendor BLE SDK's central API: LE scan (the stand-in engraver's BLE radio
// answers it), GATT connection, chunked writes with optional credit flow control, notifications.
// The first commit's package-private helpers of this package (BleGattCallback, BleScanCallback,
// the chunk/send/reconnect tasks) do the work; the package statics are the members they call.
package com.brinovia.controler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brinovia.service.AtCommandService;
import com.brinovia.util.FileUtil;
import com.standin.engraver.Engraver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FscBleCentralApiImp implements FscBleCentralApi {
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static Context context;
    private static FscBleCentralApiImp instance;
    static WeakReference<AtCommandService> atCommandServiceRef;
    static List<String> parameterCommands = new ArrayList<>();
    static boolean EN_AUTO_INQUERY = true;
    static boolean EN_AUTO_VERIFY = true;

    int mPacketSize = 20;
    BluetoothGattCharacteristic mAuthCharacteristic;
    BluetoothGattCharacteristic mWriteCharacteristic;
    BluetoothGattService mGattService;
    BluetoothGatt mBluetoothGatt;
    BluetoothDevice mBluetoothDevice;
    volatile boolean mConnected;
    boolean mHandshaking;
    boolean mFlowControl;
    volatile int writeCredits;
    int queueCredits;
    volatile boolean mSending;
    volatile boolean mSendFinished;
    int mSendInterval = 6;
    int reconnectCount;
    boolean mAuthOK = true;
    String mAuthResponse;
    final Handler sHandler = new Handler(Looper.getMainLooper());
    final BleGattCallback gattCallback = new BleGattCallback(this);
    FscBleCentralCallbacksImp mUiCallback = new FscBleCentralCallbacksImp();
    FscBleCentralCallbacksImp mScanListener;
    private final BleScanCallback scanCallback = new BleScanCallback(this);
    private BluetoothAdapter adapter;

    public static synchronized FscBleCentralApiImp getInstance(Context ctx) {
        if (instance == null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            instance = new FscBleCentralApiImp();
        }
        return instance;
    }

    static void log(String msg) {
        Log.i("FscBleCentralApiImp", msg);
    }

    /** connection progress (110 services found, 120 disconnected) */
    static void connectProgressUpdate(FscBleCentralApiImp api, int progress) {
        api.mUiCallback.connectProgressUpdate(api.mBluetoothDevice, progress);
    }

    /** a notification: the peripheral's data */
    static void packetReceived(FscBleCentralApiImp api, BluetoothGattCharacteristic c) {
        byte[] v = c.getValue();
        api.mUiCallback.packetReceived(v, new String(v), FileUtil.bytesToHex(v, v.length));
    }

    static void disconnectGatt(BluetoothGatt gatt) {
        gatt.disconnect();
    }

    /** writes one packet, retrying up to tries times while the stack is busy */
    static void writePacketRetrying(FscBleCentralApiImp api, byte[] packet, int tries) {
        for (int i = 0; i < tries && !writePacket(api, packet); i++) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static void characteristicRead(FscBleCentralApiImp api, BluetoothGattCharacteristic c) {
        log("read " + c.getUuid() + " " + FileUtil.bytesToHex(c.getValue(), c.getValue().length));
    }

    static void sendPacketProgress(FscBleCentralApiImp api, int progress, byte[] sent) {
        api.mUiCallback.sendPacketProgress(api.mBluetoothDevice, progress, sent);
        if (progress >= 100) api.mSending = false;
    }

    static boolean writePacket(FscBleCentralApiImp api, byte[] chunk) {
        if (api.mBluetoothGatt == null || api.mWriteCharacteristic == null) return false;
        api.mWriteCharacteristic.setValue(chunk);
        return api.mBluetoothGatt.writeCharacteristic(api.mWriteCharacteristic);
    }

    @Override
    public void initialize() {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public boolean isBtEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public boolean checkBleHardwareAvailable() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    @Override
    public void startScan(int timeout) {
        mUiCallback.startScan();
        if (adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().startScan(scanCallback);
        }
        // the stand-in engraver's BLE radio advertises
        byte[] record = Engraver.advertisingRecord();
        scanCallback.onScanResult(1, new ScanResult(adapter.getRemoteDevice(Engraver.BLE_ADDRESS),
                ScanRecord.parseFromBytes(record), Engraver.RSSI, System.nanoTime()));
    }

    @Override
    public void stopScan() {
        if (adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        mUiCallback.stopScan();
    }

    @Override
    public void setCallbacks(FscBleCentralCallbacksImp callbacks) {
        mUiCallback = callbacks;
    }

    public boolean connect(String address) {
        mBluetoothDevice = adapter.getRemoteDevice(address);
        reconnectCount = 0;
        mBluetoothGatt = mBluetoothDevice.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        return mBluetoothGatt != null;
    }

    @Override
    public boolean send(byte[] data) {
        if (!mConnected) return false;
        mSending = true;
        mSendFinished = false;
        new Thread(mFlowControl ? new ChunkedEncryptTask(this, data) : new ChunkedWriteTask(this, data)).start();
        return true;
    }

    @Override
    public void stopSend() {
        mSending = false;
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    @Override
    public void disconnect() {
        sHandler.post(new BlePeripheralDisconnectTask(this));
        mConnected = false;
    }

    void startSendThread() {
        new Thread(new SendLoopTask(this)).start();
    }

    void discoverServices() {
        mBluetoothGatt.discoverServices();
    }

    /** the first service holding a writable characteristic */
    void initService() {
        for (BluetoothGattService s : mBluetoothGatt.getServices()) {
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                if ((c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    mGattService = s;
                    return;
                }
            }
        }
    }

    /** the write characteristic, and a second writable one that also notifies as the auth characteristic */
    void initCharacteristics() {
        if (mGattService == null) return;
        for (BluetoothGattCharacteristic c : mGattService.getCharacteristics()) {
            boolean writable = (c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0;
            if (writable && mWriteCharacteristic == null) {
                mWriteCharacteristic = c;
            } else if (writable && (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                mAuthCharacteristic = c;
            }
        }
    }

    void closeGatt() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        mWriteCharacteristic = null;
        mAuthCharacteristic = null;
    }

    /** XOR of the first len-1 bytes */
    byte cacChecksum(byte[] data, int len) {
        byte sum = 0;
        for (int i = 0; i < len - 1; i++) sum ^= data[i];
        return sum;
    }

    void setNotification(BluetoothGattCharacteristic c, boolean enable, byte[] value) {
        mBluetoothGatt.setCharacteristicNotification(c, enable);
        BluetoothGattDescriptor d = c.getDescriptor(CCC);
        if (d != null) {
            d.setValue(value);
            mBluetoothGatt.writeDescriptor(d);
        }
    }

    void onBeaconAuthFailed(int code, String msg) {
        log("auth failed " + code + " " + msg);
        disconnect();
    }
}
