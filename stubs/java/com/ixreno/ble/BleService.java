// Stand-in for the vendor BLE SDK's bound BleService: per-address GATT links with connect,
// disconnect, MTU request and writes, reported to one BleCallBack. The stand-in engraver
// (com.standin.engraver.Engraver) answers at its BLE address; each of its replies comes back
// as one notification.
package com.ixreno.ble;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ixreno.ble.adaption.AdaptionUtil;
import com.standin.engraver.Engraver;

import java.util.HashMap;
import java.util.Map;

public class BleService extends Service {
    public interface BleCallBack {
        void onConnected(String address);
        void onDisconnected(String address);
        void onConnectTimeout(String address);
        void onConnectionError(String address, int error, int newState);
        void onMtuChanged(String address, int mtu, int status);
        void onCharacteristicChanged(String address, byte[] data);
    }

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Engraver> links = new HashMap<>();
    private final Map<String, Integer> mtus = new HashMap<>();
    private BleCallBack callBack;

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public void setBleCallBack(BleCallBack callBack) {
        this.callBack = callBack;
    }

    /** connects on the main thread's next turn; a device that does not answer times out */
    public boolean connect(final String address) {
        final Engraver engraver = Engraver.at(address);
        handler.post(() -> {
            if (engraver == null) {
                callBack.onConnectTimeout(address);
                return;
            }
            links.put(address, engraver);
            mtus.put(address, 23);
            // the link's configs are written right after connecting
            AdaptionUtil adaption = new AdaptionUtil(address, (a, e) -> callBack.onConnectionError(a, e.code, 0));
            adaption.startWriteConfigs(3000);
            adaption.finishWriteConfigs();
            callBack.onConnected(address);
        });
        return true;
    }

    public void disconnect(final String address) {
        if (links.remove(address) != null) {
            handler.post(() -> callBack.onDisconnected(address));
        }
    }

    public boolean isConnected(String address) {
        return links.containsKey(address);
    }

    public boolean requestMtu(final String address, final int mtu) {
        if (!links.containsKey(address)) return false;
        final int granted = Math.min(mtu, 247);
        mtus.put(address, granted);
        handler.post(() -> callBack.onMtuChanged(address, granted, 0));
        return true;
    }

    /** writes data in (MTU - 3)-byte packets; each reply frame is notified on its own */
    public boolean send(final String address, byte[] data) {
        Engraver engraver = links.get(address);
        if (engraver == null) return false;
        int size = mtus.get(address) - 3;
        for (int off = 0; off < data.length; off += size) {
            byte[] chunk = java.util.Arrays.copyOfRange(data, off, Math.min(data.length, off + size));
            for (final byte[] reply : engraver.write(chunk)) {
                handler.post(() -> callBack.onCharacteristicChanged(address, reply));
            }
        }
        return true;
    }
}
