package com.beltenor.huafang.android.entity;

/**
 * One entry of the saved auto-link list: the PC (devId), this phone's Bluetooth MAC and whether
 * HID control is switched on for that PC.
 */
public class HidControlMacEntity {
    private String devId;
    private String myBtMac;
    private boolean isOpenControl;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getMyBtMac() {
        return myBtMac;
    }

    public void setMyBtMac(String myBtMac) {
        this.myBtMac = myBtMac;
    }

    public boolean isOpenControl() {
        return isOpenControl;
    }

    public void setOpenControl(boolean openControl) {
        isOpenControl = openControl;
    }
}
