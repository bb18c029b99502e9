/*
 * Drives the launcher screen under Robolectric with a paused main looper, so nothing posted runs
 * until a test advances the clock. Each test starts a launcher through startAndWaitForSplash,
 * takes the agreement popup as the latest popup window the application shadow recorded, clicks its
 * buttons or links, and reads the next started activity through nextStarted. The boolean stored
 * under "is_show_agreement" in PreferenceUtils ties the runs together: the first-run tests expect
 * it false, and laterRunOpensMainStraightAway sets it by agreeing before starting a second
 * launcher in the same test.
 */
package com.beltenor.huafang.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltenor.common.PreferenceUtils;
import com.beltenor.huafang.android.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.RuntimeEnvironment;

/** J1: the splash, the first-run agreement and the later start, through the app's own classes. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LauncherActivityTest {

    /**
     * Builds the activity through setup, which creates, starts and resumes it, then advances the
     * paused main looper by one second so that work posted with a delay of up to a second runs;
     * every test relies on the agreement popup being up after this.
     */
    private LauncherActivity startAndWaitForSplash() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return activity;
    }

    /**
     * Asks the application shadow, not one activity, for its latest popup, so after a second
     * launcher starts this returns whichever popup was shown last.
     */
    private static PopupWindow agreement() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Takes the next intent from the activity's queue of started activities, so each call consumes
     * one; it gives null when nothing was started, otherwise the target class name.
     */
    private static String nextStarted(LauncherActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsAgreementAndAgreeingStoresItAndOpensMain() {
        LauncherActivity activity = startAndWaitForSplash();
        assertTrue(agreement().isShowing());
        assertNull(nextStarted(activity));

        // Clicking tvSendPix must store the flag, start MainActivity and finish the launcher, all
        // within the click, since the looper is not idled here.
        agreement().getContentView().findViewById(R.id.tvSendPix).performClick();

        assertTrue(PreferenceUtils.INSTANCE.getBoolean("is_show_agreement", false));
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeingOrClosingFinishesWithoutStoring() {
        // Runs the same checks for the disagree text and the close icon, each on a freshly started
        // launcher; the flag check passes for the second button only because the first click
        // stored nothing either.
        for (int button : new int[] {R.id.tvSendFiles, R.id.ivClose}) {
            LauncherActivity activity = startAndWaitForSplash();
            agreement().getContentView().findViewById(button).performClick();
            // Idles the looper so work that the click posts, such as finishing, runs before the
            // assertions.
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(activity.isFinishing());
            assertNull(nextStarted(activity));
            assertFalse(PreferenceUtils.INSTANCE.getBoolean("is_show_agreement", false));
        }
    }

    @Test
    public void laterRunOpensMainStraightAway() {
        startAndWaitForSplash();
        // Agreeing stores the flag, so the second launcher below must go straight to MainActivity;
        // the first launcher's started intent stays in its own shadow and is never read.
        agreement().getContentView().findViewById(R.id.tvSendPix).performClick();

        LauncherActivity again = startAndWaitForSplash();

        assertEquals(MainActivity.class.getName(), nextStarted(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void agreementLinksOpenTheEulaAndPrivacyPages() {
        LauncherActivity activity = startAndWaitForSplash();
        TextView text = agreement().getContentView().findViewById(R.id.tvAgreement);
        // Collects clickable spans over the whole text; exactly two must exist, one per linked
        // page.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        for (ClickableSpan link : links) {
            // Calls each span as a tap would; each must start WebViewFullActivity with an https
            // "url" extra, and the popup must still be showing afterwards.
            link.onClick(text);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewFullActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("url").startsWith("https://"));
        }
        assertTrue(agreement().isShowing());
    }
}
