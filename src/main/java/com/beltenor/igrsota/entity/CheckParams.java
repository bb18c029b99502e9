package com.beltenor.igrsota.entity;

import java.io.Serializable;

/**
 * The installed app as the version check reports it; UpdateController fills the fields left
 * empty from the package manager.
 */
public class CheckParams implements Serializable {
    public String packageName;//包名
    public int versionCode;//当前版本号
    public String versionName;//当前版本名
}
