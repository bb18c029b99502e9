/*
 * WifiP2pManager action listener for a WifiP2pClientHelper, with id naming the request: 0
 * cancelConnect, 1 social-channel peer discovery, 2 peer discovery, 3 removeGroup, and any other
 * stopPeerDiscovery. Most outcomes are only logged. A BUSY discovery failure stops peer discovery
 * through a new id 4 instance, and a removed group starts a ReconnectTask on its own thread.
 */
package app.p2p;

import android.net.wifi.p2p.WifiP2pManager;

import com.beltenor.common.Logger;

import tasks.ReconnectTask;

public final class ChannelActionCallback implements WifiP2pManager.ActionListener {
    public final int id;
    public final WifiP2pClientHelper target;

    public ChannelActionCallback(WifiP2pClientHelper wifiP2pClientHelper, int id) {
        this.id = id;
        this.target = wifiP2pClientHelper;
    }

    @Override
    public final void onFailure(int i) {
        switch (this.id) {
            case 0:
                Logger.i(this.target.tag, "->disconnect->cancelConnect->onFailure->reason:" + i);
                return;
            case 1:
                // Social-channel discovery failures are logged with the raw reason code, unlike
                // the id 2 branch, which names each code.
                Logger.i(this.target.tag, "->discover PeersOnSocialChannels ->onFailure reason:" + i);
                return;
            case 2:
                WifiP2pClientHelper wifiP2pClientHelper = this.target;
                String str = wifiP2pClientHelper.tag;
                if (i == 0) {
                    Logger.e(str, "->discover->onFailure->ERROR");
                    return;
                } else if (i == 1) {
                    Logger.e(str, "->discover->onFailure->P2P_UNSUPPORTED");
                    return;
                } else {
                    // Reason 2 is BUSY; reason 3 and unknown codes return silently.
                    if (i != 2) {
                        return;
                    }
                    WifiP2pManager wifiP2pManager = wifiP2pClientHelper.manager;
                    // Skipped when the helper has no manager, so only the log runs.
                    if (wifiP2pManager != null) {
                        wifiP2pManager.stopPeerDiscovery(wifiP2pClientHelper.channel, new ChannelActionCallback(wifiP2pClientHelper, 4));
                    }
                    Logger.e(str, "->discover->onFailure->BUSY");
                    return;
                }
            case 3:
                Logger.i(this.target.tag, "->removeGroup->onFailure->reason:" + i);
                return;
            // Id 4, created for the BUSY case, lands here along with any other unknown id.
            default:
                Logger.i(this.target.tag, "->stopDisCover--停止扫描-->onFailure");
                return;
        }
    }

    @Override
    public final void onSuccess() {
        switch (this.id) {
            case 0:
                Logger.i(this.target.tag, "->disconnect->cancelConnect->onSuccess");
                return;
            case 1:
                Logger.i(this.target.tag, "->discover PeersOnSocialChannels ->onSuccess");
                return;
            case 2:
                Logger.i(this.target.tag, "->discover->onSuccess");
                return;
            case 3:
                WifiP2pClientHelper wifiP2pClientHelper = this.target;
                Logger.i(wifiP2pClientHelper.tag, "->removeGroup->onSuccess");
                // ReconnectTask gets 3 and the helper; each successful removal starts a separate
                // thread.
                new Thread(new ReconnectTask(3, wifiP2pClientHelper)).start();
                return;
            default:
                Logger.i(this.target.tag, "->stopDisCover--停止扫描-->onSuccess");
                return;
        }
    }
}
