/*
 * Turns the answer to a Wi-Fi P2P device-info request into a group-creation outcome: success with
 * the device name and MAC, or failure with WifiP2pManager.ERROR when no device is given. The kind
 * decides where the listener comes from. Kind 0 holds it directly in target. Any other kind reads
 * P2pServiceHelp.callback when the answer arrives, so a callback set or cleared after the request
 * still decides who is told. WifiP2pActionCallback creates kind 1 after a successful createGroup
 * and passes the channel it was built with.
 */
package app.p2p;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import com.beltenor.common.Logger;

import listener.CreateGroupListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reads the local P2P device name/mac and passes them on: kind 0 to the given listener, other
 * kinds to [P2pServiceHelp.callback]. If no callback is registered the info is dropped.
 */
public final class CreateGroupDeviceInfoCallback implements WifiP2pManager.DeviceInfoListener {
    /**
     * Picks the branch in onDeviceInfoAvailable, and target must match it: a CreateGroupListener
     * for 0 and a P2pServiceHelp otherwise, or the cast throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public CreateGroupDeviceInfoCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDeviceInfoAvailable(WifiP2pDevice device) {
        switch (kind) {
            case 0: {
                CreateGroupListener listener = (CreateGroupListener) target;

                Logger.e("WifiP2PServiceHelp deviceName=" + (device != null ? device.deviceName : null) + "  mac=" + (device != null ? device.deviceAddress : null));
                // No device info (the platform may pass null) reports a failure.
                if (device == null) {
                    listener.createGroupFailure(WifiP2pManager.ERROR);
                    break;
                }
                String nameRaw = device != null ? device.deviceName : null;
                // A device whose name or address is null makes checkNotNull throw a
                // NullPointerException instead of reporting success.
                Intrinsics.checkNotNull(nameRaw);
                String name = nameRaw;
                String macRaw = device != null ? device.deviceAddress : null;
                Intrinsics.checkNotNull(macRaw);
                String mac = macRaw;
                listener.createGroupSuccess(name, mac);
                break;
            }
            default: {
                P2pServiceHelp helper = (P2pServiceHelp) target;

                Logger.e("WifiP2PServiceHelp deviceName=" + (device != null ? device.deviceName : null));
                // Read on each delivery, not captured when the callback was built.
                CreateGroupListener callback = helper.callback;
                if (callback != null && device == null) {
                    callback.createGroupFailure(WifiP2pManager.ERROR);
                } else if (callback != null) {
                    String nameRaw = device != null ? device.deviceName : null;
                    Intrinsics.checkNotNull(nameRaw);
                    String name = nameRaw;
                    String macRaw = device != null ? device.deviceAddress : null;
                    Intrinsics.checkNotNull(macRaw);
                    String mac = macRaw;
                    callback.createGroupSuccess(name, mac);
                }
                break;
            }
        }
    }
}
