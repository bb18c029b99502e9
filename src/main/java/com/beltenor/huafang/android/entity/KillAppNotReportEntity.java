package com.beltenor.huafang.android.entity;

/**
 * Saved when a cast starts, so a cast cut short by the app being killed can be reported later.
 */
public class KillAppNotReportEntity {
    private String devType;
    private long startTime;
    private String devId;

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
