/*
 * Single WifiP2pManager action listener whose id selects which request it answers and how target
 * is cast: 0 cancelConnect, 1 discoverPeers and 2 stopPeerDiscovery on a P2pDiscoverer, and any
 * other id removeGroup on a P2pServiceHelp. Most branches only log. Discovery ties two
 * P2pDiscoverer flags together: a BUSY failure while a connect is pending marks a retry, and the
 * next successful discovery clears both flags and reports 0 to the connect callback. A removeGroup
 * result, success or failure, always continues with createGroup.
 */
package app.p2p;

import android.net.wifi.p2p.WifiP2pManager;

import com.beltenor.common.Logger;

import listener.PcIpListener;

public final class ActionCallback implements WifiP2pManager.ActionListener {
    public final int id;
    public final Object target;

    public ActionCallback(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onFailure(int i) {
        // The id must match the runtime type of target; a mismatched pair fails the cast with
        // ClassCastException.
        switch (this.id) {
            case 0:
                Logger.i(((P2pDiscoverer) this.target).tag, "->disconnect->cancelConnect->onFailure->reason:" + i);
                return;
            case 1:
                P2pDiscoverer p2pDiscoverer = (P2pDiscoverer) this.target;
                String str = p2pDiscoverer.tag;
                // Reason codes follow WifiP2pManager: 0 ERROR, 1 P2P_UNSUPPORTED, 2 BUSY, 3
                // NO_SERVICE_REQUESTS; any other value returns without a log.
                if (i == 0) {
                    Logger.e(str, "->discover->onFailure->ERROR");
                    return;
                } else if (i == 1) {
                    Logger.e(str, "->discover->onFailure->P2P_UNSUPPORTED");
                    return;
                } else if (i != 2) {
                    if (i != 3) {
                        return;
                    }
                    Logger.e(str, "->discover->onFailure->NO_SERVICE_REQUESTS");
                    return;
                } else {
                    Logger.e(str, "->discover->onFailure->BUSY");
                    // Only BUSY arms a retry, and only while a connect is pending; onSuccess
                    // consumes the flag.
                    if (p2pDiscoverer.connectPending) {
                        p2pDiscoverer.retryPending = true;
                        return;
                    }
                    return;
                }
            case 2:
                Logger.i(((P2pDiscoverer) this.target).tag, "->stopDiscover--停止扫描-->onFailure");
                return;
            default:
                if (i == 0) {
                    Logger.e("WifiP2PServiceHelp", "P2pManager->removeGroup->onFailure->ERROR");
                } else if (i == 1) {
                    Logger.e("WifiP2PServiceHelp", "P2pManager->removeGroup->onFailure->P2P_UNSUPPORTED");
                } else if (i == 2) {
                    Logger.e("WifiP2PServiceHelp", "P2pManager->removeGroup->onFailure->BUSY");
                }
                ((P2pServiceHelp) this.target).createGroup();
                return;
        }
    }

    @Override
    public final void onSuccess() {
        switch (this.id) {
            case 0:
                Logger.i(((P2pDiscoverer) this.target).tag, "->disconnect->cancelConnect->onSuccess");
                return;
            case 1:
                P2pDiscoverer p2pDiscoverer = (P2pDiscoverer) this.target;
                Logger.i(p2pDiscoverer.tag, "->discover->onSuccess");
                // Without a prior BUSY retry, success only logs; with one, both flags reset before
                // the callback so a later failure can arm them again.
                if (p2pDiscoverer.retryPending) {
                    p2pDiscoverer.retryPending = false;
                    p2pDiscoverer.connectPending = false;
                    PcIpListener pcIpListener = p2pDiscoverer.connectCallback;
                    if (pcIpListener != null) {
                        pcIpListener.onResponse(0);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                Logger.i(((P2pDiscoverer) this.target).tag, "->stopDiscover--停止扫描-->onSuccess");
                return;
            default:
                Logger.i("WifiP2PServiceHelp", "removeGroup  onSuccess");
                ((P2pServiceHelp) this.target).createGroup();
                return;
        }
    }
}
