package ble.beacon;

import android.bluetooth.BluetoothAdapter;

import kotlin.jvm.functions.Function0;

/** Lazy initialisers of BeaconManager: kind 0 the default Bluetooth adapter, kind 1 the log tag. */
public final class DefaultInitializer implements Function0<Object> {
    public final int kind;

    public DefaultInitializer(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return kind == 0 ? BluetoothAdapter.getDefaultAdapter() : "BeaconManager";
    }
}
