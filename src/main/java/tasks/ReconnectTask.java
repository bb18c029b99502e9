package tasks;

import app.p2p.P2pDiscoverer;
import app.p2p.WifiP2pClientHelper;
import app.transport.NettyClient;

/**
 * kind 2: keeps P2P peer discovery running (every 5 s) while a P2pDiscoverer connect is in progress.
 * kind 3: after the phone left a group it owned, rediscovers and joins the server's group once
 * the peer list shows the server (WifiP2pClientHelper). kind 4: reconnects a NettyClient.
 */
public class ReconnectTask implements Runnable {
    public final int kind;
    public final Object target;

    public ReconnectTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                P2pDiscoverer discoverer = (P2pDiscoverer) target;
                try {
                    while (discoverer.discovering) {
                        discoverer.discover();
                        Thread.sleep(5000);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return;
            }
            case 3: {
                WifiP2pClientHelper helper = (WifiP2pClientHelper) target;
                synchronized (helper.lock) {
                    helper.peerDevice = null;
                    helper.discoveryEnabled = true;
                }
                helper.discoverPeers();
                synchronized (helper.lock) {
                    try {
                        // PeerListCallback notifies once the server shows up in a peer list.
                        if (helper.peerDevice == null) helper.lock.wait(15000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    if (helper.peerDevice != null) helper.connectTo(helper.peerDevice.deviceAddress);
                }
                return;
            }
            default:
                ((NettyClient) target).reconnect();
        }
    }
}
