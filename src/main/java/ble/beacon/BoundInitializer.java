package ble.beacon;

import kotlin.jvm.functions.Function0;

/** Lazy initialiser bound to a BeaconManager: its BLE scanner (read once Bluetooth is on). */
public final class BoundInitializer implements Function0<Object> {
    public final int kind;
    public final BeaconManager manager;

    public BoundInitializer(int kind, BeaconManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public Object invoke() {
        return manager.getAdapter().getBluetoothLeScanner();
    }
}
