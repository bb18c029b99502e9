package com.beltenor.common;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class NetManager {
    private NetManager() {
    }

    /** The phone's IPv4 address, a Wi-Fi (wlan) one first; "" when it has none. */
    public static String getLocalIpAddress() {
        String any = "";
        for (NetworkInterface ni : interfaces()) {
            String ip = ipv4(ni);
            if (ip.isEmpty() || ni.getName().startsWith("p2p")) {
                continue;
            }
            if (ni.getName().startsWith("wlan")) {
                return ip;
            }
            if (any.isEmpty()) {
                any = ip;
            }
        }
        return any;
    }

    /** The IPv4 address of the Wi-Fi P2P group interface; "" when no group is up. */
    public static String getP2pIp() {
        for (NetworkInterface ni : interfaces()) {
            if (ni.getName().startsWith("p2p") && !ipv4(ni).isEmpty()) {
                return ipv4(ni);
            }
        }
        return "";
    }

    public static boolean is5GHz(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

    public static boolean is24GHz(int frequency) {
        return frequency > 2400 && frequency < 2500;
    }

    private static Iterable<NetworkInterface> interfaces() {
        try {
            return Collections.list(NetworkInterface.getNetworkInterfaces());
        } catch (SocketException e) {
            Logger.e("NetManager", "network interfaces: " + e);
            return Collections.emptyList();
        }
    }

    private static String ipv4(NetworkInterface ni) {
        for (InetAddress address : Collections.list(ni.getInetAddresses())) {
            if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                return address.getHostAddress();
            }
        }
        return "";
    }
}
