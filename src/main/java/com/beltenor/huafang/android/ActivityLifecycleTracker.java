/*
 * Tracks whether any of the app's activities is visible and keeps the application's activity list
 * current, as the lifecycle callbacks UiApplication registers. The started and stopped callbacks
 * move the shared mFinalCount on UiApplication. The step from 0 to 1 marks a return to the
 * foreground and the step from 1 to 0 a move to the background. Each of these steps sets the
 * foreground flags in AndroidUtil and Constants and broadcasts the foreground action with an
 * isForeground extra. The created and destroyed callbacks add and remove weak references in
 * application.mActivityStack. Because the count is kept only by increments and decrements, it
 * stays in step only when every start is matched by a stop.
 */
package com.beltenor.huafang.android;

import ble.beacon.MessageDispatcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.beltenor.common.AndroidUtil;
import com.beltenor.common.Logger;
import com.beltenor.engine.entity.CustomBizManager;
import com.beltenor.huafang.android.utils.NotificationUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Owner of the counter and stack this tracker writes; those fields are package-private on
     * UiApplication, so the tracker changes them directly.
     */
    final UiApplication application;
    private final Handler discoverHandler;

    public ActivityLifecycleTracker(UiApplication application) {
        this.application = application;
        // The Handler takes the calling thread's looper and a MessageDispatcher callback; this
        // class only ever clears it, on each foreground step.
        discoverHandler = new Handler(new MessageDispatcher(4, application));
    }

    /**
     * Static entry that forwards to logDiscoverMessage; as a Handler.Callback result, false means
     * the message was not consumed.
     */
    public static boolean handleDiscoverMessage(UiApplication application, Message message) {
        return logDiscoverMessage(application, message);
    }

    private static final boolean logDiscoverMessage(UiApplication application, Message message) {
        Logger.e(application.TAG, "discoverHandler stopService");
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Held weakly so the stack never keeps a finished activity alive; stale entries are pruned
        // in onActivityDestroyed.
        application.mActivityStack.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example with two activities: A starts (0→1, foreground), B starts (2), A stops (1), B
        // stops (0, background). The switch between them never hits 0 because B starts before A
        // stops.
        application.mFinalCount++;
        if (application.mFinalCount == 1) {
            //app返回前台
            AndroidUtil.INSTANCE.setIsForeground(true);
            Constants.INSTANCE.setIS_FOREGROUND(true);
            Intent intent = new Intent("com.beltenor.huafang.android.foreground");
            intent.putExtra("isForeground", true);
            application.sendBroadcast(intent);
            // A null token matches everything, so every pending callback and message on
            // discoverHandler is dropped.
            discoverHandler.removeCallbacksAndMessages(null);
            // Clipboard text recorded in AndroidUtil is handed to CustomBizManager once, then
            // cleared so the next foreground step does not hand it over again.
            if (!TextUtils.isEmpty(AndroidUtil.INSTANCE.getClipboardContent())) {
                CustomBizManager.INSTANCE.setClipboardContent(application,AndroidUtil.INSTANCE.getClipboardContent());
                AndroidUtil.INSTANCE.setClipboardContent("");
            }
        }
        Logger.e(application.TAG, "onActivityStarted mFinalCount " + application.mFinalCount + " ,activity=" + activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Unlike the started path, this runs on every resume, so receivers get the foreground
        // broadcast again after each pause and resume.
        AndroidUtil.INSTANCE.setIsForeground(true);
        Logger.e(application.TAG, "onActivityResumed mFinalCount " + application.mFinalCount + " ,activity=" + activity);
        Constants.INSTANCE.setIS_FOREGROUND(true);

        Intent intent = new Intent("com.beltenor.huafang.android.foreground");
        intent.putExtra("isForeground", true);
        application.sendBroadcast(intent);
        discoverHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.e(application.TAG, "onActivityPaused mFinalCount " + application.mFinalCount + " ,activity=" + activity);
        // Only AndroidUtil's flag drops on pause; Constants keeps IS_FOREGROUND true until the
        // last activity stops.
        AndroidUtil.INSTANCE.setIsForeground(false);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        application.mFinalCount--;
        //如果mFinalCount ==0，说明是前台到后台
        if (application.mFinalCount == 0) {
            //app进入后台
            AndroidUtil.INSTANCE.setIsForeground(false);
            Constants.INSTANCE.setIS_FOREGROUND(false);

            // Notification stop runs only on the full move to the background, not on each activity
            // stop.
            NotificationUtil.INSTANCE.onStopNotification();
            Intent intent = new Intent("com.beltenor.huafang.android.foreground");
            intent.putExtra("isForeground", false);
            application.sendBroadcast(intent);
        }
        Logger.e(application.TAG, "onActivityStopped mFinalCount=" + application.mFinalCount + " ,activity=" + activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {


    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Walks the whole stack, so entries whose activity was already collected are removed along
        // with the destroyed one; iterator.remove keeps the walk valid while deleting.
        Iterator iterator = application.mActivityStack.iterator();
        while (iterator.hasNext()) {
            Activity activityReference = (Activity) ((WeakReference) iterator.next()).get();
            if (activityReference == null) {
                iterator.remove();
                continue;
            }
            Logger.e(application.TAG, "onActivityDestroyed mFinalCount=" + application.mFinalCount + " activity=" + activity);
            // Identity comparison, so only this exact instance is removed.
            if (activityReference == activity) {
                iterator.remove();
            }
        }
    }
}
