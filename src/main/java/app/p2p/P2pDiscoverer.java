/*
 * Owns a Wi-Fi Direct manager and channel for peer discovery and client connections. Requests go
 * out through discover, stopDiscover and cancelConnection, answered by ActionCallback ids 1, 2 and
 * 0. When connection info for a formed group arrives, it asks for group details so
 * GroupInfoCallback can report the owner's address to connectCallback. The peers, targetMac,
 * connectPending and retryPending state is mostly updated by those callbacks.
 */
package app.p2p;

import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import com.beltenor.common.AppConfigure;
import listener.PcIpListener;
import com.beltenor.manager.P2pDiscovererReceiver;

import java.util.ArrayList;

public final class P2pDiscoverer implements WifiP2pManager.ConnectionInfoListener {
    /**
     * Same object as P2pHolder.instance; reading either one first builds the discoverer.
     */
    public static final P2pDiscoverer shared = P2pHolder.instance;
    public final WifiP2pManager.Channel channel;
    public PcIpListener connectCallback;
    public boolean discovering;
    public final WifiP2pManager manager;
    public final String tag;
    public boolean active;
    public final String defaultMac;
    public final Object lock;
    public final ArrayList peers;
    public String targetMac;
    /**
     * Set when a discovery fails with BUSY during a pending connect; the next successful discovery
     * clears it and reports to connectCallback.
     */
    public boolean retryPending;
    public boolean connectPending;
    public final P2pDiscovererReceiver listener;

    public P2pDiscoverer() {
        // "wifip2p" is the Wi-Fi P2P system service name; without that service both manager and
        // channel stay null and every request below is skipped.
        WifiP2pManager wifiP2pManager = (WifiP2pManager) AppConfigure.getContext().getSystemService("wifip2p");
        // Using the main looper delivers the channel's callbacks on the main thread.
        WifiP2pManager.Channel channel = wifiP2pManager != null ? wifiP2pManager.initialize(AppConfigure.getContext(), Looper.getMainLooper(), null) : null;
        this.manager = wifiP2pManager;
        this.channel = channel;
        this.tag = "P2PDiscoverHelper";
        this.defaultMac = "02:00:00:00:00:00";
        this.lock = new Object();
        this.peers = new ArrayList();
        this.active = true;
        this.targetMac = "";
        this.listener = new P2pDiscovererReceiver(this);
        // The receiver is built around this instance and registered as soon as the discoverer is
        // created.
        P2pFlags.register(this.listener);
    }

    public final void setDiscovering(boolean discovering) {
        this.discovering = discovering;
    }

    public final void setConnectCallback(PcIpListener connectCallback) {
        this.connectCallback = connectCallback;
    }

    public final WifiP2pManager.Channel getChannel() {
        return this.channel;
    }

    public final WifiP2pManager getManager() {
        return this.manager;
    }

    public final void setTargetMac(String targetMac) {
        this.targetMac = targetMac;
    }

    public final String getTargetMac() {
        return this.targetMac;
    }

    /** One round of peer discovery; its result comes back through ActionCallback id 1. */
    public final void discover() {
        if (this.manager != null) {
            this.manager.discoverPeers(this.channel, new ActionCallback(1, this));
        }
    }

    public final void cancelConnection() {
        this.targetMac = "";
        // Discovery stops before the connect is cancelled; clearing targetMac first keeps
        // PeerListCallback from matching peers against the old target.
        stopDiscover();
        WifiP2pManager wifiP2pManager = this.manager;
        if (wifiP2pManager != null) {
            wifiP2pManager.cancelConnect(this.channel, new ActionCallback(0, this));
        }
    }

    public final void stopDiscover() {
        this.discovering = false;
        WifiP2pManager wifiP2pManager = this.manager;
        if (wifiP2pManager != null) {
            WifiP2pManager.Channel channel = this.channel;
            wifiP2pManager.stopPeerDiscovery(channel, new ActionCallback(2, this));
        }
    }

    @Override
    public final void onConnectionInfoAvailable(WifiP2pInfo wifiP2pInfo) {
        // Info without a formed group is ignored, so no group query is made.
        if (wifiP2pInfo == null || !wifiP2pInfo.groupFormed) {
            return;
        }
        WifiP2pManager wifiP2pManager = this.manager;
        if (wifiP2pManager != null) {
            WifiP2pManager.Channel channel = this.channel;
            wifiP2pManager.requestGroupInfo(channel, new GroupInfoCallback(0, this, wifiP2pInfo));
        }
    }
}
