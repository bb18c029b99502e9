/*
 * Runs the Bluetooth LE scan: startScan hands results to a BleScanCallback, which parses each
 * advertisement in the shared byte buffer, records entries in the devices map under lock and
 * notifies the listener. The adapter and scanner are fetched lazily, and stopScan only touches the
 * scanner once it has been created. A Handler made on the constructing thread schedules the
 * staleCheck task. The static advertisingSet is filled in by AdvertisingCallback.
 */
package ble.beacon;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.AdvertisingSet;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.ParcelUuid;

import com.beltenor.bluetooth.entity.BluetoothData;
import com.beltenor.common.Logger;

import app.dispatch.DispatchTask;
import app.dispatch.SystemAudioForwarder;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class BeaconManager {

    /**
     * Set by AdvertisingCallback when a set starts; being static, it is shared by every manager
     * and read by MessageDispatcher kind 0.
     */
    public static AdvertisingSet advertisingSet;
    public static final Lazy logger = LazyKt.lazy(new DefaultInitializer(1));
    public BeaconListener listener;
    /**
     * First four hex digits a service UUID must start with, before the "eb" or "e8" type digits,
     * for BleScanCallback to decode it.
     */
    public String uuidPrefix = "a6cc";
    /**
     * Entries keyed by the mac string of each BluetoothData and guarded by lock; insertion order
     * is kept, so clear reports removals oldest first.
     */
    public final LinkedHashMap devices = new LinkedHashMap();
    public final ArrayList scanResults = new ArrayList();
    public final Lazy leScanner = LazyKt.lazy(new BoundInitializer(0, this));
    public final Lazy bluetoothAdapter;
    public final BleScanCallback scanCallback;
    /**
     * Monitor for devices only; parsing in BleScanCallback synchronizes on the manager itself
     * instead.
     */
    public final Object lock;
    public final DispatchTask staleCheck;
    public final Handler handler;
    /**
     * Scratch space reused for every parsed advertisement, which is why parsing holds the
     * manager's monitor.
     */
    public final ByteBuffer buffer;
    public final ScanSettings scanSettings;
    /**
     * True only between a successful startScan and the next stopScan, letting stopScan skip the
     * scanner call when nothing runs.
     */
    public boolean scanning;

    public BeaconManager() {
        Logger.e(SystemAudioForwarder.bleLogTag(), "init-----------");
        this.bluetoothAdapter = LazyKt.lazy(new DefaultInitializer(0));
        new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000180f-0000-1000-8000-00805f9b34fb")).build();
        this.scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        this.scanCallback = new BleScanCallback(this);
        this.lock = new Object();
        // The no-argument Handler binds to the calling thread's Looper, so the manager must be
        // built on a thread that has one.
        Handler handler = new Handler();
        this.staleCheck = new DispatchTask(1, this, handler);
        this.handler = handler;
        this.buffer = ByteBuffer.allocate(100);
        new Handler(new MessageDispatcher(0, this));
        new AdvertisingCallback();
    }

    public final BluetoothAdapter getAdapter() {
        return (BluetoothAdapter) this.bluetoothAdapter.getValue();
    }

    /**
     * Starts the BLE scan whose results BleScanCallback turns into BluetoothData for the listener,
     * and the check (every 10 s) that drops PCs not heard for 30 s. Needs Bluetooth on.
     */
    @SuppressLint("MissingPermission")
    public final boolean startScan() {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        // Stops any running scan and cancels a queued stale check first, so calling startScan
        // twice restarts rather than stacking scans and checks.
        stopScan();
        BluetoothLeScanner scanner = (BluetoothLeScanner) this.leScanner.getValue();
        if (scanner == null) {
            return false;
        }
        // A null filter list delivers every advertisement, using the low-latency settings built in
        // the constructor.
        scanner.startScan(null, this.scanSettings, this.scanCallback);
        this.scanning = true;
        this.handler.postDelayed(this.staleCheck, 10000);
        return true;
    }

    @SuppressLint("MissingPermission")
    public final void stopScan() {
        // Runs even when not scanning, so a check queued by an earlier start is cancelled.
        this.handler.removeCallbacks(this.staleCheck);
        if (!this.scanning) {
            return;
        }
        this.scanning = false;
        BluetoothAdapter adapter = getAdapter();
        // isInitialized avoids creating the scanner just to stop it; with Bluetooth off the
        // scanner call is skipped but scanning still becomes false.
        if (adapter != null && adapter.isEnabled() && this.leScanner.isInitialized()) {
            BluetoothLeScanner scanner = (BluetoothLeScanner) this.leScanner.getValue();
            if (scanner != null) {
                scanner.stopScan(this.scanCallback);
            }
        }
    }

    /** Forgets every PC heard so far (each is reported removed), so a new scan reports them afresh. */
    public final void clear() {
        synchronized (this.lock) {
            // Walks a copy of the values while the lock is held through every listener callback,
            // then empties the map.
            for (Object value : new ArrayList<>(this.devices.values())) {
                if (this.listener != null) {
                    this.listener.onScanRemove((BluetoothData) value);
                }
            }
            this.devices.clear();
        }
    }
}
