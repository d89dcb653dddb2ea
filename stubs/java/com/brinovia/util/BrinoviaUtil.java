// Stand-in for the vendor SDK's BrinoviaUtil: the outgoing BLE packet queue, the advertised-name
// parse and the vendor's own beacon frame.
package com.brinovia.util;

import android.bluetooth.BluetoothDevice;

import com.brinovia.bean.BeaconBean;
import com.brinovia.bean.BluetoothDeviceWrapper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BrinoviaUtil {
    public static final Queue<byte[]> packetQueue = new ConcurrentLinkedQueue<>();

    /** queues a copy, so a caller may reuse its array */
    public static void offerPacket(byte[] packet) {
        packetQueue.offer(packet.clone());
    }

    /** the next queued packet, cut to at most size bytes (the rest stays at the head), or null */
    public static synchronized byte[] pollPacket(int size) {
        byte[] head = packetQueue.poll();
        if (head == null || head.length <= size) {
            return head;
        }
        byte[] rest = Arrays.copyOfRange(head, size, head.length);
        ConcurrentLinkedQueue<byte[]> tail = new ConcurrentLinkedQueue<>(packetQueue);
        packetQueue.clear();
        packetQueue.offer(rest);
        packetQueue.addAll(tail);
        return Arrays.copyOf(head, size);
    }

    /** takes the complete (09) or short (08) local name of the record as the wrapper's name */
    public static void parseAdvertising(BluetoothDeviceWrapper wrapper, byte[] record) {
        byte[] name = AdRecord.find(record, 0x09, new byte[0]);
        if (name == null) {
            name = AdRecord.find(record, 0x08, new byte[0]);
        }
        if (name != null) {
            wrapper.setName(new String(name, StandardCharsets.UTF_8));
        }
    }

    /** the vendor beacon: service data of UUID FFF0 */
    public static BeaconBean parseFeasyBeacon(BluetoothDevice device, int rssi, byte[] record) {
        byte[] data = AdRecord.find(record, 0x16, new byte[]{(byte) 0xF0, (byte) 0xFF});
        return data == null ? null : new BeaconBean("feasyBeacon", device.getAddress(), rssi, FileUtil.bytesToHex(data, data.length));
    }
}
