package pairing;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.DispatchTask;
import ble.beacon.MessageDispatcher;

/**
 * Bonds the phone with a PC over classic Bluetooth. The bond state is polled once a second for up
 * to 30 s (DispatchTask kind 2); the result (what 1 bonded, 0 failed) goes through the handler
 * (MessageDispatcher kind 1) to the callback.
 */
public final class BluetoothPair {
    public final String pcMac;
    public BtSocketCallBack callback;
    public BluetoothDevice device;
    public int count;
    public final Handler handler = new Handler(Looper.getMainLooper(), new MessageDispatcher(1, this));
    private final DispatchTask poll = new DispatchTask(2, this, handler);

    public BluetoothPair(String pcMac, BtSocketCallBack callback) {
        this.pcMac = pcMac;
        this.callback = callback;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        try {
            device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(pcMac);
        } catch (Exception e) {
            handler.sendEmptyMessage(0);
            return;
        }
        if (device.getBondState() != BluetoothDevice.BOND_BONDED && !device.createBond()
                && device.getBondState() != BluetoothDevice.BOND_BONDING) {
            handler.sendEmptyMessage(0);
            return;
        }
        handler.post(poll);
    }

    /** Stops polling. */
    public void free() {
        handler.removeCallbacks(poll);
    }

    /** Drops the callback and device once the result has been delivered. */
    public void release() {
        free();
        callback = null;
        device = null;
    }
}
