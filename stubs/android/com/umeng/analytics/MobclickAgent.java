// Stand-in for Umeng's com.umeng.analytics.MobclickAgent: the Umeng SDK is served by no registry we can
// reach, and analytics is a service we do not rebuild, so events are handed to android.util.Log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final List<String> pending = new ArrayList<>();

    /** Events before UMConfigure.init are held and handed on once it runs, as the SDK caches them. */
    public static void onEventObject(Context context, String eventID, Map<String, Object> map) {
        String event = eventID + " " + map;
        synchronized (pending) {
            if (!UMConfigure.getInitStatus()) {
                pending.add(event);
                return;
            }
        }
        Log.i("MobclickAgent", "event " + event);
    }

    public static void flush() {
        synchronized (pending) {
            for (String event : pending) Log.i("MobclickAgent", "event " + event);
            pending.clear();
        }
    }
}
