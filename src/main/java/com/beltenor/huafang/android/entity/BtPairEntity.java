/*
 * Holds a paired phone's name and MAC as a plain mutable bean: both fields start null until set,
 * and toString prints them as they stand, null included.
 */
package com.beltenor.huafang.android.entity;

/**
 * A paired Bluetooth phone offered in CheckPhoneWindow.
 */
public class BtPairEntity {
    private String deviceName;
    private String deviceMac;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    @Override
    public String toString() {
        return "BtPairEntity{deviceName=" + deviceName + ", deviceMac=" + deviceMac + "}";
    }
}
