/*
 * Drives the help and feedback screen against a stub web API. Log upload disables its button and
 * shows a toast layout while it runs. The upload goes as a zip of .log files with fixed form
 * fields, and then one feedback entry that points at the uploaded file. A successful upload stamps
 * Constants.PUSH_LOGS_TIME, so an upload within thirty seconds is refused; a failed one resets the
 * stamp to 0. Contact rows copy addresses or open help pages by url.
 */
package com.beltenor.huafang.android.activity;

import static com.beltenor.huafang.android.activity.SettingActivityTest.await;
import static com.beltenor.huafang.android.activity.SettingActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.beltenor.huafang.android.Constants;
import com.beltenor.huafang.android.R;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import stubs.web.WebApi;

/** J11: help pages, contact entries, and the log upload that is sent as feedback over the web API. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HelpAndFeedbackActivityTest {
    private final WebApi api = new WebApi();
    private HelpAndFeedbackActivity activity;
    private TextView upload;

    @Before
    public void start() throws IOException {
        System.setProperty("huafang.api", "http://127.0.0.1:" + api.start(0));
        // Clearing the last upload time makes the first tap in each test count as not recent.
        Constants.INSTANCE.setPUSH_LOGS_TIME(0);
        activity = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        upload = activity.findViewById(R.id.tvLogReport);
    }

    @After
    public void stop() {
        api.stop();
        System.clearProperty("huafang.api");
    }

    /**
     * Reads the text view inside the latest toast's view; AccountSafetyActivityTest uses it too.
     */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void uploadedLogsAreSentAsFeedback() throws IOException {
        upload.performClick();
        assertFalse(upload.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llToast).getVisibility());
        // The button comes back enabled only when the upload has ended, which is what the test
        // waits on.
        await(() -> upload.isEnabled());

        Map<String, String> fields = api.uploadFields.get(0);
        // Form fields from the first upload: type "2", OS "android", and a file path to a zip
        // whose first entry ends in .log.
        assertEquals("2", fields.get("type"));
        assertEquals("android", fields.get("customOS"));
        try (ZipFile zip = new ZipFile(new File(fields.get("file")))) {
            assertTrue(zip.entries().nextElement().getName().endsWith(".log"));
        }
        // The stub keys uploads by the path it served; the single feedback entry must reference
        // that file under /files/.
        String url = api.uploads.keySet().iterator().next();
        assertEquals(1, api.feedback.size());
        assertTrue(api.feedback.get(0), api.feedback.get(0).contains("/files/" + url));
        assertEquals(activity.getString(R.string.txt_upload_success_toast), lastToast());
        assertEquals(View.GONE, activity.findViewById(R.id.llToast).getVisibility());
    }

    @Test
    public void aSecondUploadWaitsThirtySecondsButAFailedOneMayBeRetried() {
        upload.performClick();
        await(() -> upload.isEnabled());
        // Tapped again at once, the upload is refused with the "upload again" toast and the button
        // stays enabled.
        upload.performClick();
        assertEquals(activity.getString(R.string.txt_upload_again), lastToast());
        assertTrue(upload.isEnabled());

        // Dating the last upload thirty seconds back lifts the wait, and stopping the stub makes
        // this upload fail.
        Constants.INSTANCE.setPUSH_LOGS_TIME(System.currentTimeMillis() - 30_000);
        api.stop();
        upload.performClick();
        await(() -> upload.isEnabled());
        assertEquals(activity.getString(R.string.txt_upload_error_toast), lastToast());
        // A failed upload resets the stamp to 0 so it can be retried at once, and no second
        // feedback entry reaches the stub.
        assertEquals(0, Constants.INSTANCE.getPUSH_LOGS_TIME());
        assertEquals(1, api.feedback.size());
    }

    @Test
    public void contactEntriesCopyTheAddressesAndOpenTheHelpPages() {
        tapRow(activity, activity.getString(R.string.txt_official_Email));
        // The email and QQ rows put the address or group number from resources on the clipboard.
        assertEquals(activity.getString(R.string.txt_official_Email_path), clipboard());

        tapRow(activity, activity.getString(R.string.txt_official_qq_group));
        assertEquals(activity.getString(R.string.txt_qq_group_number), clipboard());
        assertEquals("没有安装QQ客户端", lastToast()); // no QQ on this phone

        tapRow(activity, activity.getString(R.string.txt_contact_help_hint));
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewFullActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://docs.vendor.example/app/helpcenter.html", help.getStringExtra("url"));

        tapRow(activity, activity.getString(R.string.txt_contact_feedback_hint));
        String feedback = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        // The feedback page url carries the device model and the app's package name as query
        // values.
        assertTrue(feedback, feedback.startsWith("https://docs.vendor.example/app/feedback.html?devModel="));
        assertTrue(feedback, feedback.contains("&appId=" + activity.getPackageName()));
    }
}
