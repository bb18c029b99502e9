/*
 * Checks the account deletion request against a stub web API with a fixed Android id. The first
 * tap must reach the stub and show no toast. A second tap for the same id must show the "already
 * applied" hint. Once the stub is stopped, a third tap must show the general error hint, so a
 * repeat and a failure get different messages.
 */
package com.beltenor.huafang.android.activity;

import static com.beltenor.huafang.android.activity.HelpAndFeedbackActivityTest.lastToast;
import static com.beltenor.huafang.android.activity.SettingActivityTest.await;
import static com.beltenor.huafang.android.activity.SettingActivityTest.pause;
import static com.beltenor.huafang.android.activity.SettingActivityTest.tapRow;
import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.beltenor.huafang.android.R;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import stubs.web.WebApi;

/** J12's account deletion request: accepted once, a repeat is told apart from a failure. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountSafetyActivityTest {
    private final WebApi api = new WebApi();

    @After
    public void stop() {
        api.stop();
        System.clearProperty("huafang.api");
    }

    @Test
    public void aRequestIsAcceptedOnceAndARepeatIsToldApartFromAFailure() throws IOException {
        System.setProperty("huafang.api", "http://127.0.0.1:" + api.start(0));
        // Same id is used for every tap, which is what lets the stub treat the second request as a
        // repeat.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        AccountSafetyActivity screen = Robolectric.buildActivity(AccountSafetyActivity.class).setup().get();
        String apply = screen.getString(R.string.txt_apply_now);

        tapRow(screen, apply);
        await(() -> api.logouts.contains("a1b2c3d4e5f60708"));
        // Gives any late toast half a second to appear before asserting that a successful request
        // showed none.
        pause(500);
        assertEquals(0, ShadowToast.shownToastCount());

        tapRow(screen, apply);
        // The toast count goes 0, 1, 2 across the three taps, one toast per refused or failed
        // request.
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(screen.getString(R.string.txt_delete_apply_error_rehint), lastToast());

        // With the stub stopped the request cannot reach a server, which is the failure case.
        api.stop();
        tapRow(screen, apply);
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(screen.getString(R.string.txt_delete_apply_error_hint), lastToast());
    }
}
