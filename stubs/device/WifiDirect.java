package com.beltenor.huafang.android.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiP2pManager;

import stubs.pc.PcBluetooth;

/**
 * Device stand-in for Wi-Fi Direct and the Bluetooth command socket, with the PCs of the `pc` setting nearby
 * (NAME,[HOST]:PORT,MAC): each answers RFCOMM on its MAC with its Bluetooth end (stubs/pc/PcBluetooth) and owns a
 * Wi-Fi Direct group whose owner address is this machine's loopback; its P2P device address is its MAC with the last
 * byte one higher (one chip numbers both). Robolectric's WifiP2pManager answers only connect/createGroup/removeGroup
 * and infos set by hand, so the system's part is filled here: discoverPeers/requestPeers see the PCs, requestDeviceInfo
 * gives this phone's P2P device, a PC's invitation (its Bluetooth end asking) makes the phone a client of its group
 * a second later, with the WIFI_P2P_PEERS/CONNECTION_CHANGED broadcasts; requestConnectionInfo/requestGroupInfo
 * describe that group, cancelConnect drops a pending invitation, removeGroup leaves the group. Robolectric's RFCOMM
 * socket connects to anything: here connect() reaches only a PC nearby with Bluetooth on (else the IOException of a
 * socket no one answers) and hands the socket's streams to its Bluetooth end; close() ends both streams.
 */
public final class WifiDirect {
    /** This phone's own P2P device address. */
    public static final String PHONE = "ee:5f:3a:9c:2e:71";
    static final Map<String, PcBluetooth> pcs = new ConcurrentHashMap<>(); // by Bluetooth MAC, upper case
    static volatile PcBluetooth invited, joined;

    private WifiDirect() {
    }

    /** The PCs nearby are those of the `pc` setting; the phone is in no group. */
    public static void nearby(String setting) {
        pcs.clear();
        invited = joined = null;
        for (String pc : setting.split(";")) {
            String[] f = pc.trim().split(",");
            if (f.length < 3) continue;
            PcBluetooth bt = new PcBluetooth(f[0], f[2].toUpperCase());
            bt.invite = p2pMac -> invite(bt, p2pMac);
            pcs.put(bt.mac, bt);
        }
    }

    /** The Bluetooth end of the PC nearby with that MAC, or null. */
    public static PcBluetooth pc(String mac) {
        return pcs.get(mac.toUpperCase());
    }

    /** The PC invites a P2P address: this phone joins its group a second later (at once if already in it). */
    private static boolean invite(PcBluetooth pc, String p2pMac) {
        if (!PHONE.equalsIgnoreCase(p2pMac)) return false;
        main(() -> {
            if (joined == pc) return;
            invited = pc;
            send(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST, peers()));
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (invited != pc) return;
                invited = null;
                joined = pc;
                send(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST, peers()));
                connectionChanged();
            }, 1000);
        });
        return true;
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    private static void connectionChanged() {
        NetworkInfo.State state = joined != null ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        send(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO, info())
                .putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                        ConnectivityManager.TYPE_WIFI_P2P, 0, true, state))
                .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_GROUP, group()));
    }

    private static WifiP2pDevice device(PcBluetooth pc) {
        WifiP2pDevice d = new WifiP2pDevice();
        d.deviceName = pc.name;
        d.deviceAddress = String.format("%s:%02x", pc.mac.substring(0, 14).toLowerCase(), (Integer.parseInt(pc.mac.substring(15), 16) + 1) & 255);
        d.status = pc == joined ? WifiP2pDevice.CONNECTED : pc == invited ? WifiP2pDevice.INVITED : WifiP2pDevice.AVAILABLE;
        return d;
    }

    private static WifiP2pDeviceList peers() {
        ArrayList<WifiP2pDevice> list = new ArrayList<>();
        for (PcBluetooth pc : pcs.values()) list.add(device(pc));
        return new WifiP2pDeviceList(list);
    }

    private static WifiP2pInfo info() {
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = joined != null;
        info.groupOwnerAddress = joined != null ? InetAddress.getLoopbackAddress() : null;
        return info;
    }

    private static WifiP2pGroup group() {
        PcBluetooth pc = joined;
        if (pc == null) return null;
        WifiP2pGroup g = new WifiP2pGroup();
        g.setNetworkName("DIRECT-" + pc.name);
        g.setOwner(device(pc));
        g.setInterface("p2p0");
        return g;
    }

    @Implements(WifiP2pManager.class)
    public static class Manager extends ShadowWifiP2pManager {
        @Implementation
        protected void discoverPeers(WifiP2pManager.Channel c, WifiP2pManager.ActionListener l) {
            main(() -> {
                if (l != null) l.onSuccess();
                send(new Intent(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, WifiP2pManager.WIFI_P2P_DISCOVERY_STARTED));
                send(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST, peers()));
            });
        }

        @Implementation
        protected void stopPeerDiscovery(WifiP2pManager.Channel c, WifiP2pManager.ActionListener l) {
            main(() -> {
                if (l != null) l.onSuccess();
                send(new Intent(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED));
            });
        }

        @Implementation
        protected void requestPeers(WifiP2pManager.Channel c, WifiP2pManager.PeerListListener l) {
            main(() -> l.onPeersAvailable(peers()));
        }

        @Implementation(minSdk = Build.VERSION_CODES.Q)
        protected void requestDeviceInfo(WifiP2pManager.Channel c, WifiP2pManager.DeviceInfoListener l) {
            WifiP2pDevice phone = new WifiP2pDevice();
            phone.deviceName = Build.MODEL;
            phone.deviceAddress = PHONE;
            phone.status = joined != null ? WifiP2pDevice.CONNECTED : WifiP2pDevice.AVAILABLE;
            main(() -> l.onDeviceInfoAvailable(phone));
        }

        @Implementation
        protected void cancelConnect(WifiP2pManager.Channel c, WifiP2pManager.ActionListener l) {
            main(() -> {
                boolean pending = invited != null;
                invited = null;
                if (l != null) if (pending) l.onSuccess(); else l.onFailure(WifiP2pManager.ERROR);
            });
        }

        @Implementation
        @Override
        protected void removeGroup(WifiP2pManager.Channel c, WifiP2pManager.ActionListener l) {
            main(() -> {
                boolean in = joined != null;
                joined = null;
                if (in) connectionChanged();
                if (l != null) if (in) l.onSuccess(); else l.onFailure(WifiP2pManager.ERROR);
            });
        }

        @Implementation
        @Override
        protected void requestConnectionInfo(WifiP2pManager.Channel c, WifiP2pManager.ConnectionInfoListener l) {
            main(() -> l.onConnectionInfoAvailable(info()));
        }

        @Implementation
        @Override
        protected void requestGroupInfo(WifiP2pManager.Channel c, WifiP2pManager.GroupInfoListener l) {
            main(() -> l.onGroupInfoAvailable(group()));
        }
    }

    @Implements(BluetoothSocket.class)
    public static class Rfcomm extends ShadowBluetoothSocket {
        @RealObject
        BluetoothSocket real;

        @Implementation
        @Override
        protected void connect() throws IOException {
            PcBluetooth pc = pcs.get(real.getRemoteDevice().getAddress());
            if (pc == null || !BluetoothAdapter.getDefaultAdapter().isEnabled()) throw new IOException("read failed, socket might closed or timeout, read ret: -1");
            super.connect();
            pc.serve(getOutputStreamSink(), getInputStreamFeeder());
        }

        @Implementation
        @Override
        protected void close() throws IOException {
            super.close();
            getOutputStream().close();
            getInputStreamFeeder().close();
        }
    }
}
