package com.beltenor.huafang.android.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Device stand-in for the BLE advertisements of the PCs nearby: every PC of the `pc` setting
 * ("NAME,HOST:PORT,MAC" items separated by ';', as the PC peer prints it) is heard by the app's running BLE
 * scans as the beacon ble/beacon/BleScanCallback parses: a service UUID "a6cce8" + [code 1][IPv4][port, low
 * byte first][MAC], and the PC's name; an item without HOST (NAME,:PORT,MAC) advertises no address (0.0.0.0).
 * A PC advertises all the time, so tick() delivers them again each second.
 */
public final class PcBeacons {
    private final List<ScanResult> beacons = new ArrayList<>();
    private long last = -1;

    public PcBeacons(String setting) throws Exception {
        for (String pc : setting.split(";")) {
            if (pc.isBlank()) continue;
            String[] f = pc.trim().split(",");
            String[] hostPort = f[1].split(":");
            beacons.add(beacon(f[0], hostPort[0], Integer.parseInt(hostPort[1]), f[2]));
        }
    }

    public static ScanResult beacon(String name, String host, int port, String mac) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(13).put((byte) 1).put(host.isEmpty() ? new byte[4] : InetAddress.getByName(host).getAddress()).put((byte) port).put((byte) (port >> 8));
        for (String part : mac.split(":")) b.put((byte) Integer.parseInt(part, 16));
        StringBuilder hex = new StringBuilder("a6cce8");
        for (byte x : b.array()) hex.append(String.format("%02x", x));
        UUID uuid = UUID.fromString(hex.insert(8, '-').insert(13, '-').insert(18, '-').insert(23, '-').toString());
        byte[] le = ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        adv.write(new byte[] {2, 0x01, 0x06, 17, 0x07}); // flags; complete list of 128-bit service UUIDs (little-endian)
        for (int i = 15; i >= 0; i--) adv.write(le[i]);
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        adv.write(n.length + 1);
        adv.write(0x09); // complete local name
        adv.write(n);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac.toUpperCase());
        shadowOf(device).setName(name);
        return new ScanResult(device, ScanRecord.parseFromBytes(adv.toByteArray()), -50, SystemClock.elapsedRealtimeNanos());
    }

    /** Lets the running scans hear every PC, at most once a second of the app's clock. */
    public void tick() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        long now = SystemClock.uptimeMillis();
        if (beacons.isEmpty() || !adapter.isEnabled() || (last >= 0 && now - last < 1000)) return;
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) return;
        last = now;
        for (ScanCallback scan : new ArrayList<>(shadowOf(scanner).getScanCallbacks()))
            for (ScanResult beacon : beacons) scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, beacon);
    }
}
