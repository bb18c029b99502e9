/*
 * Builds one intent filter with the Wi-Fi Direct state, peers, connection, this-device, discovery
 * and request-response actions, and registers the given receiver for it on the application
 * context. From API 33 it also passes the not-exported flag.
 */
package app.p2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;

import com.beltenor.common.AppConfigure;

/** Registers the Wi-Fi Direct broadcast receivers of the P2P helpers for the system's P2P actions. */
public final class P2pFlags {
    /** Receiver flags: RECEIVER_NOT_EXPORTED from API 33 (system broadcasts still arrive). */
    public static final int flags = Build.VERSION.SDK_INT >= 33 ? Context.RECEIVER_NOT_EXPORTED : 0;

    private P2pFlags() {
    }

    public static void register(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION);
        filter.addAction("android.net.wifi.p2p.action.WIFI_P2P_REQUEST_RESPONSE_CHANGED");
        // flags is nonzero only from API 33, where the three-argument overload exists. Below that
        // the two-argument form is used, so older platforms never receive the flag.
        if (flags != 0) {
            AppConfigure.getApplicationContext().registerReceiver(receiver, filter, flags);
        } else {
            AppConfigure.getApplicationContext().registerReceiver(receiver, filter);
        }
    }
}
