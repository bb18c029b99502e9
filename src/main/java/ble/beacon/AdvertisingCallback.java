/*
 * Logs each advertising-set lifecycle event from the Bluetooth LE stack under the BLE log tag,
 * adding this callback's hash code to every line so entries from different instances can be told
 * apart. Its one side effect is in onAdvertisingSetStarted, which publishes the started set into
 * BeaconManager's static field. MessageDispatcher kind 0 later reads that field to disable, clear
 * and re-enable the set.
 */
package ble.beacon;

import android.bluetooth.le.AdvertisingSet;
import android.bluetooth.le.AdvertisingSetCallback;

import com.beltenor.common.Logger;

import app.dispatch.SystemAudioForwarder;


public final class AdvertisingCallback extends AdvertisingSetCallback {
    @Override
    public final void onAdvertisingEnabled(AdvertisingSet advertisingSet, boolean z, int status) {
        super.onAdvertisingEnabled(advertisingSet, z, status);
        Logger.d(SystemAudioForwarder.bleLogTag(), "AdService->onAdvertisingEnabled enable:" + z + " status:" + status + " hashCode:" + hashCode());
    }

    @Override
    public final void onAdvertisingSetStarted(AdvertisingSet advertisingSet, int txPower, int status) {
        super.onAdvertisingSetStarted(advertisingSet, txPower, status);
        // Stored whatever the status is; on a failed start the set passed in may be null, so every
        // reader has to null-check the field before use.
        BeaconManager.advertisingSet = advertisingSet;
        StringBuilder message = new StringBuilder("AdService->onAdvertisingSetStarted txPower:").append(txPower).append(" status:").append(status).append(" hashCode:");
        message.append(hashCode());
        Logger.d(SystemAudioForwarder.bleLogTag(), message.toString());
    }

    @Override
    public final void onAdvertisingSetStopped(AdvertisingSet advertisingSet) {
        super.onAdvertisingSetStopped(advertisingSet);
        Logger.d(SystemAudioForwarder.bleLogTag(), "AdService->onAdvertisingSetStopped AdvertisingSet:" + advertisingSet + " hashCode:" + hashCode());
    }

    @Override
    public final void onPeriodicAdvertisingEnabled(AdvertisingSet advertisingSet, boolean z, int status) {
        super.onPeriodicAdvertisingEnabled(advertisingSet, z, status);
        Logger.d(SystemAudioForwarder.bleLogTag(), "AdService->onPeriodicAdvertisingEnabled enable:" + z + " status:" + status + " hashCode:" + hashCode());
    }
}
