/*
 * Receives BleScanCallback's results: the iBeacon id string, and PCs first seen, seen again, or
 * cleared.
 */
package ble.beacon;

import com.beltenor.bluetooth.entity.BluetoothData;

public interface BeaconListener {
    void onIbenacon(String str);

    void onScanRemove(BluetoothData bluetoothData);

    void onScanResult(BluetoothData bluetoothData);

    void onScanUpdate(BluetoothData bluetoothData);
}
