package com.beltenor.bluetooth.entity;

/**
 * One PC heard in a BLE advertisement: name, IPv4 address, MAC (colon form, and reMac: reversed
 * without colons), signalling port, when it was last heard, the BLE address, type (1 PC, 5 Mac),
 * and the flag and id length carried in the code byte. An empty entry (no mac) is ignored.
 */
public final class BluetoothData {
    public String name = "";
    public String ip = "";
    public String mac = "";
    public String reMac = "";
    public int port;
    public long time;
    public String address = "";
    public int type;
    public int flag;
    public int uidLen;

    public BluetoothData(int type) {
        this.type = type;
    }

    public BluetoothData(String name, String ip, String mac, String reMac, int port, long time, String address,
                         int type, int flag, int uidLen) {
        this.name = name;
        this.ip = ip;
        this.mac = mac;
        this.reMac = reMac;
        this.port = port;
        this.time = time;
        this.address = address;
        this.type = type;
        this.flag = flag;
        this.uidLen = uidLen;
    }

    @Override
    public String toString() {
        return "BluetoothData(name=" + name + ", ip=" + ip + ":" + port + ", mac=" + mac + ", type=" + type + ")";
    }
}
