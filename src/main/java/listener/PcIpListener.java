package listener;

/** Results of the Wi-Fi Direct / Bluetooth steps of a connect. */
public interface PcIpListener {
    /** This phone's own P2P device name and address. */
    void onP2PName(String p2pName, String deviceAddress);

    /** The group owner (the PC) and its address in the P2P group. */
    void onPcIP(String pcMac, String pcIp);

    void onResponse(int result);
}
