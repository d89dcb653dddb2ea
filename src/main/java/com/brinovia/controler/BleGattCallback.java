/*
 * Handles Android GATT events for the BLE central in FscBleCentralApiImp and writes the results
 * back into its shared fields. A connect starts service discovery. A successful discovery sets up
 * the service and characteristics, reports progress 110 and posts a follow-up task after 500 ms.
 * The MTU callback sets mPacketSize and starts the send thread. Notifications either run a
 * handshake that sets flow control and write credits for the send loop, or go to packetReceived. A
 * disconnect clears the packet queue, then either schedules a reconnect for status 133 or reports
 * the disconnection with progress 120.
 */
package com.brinovia.controler;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.util.Log;

import com.brinovia.util.BrinoviaUtil;
import com.brinovia.util.FileUtil;

import java.nio.charset.StandardCharsets;

class BleGattCallback extends BluetoothGattCallback {
    /**
     * Every callback works through this object's fields, the same fields the send loop and the
     * posted tasks read.
     */
    final FscBleCentralApiImp api;

    BleGattCallback(FscBleCentralApiImp api) {
        this.api = api;
    }

    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        // The new MTU is only adopted when it can carry the current payload plus the 3-byte ATT
        // header; a smaller MTU leaves mPacketSize unchanged.
        if (mtu >= this.api.mPacketSize + 3) {
            // Without an auth characteristic the MTU is capped at 185. For example, mtu 247
            // becomes 185 and mPacketSize becomes 182; with an auth characteristic it would be
            // 244.
            if (this.api.mAuthCharacteristic == null && mtu > 185) {
                mtu = 185;
            }

            // payload size is the MTU minus the 3-byte ATT header
            this.api.mPacketSize = mtu - 3;
        }
        // Logs the adopted, possibly capped, value; the send thread is started whether or not the
        // packet size changed.
        FscBleCentralApiImp.log(mtu + "");
        this.api.startSendThread();
    }

    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        FscBleCentralApiImp.log("newState   " + newState);
        FscBleCentralApiImp.log("status   " + status);
        Log.e("", "newState   " + newState + "  status   " + status);
        // A connect only sets mConnected and starts discovery; the UI hears of it later through
        // the progress update in onServicesDiscovered.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            FscBleCentralApiImp.log("BluetoothProfile.STATE_CONNECTED");
            this.api.mConnected = true;
            this.api.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            FscBleCentralApiImp.log("BluetoothProfile.STATE_DISCONNECTED");
            this.api.mGattService = null;
            // Queued packets are dropped on every disconnect, so unwritten data is lost even when
            // a reconnect follows.
            BrinoviaUtil.packetQueue.clear();
            // status 133 is a generic GATT error; retry the connection
            if (status == 133) {
                // The retry runs on sHandler instead of inside this callback; GattReconnectTask
                // closes this GATT and limits the number of attempts.
                this.api.sHandler.post(new GattReconnectTask(this));
            } else {
                // Any other disconnect is final: the UI gets the old GATT and device before
                // mBluetoothDevice is cleared, and progress 120 marks the end.
                gatt.disconnect();
                this.api.mConnected = false;
                this.api.mUiCallback.blePeripheralDisonnected(this.api.mBluetoothGatt, this.api.mBluetoothDevice);
                FscBleCentralApiImp.connectProgressUpdate(this.api, 120);
                this.api.mBluetoothDevice = null;
            }
        }

    }

    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Status 0 is GATT_SUCCESS; on failure no service setup happens and no progress is
        // reported.
        if (status == 0) {
            this.api.initService();
            this.api.initCharacteristics();
            FscBleCentralApiImp.connectProgressUpdate(this.api, 110);
            this.api.sHandler.postDelayed(new PostDiscoveryTask(this), 500L);
        }

        // switch to write-without-response when the characteristic supports it
        if (this.api.mWriteCharacteristic != null && this.api.mWriteCharacteristic.getWriteType() != 1) {
            // Write type 1 is WRITE_TYPE_NO_RESPONSE and property bit 4 is
            // PROPERTY_WRITE_NO_RESPONSE; this check runs even when discovery failed, using
            // whatever mWriteCharacteristic holds.
            if ((this.api.mWriteCharacteristic.getProperties() & 4) != 0) {
                this.api.mWriteCharacteristic.setWriteType(1);
            }
        }

    }

    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        String uuid = characteristic.getUuid().toString();
        byte branch = -1;
        // Branch 0 is chosen only when the UUID hashes to 0 and equals the compared literal. Case
        // 0 has no break, so control always falls into default, where the inner switch picks
        // handshake parsing or ordinary data.
        switch (uuid.hashCode()) {
            case 0:
                if (uuid.equals("")) {
                    branch = 0;
                }
            default:
                switch (branch) {
                    case 0:
                        // handshake / flow-control frames: checksum last, header 0xFE 0xEA, command at index 4
                        if (characteristic.getValue() != null && characteristic.getValue().length >= 5 && this.api.cacChecksum(characteristic.getValue(), characteristic.getValue().length) == characteristic.getValue()[characteristic.getValue().length - 1] && characteristic.getValue()[0] == -2 && characteristic.getValue()[1] == -22) {
                            byte command = characteristic.getValue()[4];
                            int count;
                            switch (command) {
                                // First handshake: turns on flow control, marks handshaking, then
                                // replies by writing an empty value to the write characteristic.
                                case 1:
                                    this.api.mHandshaking = true;
                                    this.api.mFlowControl = true;
                                    FscBleCentralApiImp.log("\u6536\u5230\u7b2c\u4e00\u6b21\u63e1\u624b\u7684\u4fe1\u606f\uff1a" + FileUtil.bytesToHex(characteristic.getValue(), characteristic.getValue().length));
                                    this.api.mWriteCharacteristic.setValue(new byte[0]);
                                    if (gatt.writeCharacteristic(this.api.mWriteCharacteristic)) {
                                        FscBleCentralApiImp.log("\u53d1\u9001\u7b2c\u4e00\u6b21\u63e1\u624b\u7684\u4fe1\u606f\u6210\u529f");
                                    } else {
                                        FscBleCentralApiImp.log("\u53d1\u9001\u7b2c\u4e00\u6b21\u63e1\u624b\u7684\u4fe1\u606f\u5931\u8d25" + this.api.mWriteCharacteristic.getUuid().toString());
                                    }
                                    break;
                                case 32:
                                    // The second handshake needs at least 10 bytes; bytes 6 and 7
                                    // are a big-endian credit count, e.g. 0x01 0x00 gives 256.
                                    if (characteristic.getValue().length < 10) {
                                        break;
                                    }
                                    count = (characteristic.getValue()[6] & 0xff) << 8;
                                    count += characteristic.getValue()[7] & 0xff;
                                    byte extra1 = characteristic.getValue()[8];
                                    byte extra2 = characteristic.getValue()[9];
                                    // Both counters are replaced, not added to: writeCredits gates
                                    // SendLoopTask and queueCredits is decremented by
                                    // ChunkedEncryptTask.
                                    this.api.writeCredits = count;
                                    this.api.queueCredits = count;
                                    FscBleCentralApiImp.log("\u6536\u5230\u7b2c\u4e8c\u6b21\u63e1\u624b\u7684\u4fe1\u606f\uff1a" + FileUtil.bytesToHex(characteristic.getValue(), characteristic.getValue().length));
                                    this.api.mWriteCharacteristic.setValue(new byte[0]);
                                    if (gatt.writeCharacteristic(this.api.mWriteCharacteristic)) {
                                        FscBleCentralApiImp.log("\u53d1\u9001\u7b2c\u4e8c\u6b21\u63e1\u624b\u4fe1\u606f\u6210\u529f");
                                    } else {
                                        FscBleCentralApiImp.log("\u53d1\u9001\u7b2c\u4e8c\u6b21\u63e1\u624b\u4fe1\u606f\u5931\u8d25");
                                    }

                                    // Handshaking ends once the reply write has been attempted,
                                    // whether or not the write was accepted.
                                    this.api.mHandshaking = false;
                                    break;
                                case 33:
                                    // The third handshake frame is only logged.
                                    FscBleCentralApiImp.log("\u6536\u5230\u7b2c\u4e09\u6b21\u63e1\u624b\u7684\u4fe1\u606f\uff1a" + FileUtil.bytesToHex(characteristic.getValue(), characteristic.getValue().length));
                                    break;
                                case 34:
                                    // additional send credits granted by the peripheral
                                    if (characteristic.getValue().length < 8) {
                                        break;
                                    }
                                    // Same big-endian layout as the second handshake, but the
                                    // count is added to both counters, e.g. 0x00 0x0A adds 10.
                                    count = (characteristic.getValue()[6] & 0xff) << 8;
                                    count += characteristic.getValue()[7] & 0xff;
                                    FscBleCentralApiImp apiRef = this.api;
                                    apiRef.writeCredits += count;
                                    apiRef = this.api;
                                    apiRef.queueCredits += count;
                                    FscBleCentralApiImp.log("\u6536\u5230\u53ef\u53d1\u9001\u5305\u6570: " + this.api.writeCredits + " \u5171\u53ef\u53d1\u9001\u5305\u6570\uff1a" + this.api.writeCredits);
                            }
                        }
                        break;
                    default:
                        // Only 20-byte notifications are checked for the text AUTH; a match
                        // enables notifications on the auth characteristic when one was found.
                        if (characteristic.getValue().length == 20) {
                            String text = null;
                            if (Build.VERSION.SDK_INT >= 19) {
                                text = new String(characteristic.getValue(), StandardCharsets.UTF_8);
                            }

                            if (text.contains("AUTH") && this.api.mAuthCharacteristic != null) {
                                this.api.setNotification(this.api.mAuthCharacteristic, true, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            }
                        }

                        // Every notification outside branch 0 is passed on as data, including one
                        // that triggered the AUTH check.
                        FscBleCentralApiImp.packetReceived(this.api, characteristic);
                }
        }

    }

    /**
     * RSSI readings are not handled.
     */
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
    }

    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // On success the value is logged as text in the platform default charset and forwarded to
        // characteristicRead; on failure only the UUID is logged.
        if (status == 0) {
            FscBleCentralApiImp.log("read success");
            FscBleCentralApiImp.log(characteristic.getUuid().toString() + "");
            FscBleCentralApiImp.log("value" + new String(characteristic.getValue()));
            FscBleCentralApiImp.characteristicRead(this.api, characteristic);
        } else {
            FscBleCentralApiImp.log("read failed");
            FscBleCentralApiImp.log(characteristic.getUuid().toString() + "");
        }

    }

    /**
     * Write completions are not handled, so nothing in this callback tells the sender that a write
     * finished.
     */
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }
}
