/*
 * Handles WifiP2pGroup answers in three modes chosen by id, each casting target and argument to
 * its own types. Id 0 serves a P2pDiscoverer: when this device joined as a client it reports the
 * owner's MAC and IP to the connect callback. Id 1 serves a WifiP2pClientHelper: it records the
 * owner in pendingRequest, or drops a group this device owns and connects again, or cancels a
 * connection to the wrong server. Any other id serves P2pServiceHelp group creation, removing an
 * owned group, querying device info for a foreign group, or creating a group when none exists.
 */
package app.p2p;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.text.TextUtils;

import com.beltenor.common.Logger;
import com.beltenor.common.NetManager;

import java.lang.reflect.Method;

import listener.CreateGroupListener;
import listener.PcIpListener;
import shared.DataSource;

public final class GroupInfoCallback implements WifiP2pManager.GroupInfoListener {
    public final int id;
    public final Object target;
    public final Object argument;

    public GroupInfoCallback(int id, Object target, Object argument) {
        this.id = id;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onGroupInfoAvailable(WifiP2pGroup wifiP2pGroup) {
        WifiP2pDevice owner;
        switch (this.id) {
            case 0:
                P2pDiscoverer p2pDiscoverer = (P2pDiscoverer) this.target;
                WifiP2pInfo wifiP2pInfo = (WifiP2pInfo) this.argument;
                String str = p2pDiscoverer.tag;
                Logger.i(str, "->onConnectionInfoAvailable:->wifiP2pGroup->info:" + wifiP2pGroup);
                Logger.e(str, "onConnectionInfoAvailable ip=" + NetManager.getP2pIp());
                PcIpListener pcIpListener = p2pDiscoverer.connectCallback;
                // Group owners are skipped; only a client with a callback set reports a remote
                // owner address.
                if (pcIpListener != null && !wifiP2pInfo.isGroupOwner) {
                    String hostAddress = wifiP2pInfo.groupOwnerAddress.getHostAddress();
                    if (hostAddress != null) {
                        Logger.e(str, "onConnectionInfoAvailable owner=".concat(hostAddress));
                        // Both a group and its owner device are needed for the MAC; otherwise the
                        // IP found above is only logged.
                        if (wifiP2pGroup != null && (owner = wifiP2pGroup.getOwner()) != null) {
                            String str2 = owner.deviceAddress;
                            // Arguments are the owner's MAC address first, then its IP string.
                            pcIpListener.onPcIP(str2, hostAddress);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                WifiP2pClientHelper wifiP2pClientHelper = (WifiP2pClientHelper) this.target;
                WifiP2pInfo wifiP2pInfo2 = (WifiP2pInfo) this.argument;
                String str3 = wifiP2pClientHelper.tag;
                Logger.i(str3, "->onConnectionInfoAvailable:->wifiP2pGroup->SDK:" + Build.VERSION.SDK_INT + "\n wifiP2pGroup:" + wifiP2pGroup);
                if (wifiP2pGroup != null) {
                    WifiP2pManager wifiP2pManager = wifiP2pClientHelper.manager;
                    String str4 = wifiP2pClientHelper.serverMac;
                    WifiP2pManager.Channel channel = wifiP2pClientHelper.channel;
                    // When this device owns the group, the group is removed and a connection to
                    // serverMac starts at once without waiting for the removal result; a
                    // successful removal also starts a ReconnectTask via ChannelActionCallback id
                    // 3.
                    if (wifiP2pGroup.isGroupOwner()) {
                        if (wifiP2pManager != null) {
                            wifiP2pManager.removeGroup(channel, new ChannelActionCallback(wifiP2pClientHelper, 3));
                        }
                        wifiP2pClientHelper.connectTo(str4);
                        return;
                    } else if (wifiP2pGroup.getOwner() == null) {
                        return;
                    } else {
                        // A fresh DataSource replaces any earlier one, so fields from a previous
                        // group never carry over.
                        wifiP2pClientHelper.pendingRequest = new DataSource();
                        DataSource dataSource = wifiP2pClientHelper.pendingRequest;
                        if (dataSource != null) {
                            dataSource.ip = wifiP2pInfo2.groupOwnerAddress.getHostAddress();
                        }
                        DataSource dataSource2 = wifiP2pClientHelper.pendingRequest;
                        if (dataSource2 != null) {
                            dataSource2.name = wifiP2pGroup.getOwner().deviceName;
                        }
                        DataSource dataSource3 = wifiP2pClientHelper.pendingRequest;
                        if (dataSource3 != null) {
                            dataSource3.mac = wifiP2pGroup.getOwner().deviceAddress;
                        }
                        StringBuilder sb = new StringBuilder("->onConnectionInfoAvailable ip:");
                        DataSource dataSource4 = wifiP2pClientHelper.pendingRequest;
                        sb.append(dataSource4 != null ? dataSource4.ip : null);
                        sb.append("  name:");
                        DataSource dataSource5 = wifiP2pClientHelper.pendingRequest;
                        sb.append(dataSource5 != null ? dataSource5.name : null);
                        sb.append("  mac:");
                        DataSource dataSource6 = wifiP2pClientHelper.pendingRequest;
                        sb.append(dataSource6 != null ? dataSource6.mac : null);
                        sb.append(" ser_p2p_mac:");
                        sb.append(str4);
                        Logger.i(str3, sb.toString());
                        // With no server MAC to compare against, the recorded request is kept as
                        // is.
                        if (TextUtils.isEmpty(str4)) {
                            return;
                        }
                        String str5 = wifiP2pGroup.getOwner().deviceAddress;
                        Logger.e(str3, "->onConnectionInfoAvailable:->p2p_mac: " + str5 + "  RuntimeInfo ser_p2p_mac:" + str4);
                        // An owner that does not match serverMac discards the request and cancels
                        // the connection; a match keeps pendingRequest set.
                        if (!wifiP2pClientHelper.isSameP2pDevice(str4, str5)) {
                            wifiP2pClientHelper.pendingRequest = null;
                            if (wifiP2pManager != null) {
                                wifiP2pManager.cancelConnect(channel, new ChannelActionCallback(wifiP2pClientHelper, 0));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                }
                // Reached only for a null group; clears any stale request.
                wifiP2pClientHelper.pendingRequest = null;
                return;
            default:
                P2pServiceHelp p2pServiceHelp = (P2pServiceHelp) this.target;
                CreateGroupListener createGroupListener = (CreateGroupListener) this.argument;
                Logger.i("WifiP2PServiceHelp", "createGroup requestGroupInfo old wifiGroup " + wifiP2pGroup + "}");
                // A null group means none exists, so control falls through to createGroup at the
                // end of this branch.
                if (wifiP2pGroup != null) {
                    // An owned group is torn down: the ActionCallback with id 3 calls createGroup
                    // when removeGroup finishes, whatever the outcome, while this thread goes on
                    // to wipe persistent groups.
                    if (wifiP2pGroup.isGroupOwner()) {
                        WifiP2pManager.Channel channel2 = p2pServiceHelp.channel;
                        WifiP2pManager wifiP2pManager2 = p2pServiceHelp.manager;
                        Logger.i("WifiP2PServiceHelp", "removeGroup groupRemoveListener is null true");
                        if (wifiP2pManager2 != null) {
                            // Exceptions from removeGroup are printed and skipped so the
                            // persistent-group cleanup still runs.
                            try {
                                wifiP2pManager2.removeGroup(channel2, new ActionCallback(3, p2pServiceHelp));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Hidden API: drop every persistent group slot through reflection.
                        try {
                            for (Method method : WifiP2pManager.class.getMethods()) {
                                if ("deletePersistentGroup".equals(method.getName())) {
                                    // Each call passes the channel, a slot index from 0 to 31 and
                                    // a null listener; the first exception ends the loop and
                                    // returns without the end log.
                                    for (int i = 0; i < 32; i++) {
                                        method.invoke(wifiP2pManager2, channel2, Integer.valueOf(i), null);
                                    }
                                }
                            }
                            Logger.i("WifiP2PServiceHelp", "removeGroup  deletePersistentGroup end");
                            return;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return;
                        }
                    }
                    int frequency = wifiP2pGroup.getFrequency();
                    NetManager.is5GHz(frequency);
                    NetManager.is24GHz(frequency);
                    WifiP2pManager.Channel channel3 = p2pServiceHelp.channel;
                    // A foreign group with both a channel and a manager leads to a device-info
                    // query answered by CreateGroupDeviceInfoCallback, which receives the
                    // listener; otherwise nothing more happens.
                    if (channel3 == null || p2pServiceHelp.manager == null) {
                        return;
                    }
                    p2pServiceHelp.manager.requestDeviceInfo(channel3, new CreateGroupDeviceInfoCallback(0, createGroupListener));
                    return;
                }
                p2pServiceHelp.createGroup();
                return;
        }
    }
}
