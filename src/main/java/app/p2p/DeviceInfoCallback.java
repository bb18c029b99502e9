/*
 * Receives a device's P2P identity, logs it and passes its name and MAC address to a PcIpListener.
 */
package app.p2p;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import com.beltenor.common.Logger;
import listener.PcIpListener;

public final class DeviceInfoCallback implements WifiP2pManager.DeviceInfoListener {
    public final P2pDiscoverer discoverer;
    public final PcIpListener target;

    /**
     * The discoverer supplies only the log tag.
     */
    public DeviceInfoCallback(P2pDiscoverer p2pDiscoverer, PcIpListener callback) {
        this.discoverer = p2pDiscoverer;
        this.target = callback;
    }

    @Override
    public final void onDeviceInfoAvailable(WifiP2pDevice wifiP2pDevice) {
        P2pDiscoverer p2pDiscoverer = this.discoverer;
        Logger.e(p2pDiscoverer.tag, "deviceName=" + (wifiP2pDevice != null ? wifiP2pDevice.deviceName : null) + " ,deviceAddress=" + (wifiP2pDevice != null ? wifiP2pDevice.deviceAddress : null));
        // A null device is only logged, as two nulls, and the listener is not called.
        if (wifiP2pDevice != null) {
            String str = wifiP2pDevice.deviceName;
            String str2 = wifiP2pDevice.deviceAddress;
            this.target.onP2PName(str, str2);
        }
    }
}
