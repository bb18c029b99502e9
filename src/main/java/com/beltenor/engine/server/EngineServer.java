/*
 * SDKEngineImpl owns one instance, making a new one on each init, and calls start, stop and
 * refresh. The scan's three onScan callbacks only post a message holding the BluetoothData, so
 * handleScanMessage changes the devices map and notifies ConcreteSubject on the main thread. An
 * add for a known MAC is handled as an update, and an update for an unknown MAC as an add, so each
 * MAC keeps one Device object across reports.
 */
package com.beltenor.engine.server;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.beltenor.bluetooth.entity.BluetoothData;
import com.beltenor.common.Logger;
import com.beltenor.engine.entity.Device;
import com.beltenor.engine.observer.ConcreteSubject;

import java.util.HashMap;

import ble.beacon.BeaconListener;
import ble.beacon.BeaconManager;
import ble.beacon.MessageDispatcher;

/**
 * Discovery of PCs: the BLE beacon scan's results (scan thread) are moved to the main thread
 * (MessageDispatcher kind 3) and turned into Device entries, which ConcreteSubject hands to its
 * observers (the main screen's device list) as added, updated or removed.
 */
public final class EngineServer implements BeaconListener {
    private static final String TAG = "EngineServer";
    public static final int MSG_ADD = 0;
    public static final int MSG_UPDATE = 1;
    public static final int MSG_REMOVE = 2;

    public final BeaconManager beaconManager;
    public final Handler handler = new Handler(Looper.getMainLooper(), new MessageDispatcher(3, this));
    /** Devices reported so far, by the PC's MAC. */
    public final HashMap<String, Device> devices = new HashMap<>();

    public EngineServer() {
        beaconManager = new BeaconManager();
        // Set here, before start can be called, so the first scan results already reach this
        // object.
        beaconManager.listener = this;
    }

    public boolean start() {
        return beaconManager.startScan();
    }

    public void stop() {
        beaconManager.stopScan();
    }

    /** Drops every PC found so far and scans again. */
    public boolean refresh() {
        stop();
        // Clears BeaconManager's record; the devices map here keeps its entries, so a PC seen
        // again after a refresh is handled as an update of its old Device.
        beaconManager.clear();
        return start();
    }

    @Override
    public void onIbenacon(String str) {
        Logger.d(TAG, "iBeacon addressed to this phone: " + str);
    }

    @Override
    public void onScanResult(BluetoothData data) {
        handler.obtainMessage(MSG_ADD, data).sendToTarget();
    }

    @Override
    public void onScanUpdate(BluetoothData data) {
        handler.obtainMessage(MSG_UPDATE, data).sendToTarget();
    }

    @Override
    public void onScanRemove(BluetoothData data) {
        handler.obtainMessage(MSG_REMOVE, data).sendToTarget();
    }

    /**
     * Overwrites every field on each report, so an update replaces the address, port, type and
     * time; devPort and myPort both take the advertised port.
     */
    private static void fill(Device device, BluetoothData data) {
        device.btName = data.name;
        device.btMac = data.mac;
        device.bleMac = data.address;
        device.setDevIp(data.ip);
        device.setDevPort(data.port);
        device.setMyPort(data.port);
        device.setDevType(data.type);
        device.setUpdateTime(data.time);
    }

    public static boolean handleScanMessage(EngineServer server, Message message) {
        BluetoothData data = (BluetoothData) message.obj;
        ConcreteSubject subject = ConcreteSubject.Companion.getInstance();
        Device device = server.devices.get(data.mac);
        switch (message.what) {
            case MSG_ADD:
            case MSG_UPDATE:
                if (device == null) {
                    device = new Device();
                    fill(device, data);
                    server.devices.put(data.mac, device);
                    subject.addDevice(device);
                } else {
                    fill(device, data);
                    subject.update(device);
                }
                return true;
            case MSG_REMOVE:
                // A remove for a MAC never seen is ignored, so observers get no remove without an
                // earlier add.
                if (device != null) {
                    server.devices.remove(data.mac);
                    subject.remove(device);
                }
                return true;
            // Any other message code is reported as not handled.
            default:
                return false;
        }
    }
}
