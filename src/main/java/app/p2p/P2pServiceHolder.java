/*
 * Builds the shared P2pServiceHelp once, when this class is initialized, and registers a
 * P2pServiceReceiver through P2pFlags at the same time.
 */
package app.p2p;

import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import com.beltenor.common.AppConfigure;
import com.beltenor.manager.P2pServiceReceiver;

// Creates the shared P2pServiceHelp with the system Wi-Fi P2P manager and a channel on the main
// looper.
public abstract class P2pServiceHolder {
    public static final P2pServiceHelp instance;

    static {
        Object shared = P2pServiceHelp.sharedInstance;
        Object systemService = AppConfigure.getContext().getSystemService("wifip2p");
        WifiP2pManager.Channel channel = null;

        WifiP2pManager manager = (WifiP2pManager) systemService;
        // Without the system service, manager and channel both stay null, and
        // P2pServiceHelp.createGroup then does nothing.
        if (manager != null) {
            channel = manager.initialize(AppConfigure.getContext(), Looper.getMainLooper(), null);
        }
        P2pServiceHelp helper = new P2pServiceHelp();

        helper.manager = manager;
        helper.channel = channel;
        P2pFlags.register(new P2pServiceReceiver());
        instance = helper;
    }
}
