/*
 * Tests the settings screen's device rename dialog and its version check, which asks a local web
 * API, shows the offered version, downloads the package through the shadowed download manager and
 * starts the install. Rows are found by their visible label and tapped as a user would, and the
 * tests then wait with await for alerts, messages and started activities, since answers come from
 * real server threads. await, pause and tapRow are static so that the other activity tests reuse
 * them. The web API's address is handed over by system property, and FileProvider's cached roots
 * are cleared before each test.
 */
package com.beltenor.huafang.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.beltenor.common.AppConfigure;
import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.device.ShadowFetchingDownloadManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.web.WebApi;

/** J6: rename the device, and the version check against the web API with download and install. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowFetchingDownloadManager.class)
public class SettingActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final WebApi api = new WebApi();

    @Before
    public void start() throws Exception {
        // FileProvider keeps the roots of the first app data dir it saw; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // setAccessible opens the private static field; clearing its map makes FileProvider read
        // the roots again from this test's app.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // api.start(0) binds a free port and returns it, which becomes part of the base address
        // the app calls; stop clears the property.
        System.setProperty("huafang.api", "http://127.0.0.1:" + api.start(0));
    }

    @After
    public void stop() {
        api.stop();
        System.clearProperty("huafang.api");
    }

    /**
     * Polls done until it is true, for at most about ten seconds of wall time, failing with "timed
     * out" after that. Each round advances the paused main looper by 20 ms of its clock, running
     * posts and delays that fall due, then sleeps 20 ms of real time so that server and app
     * threads can answer. Both steps are needed: network answers come on real threads while UI
     * timers run on the looper clock. A round costs at least 20 ms, so there are at most about 500
     * rounds.
     */
    public static void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of letting the poll go on.
                throw new AssertionError(e);
            }
        }
    }

    /** Lets ms pass on the clock and for the app's threads (answers that must not come). */
    static void pause(long ms) {
        // Because await idles the looper on each round, the app's delayed posts within those ms
        // run too; a pause of 1500 ms is up to about 75 rounds of 20 ms each.
        long until = System.currentTimeMillis() + ms;
        await(() -> System.currentTimeMillis() > until);
    }

    /** Taps the row whose label is this text, as a user does. */
    static void tapRow(Activity activity, String label) {
        // A label is often a plain text view inside a clickable row, so the search climbs from the
        // matching text to its first clickable ancestor; the idle after the click runs what the
        // click posted.
        View v = find(activity.getWindow().getDecorView(), label);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, checking a view before its children; the first view whose text equals the label
     * wins, so a later view with the same label is never reached. contentEquals compares
     * characters, so styled text still matches a plain string.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView t && text.contentEquals(t.getText())) return v;
        if (v instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static AlertDialog shownAlert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog keeps returning the last alert even after it is dismissed, so only
        // a showing one counts; null means no alert is on screen.
        return d != null && d.isShowing() ? d : null;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private File apk(String name) throws IOException {
        File f = tmp.newFile(name);
        // A generator seeded with 7 gives the same 150,000 bytes on every run; the downloaded copy
        // is compared with this file byte for byte.
        byte[] bytes = new byte[150_000];
        new Random(7).nextBytes(bytes);
        Files.write(f.toPath(), bytes);
        return f;
    }

    private SettingActivity checkForUpdates() {
        // setup() brings the screen to resumed before the tap starts a fresh check against the web
        // API.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tapRow(activity, activity.getString(R.string.txt_version_update));
        return activity;
    }

    @Test
    public void aNewerVersionIsShownDownloadedAndOfferedForInstall() throws IOException {
        File apk = apk("app-1.0.1.apk");
        // Offers version code 17 named 1.0.1 as an update that is not forced; the forced test
        // passes true here instead.
        api.offer(17, "1.0.1", "Faster casting", false, apk);

        SettingActivity activity = checkForUpdates();
        // The overlay is shown as soon as the check starts, and must be gone by the end once the
        // install intent has been started.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_toast).getVisibility());
        await(() -> shownAlert() != null);
        AlertDialog version = shownAlert();
        assertEquals("Faster casting", text(version, R.id.txt_version_des));
        // The version line ends with 1.0.0, not with the offered 1.0.1.
        assertTrue(text(version, R.id.txt_version_code).endsWith("1.0.0"));

        version.findViewById(R.id.confirmButton).performClick();
        // Right after confirming, the latest alert is the progress dialog, whose text ends with a
        // percent sign.
        assertTrue(text(shownAlert(), R.id.txt_down_progress).endsWith("%"));
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        // The install is started for result with ACTION_VIEW and the APK MIME type, and the file
        // is expected under the offered name in the app's external Downloads folder.
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File got = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-1.0.1.apk");
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(got.toPath()));
        assertNull(shownAlert());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_toast).getVisibility());
    }

    @Test
    public void upToDateOrUnreachableChecksSaySoAndClearTheOverlay() {
        SettingActivity activity = checkForUpdates();
        TextView message = activity.findViewById(R.id.tvMessage);
        // No offer is registered, so the check reports the newest version.
        await(() -> message.getText().toString().equals(activity.getString(app.update.StringIds.newest_version)));
        // Advancing the looper three seconds must be enough for the overlay to be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_toast).getVisibility());

        // With the server stopped, the next check cannot connect and shows the error message
        // instead of a version alert.
        api.stop();
        tapRow(activity, activity.getString(R.string.txt_version_update));
        await(() -> message.getText().toString().equals(activity.getString(app.update.StringIds.check_version_error)));
        assertNull(shownAlert());
    }

    @Test
    public void laterIsRememberedSoOnlyTheStartCheckStaysSilentToday() throws IOException {
        api.offer(17, "1.0.1", "Faster casting", false, apk("app.apk"));
        SettingActivity activity = checkForUpdates();
        await(() -> shownAlert() != null);
        shownAlert().findViewById(R.id.cancelButton).performClick();

        // Cancelling stores today's date as year, month and day in eight digits under a key ending
        // in the offered version code 17.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        assertEquals(today, activity.getSharedPreferences("config", Context.MODE_PRIVATE).getString("update_prompt_17", ""));
        assertNull(shownAlert());

        // The main screen runs its own check on start; with today stored for this version it must
        // show no alert, while the manual check further down still shows one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pause(1500); // the start check gets its answer meanwhile
        assertNull(shownAlert());
        main.finish();

        tapRow(activity, activity.getString(R.string.txt_version_update));
        await(() -> shownAlert() != null);
    }

    @Test
    public void aForcedUpdateClosesTheAppWhenDeclinedOrWhenItsDownloadFails() throws IOException {
        File apk = apk("app-2.apk");
        api.offer(18, "2.0.0", "Required", true, apk);
        SettingActivity activity = checkForUpdates();
        await(() -> shownAlert() != null);
        // For a forced offer the cancel button reads close, and clicking it finishes the screen.
        TextView close = shownAlert().findViewById(R.id.cancelButton);
        assertEquals(activity.getString(app.update.StringIds.close), close.getText().toString());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        SettingActivity again = checkForUpdates();
        await(() -> shownAlert() != null);
        api.stop(); // the server is gone: the download fails
        shownAlert().findViewById(R.id.confirmButton).performClick();
        // The version dialog is itself an AlertDialog, so the wait looks for a showing dialog of
        // another type, which appears once the download fails.
        await(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof AlertDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        // No install may have been started after the failed download.
        assertNull(shadowOf(again).peekNextStartedActivityForResult());
        // The failure dialog's cancel button finishes the screen too, just as declining did.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void renamingStoresTheNameOnlyWhenValidAndChanged() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String before = AppConfigure.getBtName();
        tapRow(activity, activity.getString(R.string.txt_device_name_hint));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView name = dialog.findViewById(R.id.edtDeviceName);
        View ok = dialog.findViewById(R.id.btnConfirming);

        name.setText("Phone#1"); // a special character refuses the typed text
        assertEquals("", name.getText().toString());
        // Twenty-two characters are over the length limit: the text stays, but confirming is
        // disabled and the error line shows.
        name.setText("A very long phone name");
        assertFalse(ok.isEnabled());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvInputError).getVisibility());
        // An empty name is accepted in the field, but confirming it stores nothing, so the name
        // stays as before.
        name.setText("");
        ok.performClick();
        assertEquals(before, AppConfigure.getBtName());

        // The views found at the first opening are reused, so the row must show that same dialog
        // again.
        tapRow(activity, activity.getString(R.string.txt_device_name_hint));
        // Leading and trailing spaces are trimmed before the name is stored and shown on the
        // screen.
        name.setText("  Desk phone ");
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertEquals("Desk phone", AppConfigure.getBtName());
        assertEquals("Desk phone", ((TextView) activity.findViewById(R.id.tvDeviceName)).getText().toString());
    }
}
