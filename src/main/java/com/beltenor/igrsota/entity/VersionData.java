package com.beltenor.igrsota.entity;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so adding, removing or retyping fields changes the
 * default one and older serialized copies no longer load.
 */
public class VersionData implements Serializable {
    public String versionName;//版本名
    public int versionCode;//版本号
    public String description;//版本描述
    public String downloadUrl;//下载地址
    public String title;//标题: the download's title, made from versionName when the answer has none

    public String extraInfo;

    @Override
    public final String toString() {
        return "VersionData{" +
                "status=0" +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", description='" + description + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}
