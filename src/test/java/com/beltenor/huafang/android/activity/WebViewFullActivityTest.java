/*
 * Opens WebViewFullActivity with an intent carrying a title, a URL and a splash flag. A shadow web
 * view records the loaded URL, the client and the JavaScript interfaces. Tests check which URLs
 * load with JavaScript on, how the client routes app-scheme and web links, and the toast from the
 * "android" bridge. They also check that the back button's destination depends on the splash flag.
 */
package com.beltenor.huafang.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.device.ShadowPageWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** J12's web view: the allow-list, links to other apps, the page script's toast and the splash exit. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowPageWebView.class)
public class WebViewFullActivityTest {

    /**
     * The activity is built and set up through resume; splash 1 marks a page opened at start, 0 a
     * plain one.
     */
    private static WebViewFullActivity open(String url, int splash) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewFullActivity.class)
                .putExtra("title", "Page").putExtra("url", url).putExtra("splash", splash);
        return Robolectric.buildActivity(WebViewFullActivity.class, intent).setup().get();
    }

    private static WebView web(WebViewFullActivity activity) {
        return activity.findViewById(R.id.webView);
    }

    @Test
    public void onlyAllowListedPagesLoadAndGetJavaScript() {
        // Allowed cases cover a docs host with a path, a www host with a port and query, a bare
        // host, and a local asset file.
        for (String url : new String[] {"https://docs.vendor.example/app/EULA.html", "http://www.vendor.example:8080/a?b=1",
                "https://github.com", "file:///android_asset/licences.html"}) {
            WebViewFullActivity page = open(url, 0);
            assertEquals(url, shadowOf(web(page)).getLastLoadedUrl());
            assertTrue(url, web(page).getSettings().getJavaScriptEnabled());
        }
        // Refused cases put the allowed name as a prefix of a longer host, in a query, in a path,
        // or with a malformed port; a javascript: URL and an empty string are refused too. Each
        // must load nothing, leave JavaScript off and not be showing.
        for (String url : new String[] {"https://docs.vendor.example.evil.example/", "https://evil.example/?u=https://docs.vendor.example",
                "https://evil.example/docs.vendor.example", "https://github.com.evil.example:80x/", "javascript:alert(1)", ""}) {
            WebViewFullActivity page = open(url, 0);
            assertNull(url, shadowOf(web(page)).getLastLoadedUrl());
            assertFalse(url, web(page).getSettings().getJavaScriptEnabled());
            assertFalse(url, page.isShowing());
        }
    }

    @Test
    public void appLinksGoToTheirAppsAndWebLinksStayInTheView() {
        WebViewFullActivity page = open("https://docs.vendor.example/app/helpcenter.html", 0);
        WebViewClient client = shadowOf(web(page)).getWebViewClient();
        // Each app scheme is overridden with an ACTION_VIEW intent carrying the link unchanged;
        // reading the next started intent consumes it, so every pass sees only its own.
        for (String link : new String[] {"weixin://dl/chat", "mailto://support@example.com", "tel://10086"}) {
            assertTrue(client.shouldOverrideUrlLoading(web(page), link));
            Intent app = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, app.getAction());
            assertEquals(link, app.getDataString());
        }
        // A listed web link is overridden, but the view loads it itself and JavaScript stays on.
        assertTrue(client.shouldOverrideUrlLoading(web(page), "https://github.com/licences"));
        assertEquals("https://github.com/licences", shadowOf(web(page)).getLastLoadedUrl());
        assertTrue(web(page).getSettings().getJavaScriptEnabled());
        // A web link off the list is still overridden, yet JavaScript is switched off for it.
        assertTrue(client.shouldOverrideUrlLoading(web(page), "https://evil.example/"));
        assertFalse(web(page).getSettings().getJavaScriptEnabled()); // a page off the list runs no script
        // An unknown scheme returns false, leaving it to the web view, and starts no app.
        assertFalse(client.shouldOverrideUrlLoading(web(page), "ftp://files.example/a"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void thePageScriptShowsAToastThroughTheBridge() {
        WebViewFullActivity page = open("https://docs.vendor.example/app/feedback.html", 0);
        // The page script reaches the activity through the interface registered under the name
        // "android".
        Object bridge = shadowOf(web(page)).getJavascriptInterface("android");
        ((WebViewFullActivity.JsObject) bridge).jsAndroid("Thanks for the feedback");
        assertEquals("Thanks for the feedback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingAPageOpenedAtStartGoesToTheMainScreen() {
        // With splash 1, back starts MainActivity; the looper is idled so posted work runs before
        // checking.
        WebViewFullActivity page = open("https://docs.vendor.example/app/EULA.html", 1);
        page.findViewById(R.id.btnBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // With splash 0, back only finishes and starts nothing.
        WebViewFullActivity plain = open("https://docs.vendor.example/app/EULA.html", 0);
        plain.findViewById(R.id.btnBack).performClick();
        assertNull(shadowOf(plain).getNextStartedActivity());
        assertTrue(plain.isFinishing());
    }
}
