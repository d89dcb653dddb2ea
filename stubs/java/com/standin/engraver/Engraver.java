// Stand-in for the laser engraver (a device): it answers each command frame the app sends
// (AA BB LEN FUNC ... SUM_hi SUM_lo) with the reply layout the app's parsers read, and keeps the
// state those replies report (work mode, engraving progress, received files, system settings,
// firmware version and the firmware it is sent).
// The vendor SDK stand-ins (FscSppApiImp over SPP, BleService over BLE) talk to it.
package com.standin.engraver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Engraver {
    /** an engraver on classic SPP and one on BLE: the app drives L1 models over BLE (BlueL1Service), the others over SPP */
    public static final String SPP_NAME = "LX-Engraver";
    public static final String SPP_ADDRESS = "0C:DC:7E:10:20:30";
    public static final String BLE_NAME = "LX-Engraver-BLE";
    public static final String BLE_ADDRESS = "0C:DC:7E:10:20:31";
    public static final int RSSI = -52;

    private static final Engraver INSTANCE = new Engraver();
    private static final Engraver BLE = new Engraver();
    static { BLE.swVersion = 120; }   // an L1 (versions 100-149)

    /** the engraver listening at this address, or null */
    public static Engraver at(String address) {
        return SPP_ADDRESS.equals(address) ? INSTANCE : BLE_ADDRESS.equals(address) ? BLE : null;
    }

    /** answers a classic inquiry (discovery): the ACTION_FOUND broadcast Android gives for it */
    public static void answerInquiry(Context context) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SPP_ADDRESS);
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        found.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        found.putExtra(BluetoothDevice.EXTRA_NAME, SPP_NAME);
        found.putExtra(BluetoothDevice.EXTRA_RSSI, (short) RSSI);
        context.sendBroadcast(found);
    }

    /** the BLE advertising record: flags and the complete local name */
    public static byte[] advertisingRecord() {
        byte[] name = BLE_NAME.getBytes();
        byte[] record = new byte[5 + name.length];
        record[0] = 2; record[1] = 0x01; record[2] = 0x06;
        record[3] = (byte) (name.length + 1); record[4] = 0x09;
        System.arraycopy(name, 0, record, 5, name.length);
        return record;
    }

    // ---- state the replies report ----
    public int mode = 6;            // 6 idle, 1 engraving, 2 previewing, 4 focusing, 7 dormant
    public int swVersion = 600;     // the firmware version; an update sets it
    public long hwVersion = 0x00010203L;
    public final Map<String, byte[]> files = new LinkedHashMap<>();   // received files by 4-byte name (hex)
    /** free buzzer view gView safe, zFlag zDir keyView irDist keyPrint rFlag sFlag dirFlag gPwr sRepDir carFlagDir printDir */
    public final int[] settings = {1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public String account = "";
    private int wState = 0;         // engraving: 1 running, 4 paused, 3 finished; previewing: the preview's state
    private String job = "";        // name of the file received last or being engraved
    private int engraved = 0;       // bytes of it engraved so far

    private final ByteArrayOutputStream input = new ByteArrayOutputStream();
    private ByteArrayOutputStream file = null;  // file or firmware being received
    private int fileSize = 0;                   // in bytes (SPP) or in packets (BLE)
    private int packets = 0;
    private boolean rawFile = false;            // SPP sends the file raw, BLE in D0/DA packets
    private boolean firmware = false;
    private int newVersion = 0;                 // the version an SPP firmware update carries
    private String fileTag = "00";
    private LinkedBlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();

    /** opens a link: replies to what is written are read from the returned stream (-1 once closed) */
    public synchronized InputStream open() {
        replies = new LinkedBlockingQueue<>();
        input.reset();
        file = null;
        final LinkedBlockingQueue<byte[]> queue = replies;
        return new InputStream() {
            private byte[] current = new byte[0];
            private int pos = 0;

            @Override
            public int read() {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) {
                try {
                    while (pos >= current.length) {
                        byte[] next = queue.poll(100, TimeUnit.MILLISECONDS);
                        if (next != null) {
                            if (next.length == 0) return -1;
                            current = next;
                            pos = 0;
                        }
                    }
                } catch (InterruptedException e) {
                    return -1;
                }
                int n = Math.min(len, current.length - pos);
                System.arraycopy(current, pos, b, off, n);
                pos += n;
                return n;
            }
        };
    }

    /** closes the link opened last: its stream ends */
    public synchronized void close() {
        replies.offer(new byte[0]);
    }

    /** takes bytes written by the app and queues a reply for each complete frame; returns the replies */
    public synchronized List<byte[]> write(byte[] bytes) {
        List<byte[]> out = new ArrayList<>();
        int i = 0;
        if (file != null && rawFile) {
            int n = Math.min(fileSize - file.size(), bytes.length);
            file.write(bytes, 0, n);
            i = n;
            if (file.size() >= fileSize) {
                out.add(firmware ? firmwareDone(newVersion) : fileDone());
            }
        }
        input.write(bytes, i, bytes.length - i);
        byte[] buf = input.toByteArray();
        int start = 0;
        while (buf.length - start >= 3) {
            if ((buf[start] & 0xff) != 0xAA || (buf[start + 1] & 0xff) != 0xBB) {
                start++;
                continue;
            }
            int total = (buf[start + 2] & 0xff) + 3;
            if (buf.length - start < total) break;
            byte[] reply = answer(Arrays.copyOfRange(buf, start, start + total));
            if (reply != null) out.add(reply);
            start += total;
        }
        input.reset();
        input.write(buf, start, buf.length - start);
        replies.addAll(out);
        return out;
    }

    private static int u(byte[] f, int i) {
        return i < f.length ? f[i] & 0xff : 0;
    }

    private byte[] answer(byte[] f) {
        int func = u(f, 3);
        switch (func) {
            case 0x00: {
                int sub = u(f, 4), c = u(f, 5);
                switch (sub) {
                    case 0x00: {
                        int size = files.containsKey(job) ? files.get(job).length : 0;
                        if (mode == 1 && wState == 1) {   // each poll engraves a part of the job
                            engraved += Math.max(256, size / 10);
                            if (engraved >= size) wState = 3;
                        }
                        int rate = mode != 1 ? 0 : size == 0 ? 100 : Math.min(100, engraved * 100 / size);
                        int[] n = hex(job.isEmpty() ? "00000000" : job);
                        return frame(0x00, mode, mode == 1 || mode == 2 ? wState : 0, rate, 0, 0, 0, 0, n[0], n[1], n[2], n[3], 30, c,
                                0, 1, 0, 0, 0, 0, 0, 0);
                    }
                    case 0x01: {
                        List<Integer> body = new ArrayList<>(Arrays.asList(0x00, mode));
                        for (String name : files.isEmpty() ? Arrays.asList("FFFFFFFF") : files.keySet()) {
                            for (int b : hex(name)) body.add(b);
                        }
                        body.add(c);
                        body.add(0x01);
                        return frame(body.stream().mapToInt(Integer::intValue).toArray());
                    }
                    case 0x02: {
                        int[] s = settings;
                        return frame(0x00, s[0], s[1], s[2], s[3], s[4], c, s[5], s[6], s[7], s[8], s[9], s[10], s[11],
                                s[12], s[13], s[14], s[15], s[16], 0x02);
                    }
                    case 0x03:
                        return frame(0x00, swVersion >> 8, swVersion & 0xff, (int) (hwVersion >> 24) & 0xff,
                                (int) (hwVersion >> 16) & 0xff, (int) (hwVersion >> 8) & 0xff, (int) hwVersion & 0xff, c, 0, 0x03);
                    default:
                        return frame(0x00, c, 0x00, sub);
                }
            }
            case 0x01: {   // state 01 starts the job named in bytes 7-10, 04 pauses it, 02 goes on
                String name = String.format("%02X%02X%02X%02X", u(f, 7), u(f, 8), u(f, 9), u(f, 10));
                if (u(f, 4) == 0x01 || mode != 1 || !name.equals(job)) engraved = 0;
                mode = 1;
                job = name;
                wState = u(f, 4) == 0x04 ? 4 : 1;
                return frame(0x01, 0x01, u(f, 15), 0x00);
            }
            case 0x02:
                mode = 2;
                wState = u(f, 4);
                return frame(0x02, 0x01, u(f, 13), 0x00);
            case 0x04:
                mode = 4;
                return frame(0x04, 0x01, u(f, 5), u(f, 6), u(f, 8));
            case 0x05: {
                boolean longSize = u(f, 2) >= 9;   // SPP: size in bytes(4) c; BLE: size in packets(2) c 00
                receive(longSize, longSize ? u(f, 9) : u(f, 7), longSize ? int4(f, 5) : (u(f, 5) << 8) | u(f, 6), false);
                return frame(0x05, 0x01, 0x00, longSize ? u(f, 9) : u(f, 7));
            }
            case 0xD0:   // a BLE data packet: idx(2) len data; the last one completes the file (its 05 reply
                         // is not sent on BLE: BlueL1Service would answer it by sending packet 0 again)
            case 0xDA: { // a BLE firmware packet, the same layout
                int idx = (u(f, 4) << 8) | u(f, 5);
                boolean taken = file != null && !rawFile && firmware == (func == 0xDA);
                if (taken) {
                    file.write(f, 7, Math.min(u(f, 6), f.length - 9));
                    if (++packets >= fileSize && !firmware) fileDone();
                }
                return frame(func, idx >> 8, idx & 0xff, taken ? 0x01 : 0x00);
            }
            case 0x06:
                if (u(f, 4) == 0x01) {
                    int[] s = {u(f, 5), u(f, 6), u(f, 7), u(f, 8), settings[4], u(f, 10), u(f, 11), u(f, 12), u(f, 13),
                            u(f, 14), u(f, 15), u(f, 16), u(f, 17), u(f, 18), u(f, 19), u(f, 20), u(f, 21)};
                    System.arraycopy(s, 0, settings, 0, s.length);
                    return frame(0x06, 0x01, u(f, 9), 0x00);
                }
                account = new String(f, 5, Math.max(0, f.length - 8)).trim();
                return frame(0x06, 0x02, u(f, f.length - 3), 0x00);
            case 0x0F:
                return frame(0x0F, f.length > 12 ? u(f, 9) : u(f, 7), 0x01, 0x00);
            case 0xDD: {   // BLE: func size-in-packets|version(2) c 00; SPP: func size(4) version(2) c
                boolean spp = u(f, 2) >= 11;
                int c = spp ? u(f, 11) : u(f, 7);
                if (u(f, 4) == 0x00) {   // start: the firmware follows (SPP raw, BLE in DA packets)
                    receive(spp, c, spp ? int4(f, 5) : (u(f, 5) << 8) | u(f, 6), true);
                    newVersion = spp ? (u(f, 9) << 8) | u(f, 10) : 0;
                    return frame(0xDD, 0x00, 0x00, c);
                }
                if (u(f, 4) == 0x01 && firmware && !rawFile && packets >= fileSize) {   // BLE end: version(2)
                    return firmwareDone((u(f, 5) << 8) | u(f, 6));
                }
                return frame(0xDD, u(f, 4), 0x01, c);   // nothing to end: refused
            }
            case 0xFF:
                mode = 6;
                return frame(0xFF, u(f, 4), 0x00, 0x00);
            default:
                return null;
        }
    }

    /** starts taking a file or firmware of the given size (bytes when raw, else packets) */
    private void receive(boolean raw, int tag, int size, boolean isFirmware) {
        rawFile = raw;
        fileTag = String.format("%02X", tag);
        fileSize = size;
        firmware = isFirmware;
        packets = 0;
        file = new ByteArrayOutputStream();
    }

    /** stores the received file under the data name of its header (bytes 5-8) */
    private byte[] fileDone() {
        byte[] data = file.toByteArray();
        file = null;
        String name = data.length >= 9 ? String.format("%08X", int4(data, 5)) : String.format("%08X", files.size() + 1);
        files.remove(name);
        files.put(name, data);
        job = name;
        return frame(0x05, 0x02, 0x01, Integer.parseInt(fileTag, 16));
    }

    /** the firmware has arrived whole: from now on the engraver runs the given version */
    private byte[] firmwareDone(int version) {
        file = null;
        firmware = false;
        swVersion = version;
        return frame(0xDD, 0x01, 0x00, Integer.parseInt(fileTag, 16));
    }

    private static int int4(byte[] f, int i) {
        return (u(f, i) << 24) | (u(f, i + 1) << 16) | (u(f, i + 2) << 8) | u(f, i + 3);
    }

    private static int[] hex(String h) {
        int[] b = new int[h.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = Integer.parseInt(h.substring(i * 2, i * 2 + 2), 16);
        return b;
    }

    /** AA BB LEN body SUM(2): LEN = body + 2, SUM = 16-bit sum of the body */
    public static byte[] frame(int... body) {
        byte[] f = new byte[body.length + 5];
        f[0] = (byte) 0xAA;
        f[1] = (byte) 0xBB;
        f[2] = (byte) (body.length + 2);
        int sum = 0;
        for (int i = 0; i < body.length; i++) {
            f[3 + i] = (byte) body[i];
            sum += body[i] & 0xff;
        }
        f[f.length - 2] = (byte) (sum >> 8);
        f[f.length - 1] = (byte) sum;
        return f;
    }
}
