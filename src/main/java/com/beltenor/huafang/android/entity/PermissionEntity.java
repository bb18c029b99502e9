package com.beltenor.huafang.android.entity;

/**
 * One row of the permission list: perType "1" Bluetooth, "2" Wi-Fi, "3" location; per marks the
 * system-permission row rather than the switch row.
 */
public class PermissionEntity {
    private boolean per;
    private boolean open;
    private String perType;

    public boolean isPer() {
        return per;
    }

    public void setPer(boolean per) {
        this.per = per;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getPerType() {
        return perType;
    }

    public void setPerType(String perType) {
        this.perType = perType;
    }

    @Override
    public String toString() {
        return "PermissionEntity{per=" + per + ", open=" + open + ", perType=" + perType + "}";
    }
}
