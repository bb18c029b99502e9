// Stand-in for Umeng's com.umeng.commonsdk.UMConfigure: the Umeng SDK is served by no registry we can
// reach, and analytics is a service we do not rebuild, so its calls go to android.util.Log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    static final String TAG = "UMConfigure";
    private static boolean logEnabled;
    private static volatile boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Takes the key and channel; no event is handed on before init (the user's consent). */
    public static void preInit(Context context, String appkey, String channel) {
        if (logEnabled) Log.d(TAG, "preInit appkey=" + appkey + " channel=" + channel);
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
        initialized = true;
        MobclickAgent.flush();
    }

    public static boolean getInitStatus() {
        return initialized;
    }
}
