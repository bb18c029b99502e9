/*
 * Shows one web page full screen, using the "url", "title", "splash" and "size" extras of the
 * starting Intent. onCreate chooses between a title bar and a bare back button, then calls init to
 * set up the WebView and its client. It loads the URL only when isJavaScriptAllowed accepts it.
 * The same host list is checked again in shouldOverrideUrlLoading for every http or https link, so
 * JavaScript is switched on or off page by page. Every back path reads the shared splash flag:
 * when it is 1, leaving first starts MainActivity. A JavaScript bridge named android lets pages
 * show a toast.
 */
package com.beltenor.huafang.android.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat

import com.beltenor.common.AndroidUtil
import com.beltenor.common.Logger
import com.beltenor.huafang.android.ResourceIds
import com.beltenor.huafang.android.utils.AppManager
import com.beltenor.huafang.android.viewModel.view.CustomMediumTextView

class WebViewFullActivity : BaseActivity() {
    /**
     * Created in init. The !! uses in the client callbacks and in onCreate rely on init having run
     * first.
     */
    private var webView: WebView? = null
    /**
     * Copied from the "splash" extra. A value of 1 makes every back action open MainActivity
     * before finishing; any other value just finishes.
     */
    private var splash = 0
    /**
     * The txt_nothing view. It stays visible unless onCreate actually loads a URL.
     */
    private var ivError: View? = null
    /**
     * Copied from the "size" extra. A value of 1 sets textZoom to 200, so onCreate must read it
     * before calling init.
     */
    private var size = 0

    @SuppressLint("SetJavaScriptEnabled")
    fun init(url: String?) {
        // A null URL becomes empty, which isJavaScriptAllowed rejects, so JavaScript stays off for
        // it.
        var url = url
        if(url == null ) {
            url = ""
        }
        webView = findViewById(ResourceIds.id.webView)
        webView!!.setBackgroundColor(getColor(ResourceIds.color.white))
        if (webView?.background != null) {
            webView!!.background.alpha = 255
        }
        // This is checked for the starting URL here, and again for each page a link leads to.
        if (isJavaScriptAllowed(url)) {
            webView!!.settings.javaScriptEnabled = true
        }
        webView!!.settings.setSupportMultipleWindows(true)
        webView!!.settings.javaScriptCanOpenWindowsAutomatically = true
        // Page scripts reach JsObject under the name android. This works only on pages where
        // JavaScript ended up enabled.
        webView!!.addJavascriptInterface(JsObject(), "android")
        webView!!.settings.setSupportZoom(true)
        webView!!.settings.builtInZoomControls = true //是否可以缩放
        webView!!.settings.useWideViewPort = true //设置此属性，可任意比例缩放。大视图模式
        webView!!.settings.loadWithOverviewMode = true
        if (size == 1) {
            webView!!.settings.textZoom = 200
        }
        webView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE //缓存模式
        webView!!.settings.databaseEnabled = true
        // Network images are held back here and released in onPageFinished, so images are fetched
        // only after a page has finished loading.
        webView!!.settings.blockNetworkImage = true
        webView!!.settings.loadsImagesAutomatically = true
        webView!!.settings.setRenderPriority(WebSettings.RenderPriority.HIGH) // 提高渲染的优先级
        webView!!.settings.domStorageEnabled = true
        webView!!.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView!!.isHorizontalScrollBarEnabled = false
        webView!!.isVerticalScrollBarEnabled = false

        webView!!.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Logger.e("WebViewFullActivity shouldOverrideUrlLoading url=" + url)
                try {
                    // These schemes go through ACTION_VIEW to whatever outside app handles them.
                    // If no app can, startActivity throws, and returning false leaves the URL to
                    // the WebView.
                    if(url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    return false
                }

                // Web links load in this same WebView rather than an outside browser, with
                // JavaScript on only for the allowed addresses. The result is true because loadUrl
                // already started the load.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    webView!!.settings.javaScriptEnabled = isJavaScriptAllowed(url)
                    webView!!.loadUrl(url)
                    return true
                }
                // Any other scheme is left to the WebView, which keeps whatever JavaScript setting
                // the previous page had.
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Closes the loading dialog opened in onCreate. It runs for every finished page,
                // including links followed later.
                dismissDialog()
                Logger.e("WebViewFullActivity onPageFinished url=" + url)
                view.settings.blockNetworkImage = false
                // Clears the WebView cache after each page, on top of the LOAD_NO_CACHE mode set
                // in init.
                view.clearCache(true);
            }

            override fun onReceivedError(
                webView: WebView, webResourceRequest: WebResourceRequest,
                webResourceError: WebResourceError
            ) {
                super.onReceivedError(webView, webResourceRequest, webResourceError)
                // Only logs. The error view is not shown again, so a failed page stays as the
                // WebView renders it.
                Logger.e("--------onReceivedError-------")
            }
        }
    }

    fun onBack(view: View) {
        // Follows the same splash rule as onBackPressed and the btnBack listener in onCreate.
        if (splash == 1) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun onBackPressed() {
        if (splash == 1) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.onBackPressed()
    }

    // 允许加载并启用JavaScript的地址
    private val javaScriptEnabled = arrayOf(
        "www.vendor.example",
        "support.vendor.example",
        "tb-tst5.vendor.example",
        "m.vendor-cn.example",
        "cloud-pay.stage.vendor-mm.example",
        "/android_asset",
        "gw.alipayobjects.com",
        "mclient.alipay.com",
        "wx.tenpay.com",
        "weixin://",
        "alipays://",
        "mailto://",
        "tel://",
        "bizoss.appservice.example",
        "github.com",
        "www.apache.org",
        "opensource.org",
        "docs.vendor.example",
        "bizoss.igrsservice.com",
        "api.17tv.com"
    )

    private fun isJavaScriptAllowed(url: String): Boolean {
        for (js in javaScriptEnabled) {
            for (scheme in arrayOf("https://", "http://", "file://")) {
                val prefix = scheme + js
                if (url.startsWith(prefix)) {
                    val rest = url.substring(prefix.length)
                    if (rest.isEmpty() || rest[0] == '/' || rest[0] == '?' || rest[0] == '#'
                        || Regex("^:\\d+(?:[/?#][\\s\\S]*)?$").matches(rest)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.activity_web_view_full)
        // The extras are read before init runs, because init depends on size.
        splash = intent.getIntExtra("splash", 0)
        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")
        size = intent.getIntExtra("size", 0)
        // An empty title, or one equal to either of the two named strings, gives the immersive
        // layout. That layout hides the title bar and shows only the floating ibBack, pushed down
        // by the status bar height so it is not drawn under the bar. Any other title shows
        // layoutTile with that text.
        if (TextUtils.isEmpty(title) || TextUtils.equals(title, getString(ResourceIds.string.txt_sub_tool)) || TextUtils.equals(title, getString(ResourceIds.string.txt_feedback))) {
            onImBar(false)

            val statusHeight = AndroidUtil.getStatusBarHeight(this)
            val layoutTitle: View = findViewById(ResourceIds.id.layoutTile)
            layoutTitle.visibility = View.GONE
            val ibBack = findViewById<LinearLayoutCompat>(ResourceIds.id.ibBack)
            ibBack.visibility = View.VISIBLE
            val layoutParams = ibBack.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = statusHeight
            ibBack.layoutParams = layoutParams
            val tvTitle = findViewById<CustomMediumTextView>(ResourceIds.id.tvTitle)
            tvTitle.text = ""
        } else {
            onImBar(true)
            findViewById<LinearLayoutCompat>(ResourceIds.id.ibBack).visibility = View.GONE
            val layoutTitle: View = findViewById(ResourceIds.id.layoutTile)
            layoutTitle.visibility = View.VISIBLE
            val tvTitle = findViewById<CustomMediumTextView>(ResourceIds.id.tvTitle)
            tvTitle.text = title
        }
        // btnBack follows the same splash rule as onBack.
        findViewById<AppCompatImageButton>(ResourceIds.id.btnBack).setOnClickListener {
            if (splash == 1) {
                startActivity(Intent(this, MainActivity::class.java))
            }
            finish()
        }
        Logger.e("WebViewFullActivity onCreate url:"+ url)
        ivError = findViewById(ResourceIds.id.txt_nothing)
        // init must run before the loadUrl below, since it creates webView and installs the client
        // that dismisses the dialog.
        init(url)
        if (!TextUtils.isEmpty(url)) {
            // The loading dialog goes up only for a page that loads; onPageFinished takes it down.
            if (isJavaScriptAllowed(url!!)) showDialog()
            // The same list decides both JavaScript (in init) and loading, so a page loaded here
            // always has JavaScript on. Any other address leaves the error view showing.
            if (isJavaScriptAllowed(url!!)) {
                ivError?.visibility = View.GONE
                webView!!.loadUrl(url)
            }
        }
    }

    inner class JsObject {
        @JavascriptInterface
        fun jsAndroid(msg: String) {
            val toast = Toast.makeText(this@WebViewFullActivity, msg, Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Deregisters this activity from AppManager once it is destroyed.
        AppManager.get().removeActivity(this)
    }

    companion object {
        /** The title bar's back button, which leaves as onBack does. */
        @JvmStatic fun onBackClick(activity: WebViewFullActivity, view: View) = activity.onBack(view)
    }
}
