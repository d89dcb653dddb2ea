// Stand-in for the vendor SPP SDK's API: classic discovery, an RFCOMM connection, a receive
// loop and chunked sends, reported through FscSppCallbacksImp. The stand-in engraver
// (com.standin.engraver.Engraver) answers at its address; other devices use the socket's streams.
package com.brinovia.controler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.brinovia.bean.BluetoothDeviceWrapper;
import com.brinovia.util.FileUtil;
import com.standin.engraver.Engraver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

public class FscSppApiImp {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int PACKET_SIZE = 512;
    static Context context;
    private static FscSppApiImp instance;

    volatile boolean isReceiving;
    InputStream inputStream;
    OutputStream outputStream;
    BluetoothSocket bluetoothSocket;
    BluetoothSocket mBluetoothSocket;
    Thread receiveThread;
    int connectCount;
    BluetoothDevice mBluetoothDevice;
    FscSppCallbacksImp mUiCallback = new FscSppCallbacksImp();
    FscSppCallbacksImp mExtraCallback;
    private BluetoothAdapter adapter;
    private Engraver engraver;
    private volatile boolean sending;

    /** the discovery receiver: each device found is reported with its name and rssi */
    final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) return;
            int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
            BluetoothDeviceWrapper wrapper = new BluetoothDeviceWrapper(device, rssi, BluetoothDeviceWrapper.SPP_MODE);
            String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
            if (name != null) wrapper.setName(name);
            mUiCallback.sppDeviceFound(wrapper, rssi);
        }
    };

    public static synchronized FscSppApiImp getInstance(Context ctx) {
        if (instance == null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            instance = new FscSppApiImp();
        }
        return instance;
    }

    static void log(String msg) {
        Log.i("FscSppApiImp", msg);
    }

    public void initialize() {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBtEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public void setCallbacks(FscSppCallbacksImp callbacks) {
        mUiCallback = callbacks;
    }

    public void startScan(int timeout) {
        context.registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        adapter.startDiscovery();
        mUiCallback.startScan();
        Engraver.answerInquiry(context);
    }

    public void stopScan() {
        try {
            context.unregisterReceiver(mReceiver);
        } catch (Exception ignored) {
        }
        if (adapter != null) adapter.cancelDiscovery();
        mUiCallback.stopScan();
    }

    /** connects to the device at address on a background thread; sppConnected or sppDisconnected follows */
    public boolean connect(String address) {
        mBluetoothDevice = adapter.getRemoteDevice(address);
        try {
            mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(SPP_UUID);
        } catch (IOException e) {
            mBluetoothSocket = null;
        }
        connectCount = 0;
        mUiCallback.connectProgressUpdate(mBluetoothDevice, 0);
        new Thread(new SppConnectTask(this)).start();
        return true;
    }

    void connectSocket() throws IOException {
        adapter.cancelDiscovery();
        mBluetoothSocket.connect();
        bluetoothSocket = mBluetoothSocket;
        engraver = Engraver.at(mBluetoothDevice.getAddress());
        inputStream = engraver != null ? engraver.open() : mBluetoothSocket.getInputStream();
        outputStream = engraver != null ? null : mBluetoothSocket.getOutputStream();
    }

    void startReceiveThread() {
        isReceiving = true;
        receiveThread = new Thread(new ReceiveLoopRunnable(this));
        receiveThread.start();
    }

    /** one read from the link, reported as bytes, text and hex */
    void receiveData() {
        byte[] buf = new byte[1024];
        try {
            int n = inputStream.read(buf);
            if (n < 0) {
                isReceiving = false;
                return;
            }
            byte[] data = Arrays.copyOf(buf, n);
            mUiCallback.packetReceived(data, new String(data), FileUtil.bytesToHex(data, n));
        } catch (IOException e) {
            isReceiving = false;
        }
    }

    /** sends run on the caller's thread (see send), so there is no send thread to start */
    void startSendThread() {
    }

    /** the vendor module takes no authentication over plain SPP */
    void sendUniversalAuthInfo() {
    }

    /** sends data in packets, reporting each through sendPacketProgress before it is written */
    public boolean send(byte[] data) {
        if (!isConnected()) return false;
        sending = true;
        for (int off = 0; off < data.length && sending; off += PACKET_SIZE) {
            byte[] chunk = Arrays.copyOfRange(data, off, Math.min(data.length, off + PACKET_SIZE));
            mUiCallback.sendPacketProgress(mBluetoothDevice, (off + chunk.length) * 100 / data.length, chunk);
            try {
                if (engraver != null) engraver.write(chunk);
                else outputStream.write(chunk);
            } catch (IOException e) {
                return false;
            }
        }
        return sending;
    }

    public void stopSend() {
        sending = false;
    }

    public boolean isConnected() {
        return bluetoothSocket != null && bluetoothSocket.isConnected() && isReceiving;
    }

    public boolean isConnected(String address) {
        return isConnected() && mBluetoothDevice != null && mBluetoothDevice.getAddress().equals(address);
    }

    /** closes the link; the receive loop ends and reports sppDisconnected. The engraver's link leaves the
     *  socket open: Robolectric hands out one socket per process, and a closed one never connects again. */
    public void disconnect() {
        if (engraver != null) engraver.close();
        try {
            if (bluetoothSocket != null && engraver == null) bluetoothSocket.close();
        } catch (IOException ignored) {
        }
        isReceiving = false;
    }
}
