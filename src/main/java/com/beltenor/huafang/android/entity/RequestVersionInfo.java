package com.beltenor.huafang.android.entity;

/**
 * Payload of the version check (/ota/appUpdate).
 */
public class RequestVersionInfo {
    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
