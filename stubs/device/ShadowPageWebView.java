package com.beltenor.huafang.android.device;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Device stand-in for the WebView's page loading: Robolectric's WebView records loadUrl and never
 * finishes a page; this one tells the page's WebViewClient that it started and finished, as the
 * engine does after each load (there is no engine to draw it).
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
    @RealObject
    private WebView web;

    @Override
    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        new Handler(Looper.getMainLooper()).post(() -> {
            WebViewClient client = getWebViewClient();
            if (client == null) return;
            client.onPageStarted(web, url, null);
            client.onPageFinished(web, url);
        });
    }
}
