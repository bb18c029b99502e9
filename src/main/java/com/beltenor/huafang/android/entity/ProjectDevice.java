/*
 * A read-only holder of a PC's type, name, MAC, IP, port and id, filled only by direct field
 * mapping. An absent type or port reads 0, and an absent string field reads null.
 */
package com.beltenor.huafang.android.entity;

/**
 * The PC a connect code stands for, as /device/getProjectionInfo returns it.
 */
public class ProjectDevice {
    private int deviceType;
    private String deviceName;
    private String deviceMac;
    private String ip;
    private int port;
    private String deviceId;

    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
