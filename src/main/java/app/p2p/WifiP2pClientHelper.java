/*
 * Acts as the Wi-Fi P2P client side. It gets the system manager and a main-looper channel,
 * registers a WifiP2pClientReceiver with P2pFlags, discovers peers, connects to a peer, and asks
 * for group info once connection info reports a formed group. Connect failures come back through
 * WifiP2pActionCallback kind 0, which reads connecting and retries and calls connectTo again; its
 * onSuccess clears both. Every platform call is skipped when the manager is null.
 */
package app.p2p;

import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger;
import com.beltenor.manager.WifiP2pClientReceiver;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import shared.DataSource;

public final class WifiP2pClientHelper implements WifiP2pManager.ConnectionInfoListener {
    public static final int DEFAULT_KIND = 0;

    static {
        // reading the field makes sure P2pFlags is initialized
        int flags = P2pFlags.flags;
    }

    public final String tag = "WifiP2PClientHelper";
    public String serverMac = "";

    public final Object lock = new Object();

    public boolean discoveryEnabled = true;

    public final ArrayList pendingPeers = new ArrayList();

    public final WifiP2pManager manager;
    public final WifiP2pManager.Channel channel;
    public WifiP2pDevice peerDevice;
    public boolean connecting;
    /** Connect retries since the last success (WifiP2pActionCallback). */
    public int retries;
    public DataSource pendingRequest;

    public WifiP2pClientHelper() {
        Object systemService = AppConfigure.getContext().getSystemService("wifip2p");

        WifiP2pManager manager = (WifiP2pManager) systemService;
        if (manager != null) {
            // No ChannelListener is passed, so loss of the framework connection is not reported to
            // this object.
            channel = manager.initialize(AppConfigure.getContext(), Looper.getMainLooper(), null);
        } else {
            channel = null;
        }
        this.manager = manager;
        // The receiver is given this helper, so broadcasts it handles can reach this instance.
        P2pFlags.register(new WifiP2pClientReceiver(this));
    }

    /**
     * Compares the PC's P2P MAC with this device's. If either one is empty the mismatch is logged
     * and false is returned.
     */
    public final boolean isSameP2pDevice(String pcMac, String thisMac) {
        // TextUtils.isEmpty treats null as empty, so a missing MAC on either side also returns
        // false.
        if (android.text.TextUtils.isEmpty(pcMac) || android.text.TextUtils.isEmpty(thisMac)) {
            Logger.e(tag, "->checkCurrentP2p=false pcMac:" + pcMac + " thisMac:" + thisMac);
            return false;
        }
        // The comparison ignores case, so aa:bb:cc:dd:ee:ff matches AA:BB:CC:DD:EE:FF.
        return StringsKt.equals(pcMac, thisMac, true);
    }

    /**
     * Connects to the given peer as client (group owner intent 0, push-button WPS).
     */
    public final void connectTo(String deviceAddress) {
        WifiP2pConfig config = new WifiP2pConfig();
        // Only the config gets the lowercased address; the callback keeps the string as given, and
        // each retry lowercases it again.
        String lower = deviceAddress.toLowerCase(java.util.Locale.getDefault());
        config.deviceAddress = lower;

        // Intent ranges from 0 to 15, and 0 is the weakest claim to be group owner.
        config.groupOwnerIntent = 0;
        config.wps.setup = WpsInfo.PBC;

        Logger.e(tag, "manager=" + (manager == null));
        // Set before the manager check; WifiP2pActionCallback retries only while this is true.
        connecting = true;


        if (manager != null) {

            manager.connect(channel, config, new WifiP2pActionCallback(0, this, deviceAddress));

        }
    }

    /**
     * Kicks off peer discovery. On API 33+ with platform support we prefer the Wi-Fi social
     * channel constrained discovery (discoverPeersOnSocialChannels); otherwise we fall back to the
     * classic broadcast discoverPeers.
     */
    public final void discoverPeers() {

        Logger.i(tag, "->discover->ser_p2p_mac:" + serverMac);


        int sdk = android.os.Build.VERSION.SDK_INT;

        // The SDK check comes first because isChannelConstrainedDiscoverySupported exists only
        // from API 33, so older releases never call it.
        boolean isConstrained = sdk >= 33 && manager != null && manager.isChannelConstrainedDiscoverySupported();
        if (isConstrained) {


            WifiP2pManager.Channel channel = this.channel;
            // Throws NullPointerException if the channel could not be created.
            Intrinsics.checkNotNull(channel);

            manager.discoverPeersOnSocialChannels(channel,
                    new ChannelActionCallback(this, 1));
        } else {

            if (manager != null) {

                manager.discoverPeers(channel, new ChannelActionCallback(this, 2));
            }
        }
    }


    @Override
    public final void onConnectionInfoAvailable(WifiP2pInfo info) {
        // Connection info can also arrive with no group formed; only a formed group leads to
        // requestGroupInfo, and the info is passed on to GroupInfoCallback.
        if (info != null && info.groupFormed) {
            WifiP2pManager manager = this.manager;
            if (manager != null) {
                manager.requestGroupInfo(channel, new GroupInfoCallback(1, this, info));
            }
        }
    }
}
