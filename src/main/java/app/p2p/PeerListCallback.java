/*
 * Processes a fresh peer list for one of two owners, chosen by id. Both paths replace the owner's
 * stored peer list with the new devices and log each with its index, address, status label and
 * name. For a P2pDiscoverer (id 0) the list tracks targetMac, widening it to a full address or
 * ending tracking once that device is invited. For a WifiP2pClientHelper (any other id) it looks
 * for the server device and, on the first match, stores it and wakes threads waiting on the
 * helper's lock.
 */
package app.p2p;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.text.TextUtils;

import com.beltenor.common.Logger;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class PeerListCallback implements WifiP2pManager.PeerListListener {
    public final int id;
    public final WifiP2pManager.ConnectionInfoListener target;

    public PeerListCallback(WifiP2pManager.ConnectionInfoListener target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onPeersAvailable(WifiP2pDeviceList wifiP2pDeviceList) {
        // The target's runtime type must match id, or a cast below throws ClassCastException.
        int i = this.id;
        WifiP2pManager.ConnectionInfoListener connectionInfoListener = this.target;
        switch (i) {
            case 0:
                P2pDiscoverer p2pDiscoverer = (P2pDiscoverer) connectionInfoListener;
                String str = p2pDiscoverer.tag;
                Logger.i(str, "->onPeersAvailable----------------->>>>>>> \n size:" + wifiP2pDeviceList.getDeviceList().size() + " \n ser_p2p_mac:" + p2pDiscoverer.defaultMac);
                ArrayList arrayList = p2pDiscoverer.peers;
                // Clearing before adding means peers holds only the latest list, never a merge
                // with earlier scans.
                arrayList.clear();
                arrayList.addAll(wifiP2pDeviceList.getDeviceList());
                int i3 = 0;
                // Changes to targetMac made for one device apply to every later device in the same
                // pass.
                for (Object obj : arrayList) {
                    int i4 = i3 + 1;
                    // The index goes negative only after int overflow, which the Kotlin helper
                    // reports by throwing.
                    if (i3 >= 0) {
                        WifiP2pDevice wifiP2pDevice = (WifiP2pDevice) obj;
                        // obj and this lookup both give the element at the current index.
                        Object obj2 = arrayList.get(i3);
                        WifiP2pDevice wifiP2pDevice2 = (WifiP2pDevice) obj2;
                        StringBuilder sb = new StringBuilder("->PeerListListener ").append(i3).append(" address:");
                        sb.append(wifiP2pDevice2.deviceAddress);
                        sb.append(" state:");
                        int i5 = wifiP2pDevice2.status;
                        // Status follows the WifiP2pDevice constants 0 CONNECTED, 1 INVITED, 2
                        // FAILED, 3 AVAILABLE, 4 UNAVAILABLE; any other value logs Unknown.
                        sb.append(i5 != 0 ? i5 != 1 ? i5 != 2 ? i5 != 3 ? i5 != 4 ? "Unknown" : "\u4e0d\u53ef\u7528" : "可用" : "失败" : "邀请" : "已连接");
                        sb.append(" name:");
                        sb.append(wifiP2pDevice2.deviceName);
                        sb.append(" address:");
                        sb.append(wifiP2pDevice2.deviceAddress);
                        Logger.i(str, sb.toString());
                        // Example: with targetMac "02:1a" and an available peer
                        // "02:1a:3b:4c:5d:6e", targetMac becomes the full address, so later peers
                        // must match all of it; the prefix match is case-sensitive.
                        if (!TextUtils.isEmpty(p2pDiscoverer.targetMac)) {
                            String str2 = wifiP2pDevice2.deviceAddress;
                            // For an available device, targetMac is
                            // overwritten with the device's own address string.
                            if (StringsKt.startsWith(str2, p2pDiscoverer.targetMac, false) && wifiP2pDevice2.status == WifiP2pDevice.AVAILABLE) {
                                String str3 = wifiP2pDevice2.deviceAddress;
                                p2pDiscoverer.targetMac = str3;
                            }
                            String str4 = wifiP2pDevice2.deviceAddress;
                            // This check reads targetMac after the line above may have rewritten
                            // it. An invited device clears both pending flags
                            // and targetMac, which ends tracking for the rest of this list.
                            if (StringsKt.startsWith(str4, p2pDiscoverer.targetMac, false) && wifiP2pDevice2.status == WifiP2pDevice.INVITED) {
                                p2pDiscoverer.connectPending = false;
                                p2pDiscoverer.retryPending = false;
                                p2pDiscoverer.targetMac = "";
                            }
                        }
                        i3 = i4;
                    } else {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                }
                return;
            default:
                WifiP2pClientHelper wifiP2pClientHelper = (WifiP2pClientHelper) connectionInfoListener;
                Logger.i(wifiP2pClientHelper.tag, "->onPeersAvailable----------------->>>>>>> \n size:" + wifiP2pDeviceList.getDeviceList().size() + " \n ser_p2p_mac:" + wifiP2pClientHelper.serverMac);
                ArrayList arrayList2 = wifiP2pClientHelper.pendingPeers;
                // pendingPeers is replaced the same way and holds only this scan's devices.
                arrayList2.clear();
                arrayList2.addAll(wifiP2pDeviceList.getDeviceList());
                int i7 = 0;
                for (Object obj3 : arrayList2) {
                    int i8 = i7 + 1;
                    if (i7 >= 0) {
                        WifiP2pDevice wifiP2pDevice3 = (WifiP2pDevice) obj3;
                        Object obj4 = arrayList2.get(i7);
                        WifiP2pDevice wifiP2pDevice4 = (WifiP2pDevice) obj4;
                        String str5 = wifiP2pClientHelper.tag;
                        StringBuilder sb2 = new StringBuilder("->PeerListListener ").append(i7).append(" address:");
                        sb2.append(wifiP2pDevice4.deviceAddress);
                        sb2.append(" state:");
                        int i9 = wifiP2pDevice4.status;
                        sb2.append(i9 != 0 ? i9 != 1 ? i9 != 2 ? i9 != 3 ? i9 != 4 ? "Unknown" : "\u4e0d\u53ef\u7528" : "可用" : "失败" : "邀请" : "已连接");
                        sb2.append(" name:");
                        sb2.append(wifiP2pDevice4.deviceName);
                        sb2.append(" address:");
                        sb2.append(wifiP2pDevice4.deviceAddress);
                        Logger.i(str5, sb2.toString());
                        // Reading and updating discoveryEnabled and peerDevice under the helper's
                        // lock lets a thread waiting on it see both once notified.
                        synchronized (wifiP2pClientHelper.lock) {
                            if (wifiP2pClientHelper.discoveryEnabled) {
                                String str6 = wifiP2pClientHelper.serverMac;
                                String str7 = wifiP2pDevice4.deviceAddress;
                                if (wifiP2pClientHelper.isSameP2pDevice(str6, str7)) {
                                    Logger.d(wifiP2pClientHelper.tag, "->checkCurrentP2p=true pcMac:" + wifiP2pClientHelper.serverMac + " thisMac:" + wifiP2pDevice4.deviceAddress);
                                    wifiP2pClientHelper.peerDevice = wifiP2pDevice4;
                                    // Turning discoveryEnabled off makes this the only peer stored
                                    // for the scan; later matches in the list are ignored until it
                                    // is enabled again.
                                    wifiP2pClientHelper.discoveryEnabled = false;
                                    // Wakes every thread waiting on lock, not only one, so each
                                    // can read peerDevice.
                                    wifiP2pClientHelper.lock.notifyAll();
                                }
                            }
                            i7 = i8;
                        }
                    } else {
                        // Same overflow guard as in the id 0 path.
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                }
                return;
        }
    }
}
