/*
 * An "About" screen. onCreate pushes the title bar below the status bar and fills in the title and
 * the version text. The View-taking handlers each start one destination. Legal and open-source
 * pages go to WebViewFullActivity under the "title" and "url" extras. The member agreement goes to
 * PDFActivity and account deletion to AccountSafetyActivity. The ICP record link opens in an
 * outside app. onCopy puts the device's Android ID on the clipboard. None of the handlers share
 * state, so they can be called in any order.
 */
package com.beltenor.huafang.android.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.beltenor.common.AndroidUtil
import com.beltenor.common.ClipboardManagerUtil
import com.beltenor.huafang.android.Constants
import com.beltenor.huafang.android.R
import com.beltenor.huafang.android.viewModel.view.CustomMediumTextView

class AboutActivity : BaseActivity() {
fun onCopy(view: View) {
    // The `!!` requires the ANDROID_ID setting to be present; a null value throws before anything
    // reaches the clipboard.
    val androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)
    ClipboardManagerUtil
        .setClipboard(this, androidId!!)
}

fun onPrivacy(view: View) {
    // The page title comes from a string resource and the address is fixed, so the screen only
    // changes when the resource or the literal does.
    startActivity(
        Intent(this@AboutActivity, WebViewFullActivity::class.java)
            .putExtra("title", getString(R.string.txt_lenovo_privacy_statement))
            .putExtra("url", "https://docs.vendor.example/app/Privacy_phone.html")
    )
}

fun onAgreement(view: View) {
    startActivity(
            Intent(this@AboutActivity, WebViewFullActivity::class.java)
                .putExtra("title", getString(R.string.txt_lenovo_license_agreement))
                    .putExtra("url", "https://docs.vendor.example/app/EULA.html")

    )

}

fun onSourceData(view: View) {
    startActivity(
            Intent(this@AboutActivity, WebViewFullActivity::class.java)
                    .putExtra("title", getString(R.string.txt_open_source_data_title))
                    .putExtra("url", "https://docs.vendor.example/pages/open_source_infos_android.html")
    )

}

/** The membership agreement is a PDF, which a WebView cannot show. */
fun onMemberAgreement(view: View) {
    // PDFActivity gets the same "title" and "url" keys as the web screens, with the address taken
    // from Constants.MEMBER_AGREEMENT.
    startActivity(Intent(this, PDFActivity::class.java).putExtra("title", getString(R.string.txt_member_agreement))
        .putExtra("url", Constants.MEMBER_AGREEMENT))
}

fun onAccountSafety(view: View) {
    startActivity(Intent(this, AccountSafetyActivity::class.java))
}

fun onICPLink(view: View) {
    // ACTION_VIEW with an https Uri hands the page to whatever app handles it, outside this
    // activity's back stack.
    startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/"))
    )
}

override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    onImBar(false)
    setContentView(R.layout.activity_about)
    val statusBarHeight: Int = AndroidUtil.getStatusBarHeight(this)
    val llManageTitle = findViewById<RelativeLayout>(R.id.rlBar)
    // The cast requires rlBar's parent to be a LinearLayoutCompat, because only then are its
    // params of that type; another parent makes the cast throw.
    val params = llManageTitle?.layoutParams as LinearLayoutCompat.LayoutParams
    params.topMargin = statusBarHeight
    llManageTitle.layoutParams = params
    val mBackImg = llManageTitle.findViewById<AppCompatImageButton>(R.id.btnBack)
    val tvTitle = llManageTitle.findViewById<CustomMediumTextView>(R.id.tvTitle)
    val tvVersion = findViewById<AppCompatTextView>(R.id.tvVersionName)

    tvTitle.setText(getString(R.string.txt_about))
    mBackImg.setOnClickListener { finish() }
    try{
        val manager: PackageManager = packageManager
        val info = manager.getPackageInfo(packageName, 1)
        val versionName = info.versionName //版本号
        val versionCode = info.versionCode //版本Code
        Log.i("versionCallback", " code= " + versionCode + " name= " + versionName);
        tvVersion.setText(String.format(getString(R.string.txt_version_show_hint),versionName+"."+versionCode))

    }catch(throwable:Throwable){

    }
}

companion object {
    /**
     * Exposed as a static method so Java code can close a given instance without holding an
     * activity method reference.
     */
    @JvmStatic fun onBackClick(activity: AboutActivity, view: View?) = activity.finish()
}
}
