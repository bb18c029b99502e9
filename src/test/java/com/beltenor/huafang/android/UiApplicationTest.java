/*
 * Checks that the manifest's application is a UiApplication that registers itself as the shared
 * instance. It also checks that the app tracks foreground state by counting started screens.
 * Constants.IS_FOREGROUND flips to false, and a false foreground broadcast goes out, only when the
 * last started screen stops. The broadcast helper reads what the shadowed application recorded.
 */
package com.beltenor.huafang.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.beltenor.huafang.android.activity.LauncherActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Application's start: it is the manifest's application and tracks foreground and background. */
@RunWith(RobolectricTestRunner.class)
public class UiApplicationTest {

    /**
     * Walks the recorded broadcasts from newest to oldest and returns the isForeground extra of
     * the latest one with the foreground action. It returns null when none was sent, so an
     * expected TRUE or FALSE fails rather than passing on a default.
     */
    private static Boolean lastForegroundBroadcast(Application app) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("com.beltenor.huafang.android.foreground".equals(sent.get(i).getAction())) {
                return sent.get(i).getBooleanExtra("isForeground", false);
            }
        }
        return null;
    }

    @Test
    public void foregroundAndBackgroundFollowTheStartedActivities() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UiApplication);
        // The companion's instance must be the very object Robolectric created from the manifest.
        assertEquals(app, UiApplication.Companion.getInstance());

        ActivityController<LauncherActivity> first = Robolectric.buildActivity(LauncherActivity.class).setup();
        assertTrue(Constants.INSTANCE.getIS_FOREGROUND());
        assertEquals(Boolean.TRUE, lastForegroundBroadcast(app));

        // A second screen on top keeps the app in the foreground while the first one stops.
        ActivityController<LauncherActivity> second = Robolectric.buildActivity(LauncherActivity.class).setup();
        // With the second screen still started, stopping the first must not switch the app to the
        // background.
        first.pause().stop();
        assertTrue(Constants.INSTANCE.getIS_FOREGROUND());

        second.pause().stop();
        // Only now are no screens started, so the flag drops and the newest foreground broadcast
        // carries false.
        assertFalse(Constants.INSTANCE.getIS_FOREGROUND());
        assertEquals(Boolean.FALSE, lastForegroundBroadcast(app));
    }
}
