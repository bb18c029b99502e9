/*
 * Drives the About screen against a local stub web API, with a fixed Android id written into
 * secure settings. The test checks the version label and that copying puts the id on the
 * clipboard. Each web page row must open a full-screen web view that loads the intent's url with
 * JavaScript on. The member agreement must go to the PDF screen. The account deletion row must
 * lead to a screen whose apply button makes the stub record that same id. The tap and wait helpers
 * come from SettingActivityTest.
 */
package com.beltenor.huafang.android.activity;

import static com.beltenor.huafang.android.activity.SettingActivityTest.await;
import static com.beltenor.huafang.android.activity.SettingActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.device.ShadowPageWebView;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubs.web.WebApi;

/** J12: the About screen's version and id, the pages it opens, and the account deletion request. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowPageWebView.class)
public class AboutActivityTest {
    /**
     * Fixed id, so the clipboard text and the stub's recorded logouts can both be matched against
     * it.
     */
    private static final String ID = "5f3a9c2e71b04d86";
    private final WebApi api = new WebApi();
    private AboutActivity about;

    @Before
    public void start() throws IOException {
        // Port 0 lets the stub take any free port; the port it returns is put into the huafang.api
        // property the app reads for its base URL, and stop() clears it again.
        System.setProperty("huafang.api", "http://127.0.0.1:" + api.start(0));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ID);
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @After
    public void stop() {
        api.stop();
        System.clearProperty("huafang.api");
    }

    /**
     * Taps the row whose text is the given string and returns the intent the tap started, or null
     * if it started none.
     */
    private Intent open(int label) {
        tapRow(about, about.getString(label));
        return shadowOf(about).getNextStartedActivity();
    }

    /**
     * Builds the screen from that intent and runs it through setup (create, start, resume) so its
     * views exist.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void aboutShowsTheVersionCopiesTheIdAndOpensEveryPage() {
        assertEquals("Version 1.0.0.16", ((TextView) about.findViewById(R.id.tvVersionName)).getText().toString());
        tapRow(about, about.getString(R.string.txt_copy));
        ClipboardManager cm = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ID, cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Each of these three rows must open WebViewFullActivity; the loop reuses one check for
        // all of them.
        for (int page : new int[] {R.string.txt_lenovo_privacy_statement, R.string.txt_lenovo_license_agreement, R.string.txt_open_source_data}) {
            Intent intent = open(page);
            WebViewFullActivity web = start(WebViewFullActivity.class, intent);
            WebView view = web.findViewById(R.id.webView);
            assertEquals(intent.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
            assertTrue(view.getSettings().getJavaScriptEnabled());
            // The test waits for the load to finish before the next tap, so pages do not overlap.
            await(() -> !web.isShowing()); // the page finished: the loading dialog is gone
        }

        Intent pdf = open(R.string.txt_member_agreement);
        assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
        // The PDF screen is only checked by its class and its url's ending; it is not started
        // here.
        assertTrue(pdf.getStringExtra("url").endsWith(".pdf"));

        AccountSafetyActivity account = start(AccountSafetyActivity.class, open(R.string.txt_account_logout_apply));
        tapRow(account, account.getString(R.string.txt_apply_now));
        await(() -> api.logouts.contains(ID));
        // An accepted request leaves the screen open.
        assertFalse(account.isFinishing());
    }
}
