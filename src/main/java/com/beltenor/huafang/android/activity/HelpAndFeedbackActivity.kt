/*
 * A help and feedback screen. It opens help and feedback pages, copies the QQ group number and
 * email address, opens QQ or WeChat, and uploads a zipped log. The upload runs in two requests.
 * onContactLogReport posts the zip to /file/upload as "fileUpload", do_fileUpload posts the
 * returned url to /device/feedback as "feedback", and do_feedback ends the flow. During the flow
 * the llToast overlay shows and tvLogReport is disabled; every end point restores both. The shared
 * Constants.PUSH_LOGS_TIME limits uploads to one per 30 seconds after a success, and a failure
 * resets it to 0.
 */
package com.beltenor.huafang.android.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.gson.Gson
import com.beltenor.common.AndroidUtil
import com.beltenor.common.AppConfigure
import com.beltenor.common.ClipboardManagerUtil
import com.beltenor.common.Logger
import com.beltenor.huafang.android.Constants
import com.beltenor.huafang.android.R
import com.beltenor.huafang.android.entity.BaseRequest
import com.beltenor.huafang.android.net.Msg
import com.beltenor.huafang.android.net.Req
import com.beltenor.huafang.android.utils.WXPayUtil
import com.beltenor.huafang.android.viewModel.view.CustomMediumTextView
import com.beltenor.huafang.android.viewModel.view.CustomToast
import org.json.JSONObject
import java.io.File
import java.util.HashMap

class HelpAndFeedbackActivity : BaseActivity() {
private val TAG = "tagHelpAndFeedbackActivity"
/**
 * These lazy views are looked up on first read, so they must not be touched before setContentView
 * runs in onCreate.
 */
private val llToast: LinearLayoutCompat by lazy {findViewById(R.id.llToast)}
private val tvMessage: TextView by lazy {findViewById(R.id.tvMessage)}
private val tvLogReport:AppCompatTextView by lazy {findViewById(R.id.tvLogReport)}


fun do_fileUpload(msg: Msg){
    Logger.i(TAG,"msg:$msg")
    if(msg.isOk){
        // msg.data is turned back into JSON text so JSONObject can read "url". A response without
        // that key makes getString throw, and nothing here catches it.
        val getmData = Gson().toJson(msg.data)
        val ss = JSONObject(getmData)
            val url = ss.getString("url")
        // The feedback body carries the uploaded file's url as its content.
        val mData: MutableMap<String, Any> = HashMap()
        mData["type"] = 0
        mData["errCode"] = "";
        mData["content"] = url
        Logger.i(TAG,"data:${mData}");
        val request = BaseRequest<Any>()
        request.data = mData;
        val json = Gson().toJson(request);
        Logger.i(TAG,"json:${json}");
        Req.reqApi("/device/feedback","feedback",this,json,this)
    }else{
        // On upload failure, the overlay and button are restored and the timestamp is cleared so
        // the next tap is not throttled.
        llToast.visibility =View.GONE
        Constants.PUSH_LOGS_TIME =0
        CustomToast.getInstance().showToastShort(getString(R.string.txt_upload_error_toast),R.drawable.svg_hover)
        tvLogReport.isEnabled =true
    }
}
fun do_feedback(msg: Msg){
    llToast.visibility =View.GONE
    tvLogReport.isEnabled =true
    if(msg.isOk){
        // Recording the success time starts the 30-second window checked in onContactLogReport.
        Constants.PUSH_LOGS_TIME =System.currentTimeMillis()
        CustomToast.getInstance().showToastShort(getString(R.string.txt_upload_success_toast),R.drawable.svg_success)
    }else{
        Constants.PUSH_LOGS_TIME =0
        CustomToast.getInstance().showToastShort(getString(R.string.txt_upload_error_toast),R.drawable.svg_hover)
    }
}
fun onContactHelp(view: View) {
    startActivity(
        Intent(this@HelpAndFeedbackActivity, WebViewFullActivity::class.java)
            .putExtra("title", getString(R.string.txt_sub_tool))
                .putExtra("url", "https://docs.vendor.example/app/helpcenter.html")

    )

}
fun onContactFeedback(view: View) {
    // The query string is built from the device model, Android ID, manufacturer, fixed version
    // values "16" and "1.0.0", the package name and the app name.
    val fedBackUrl =
            "https://docs.vendor.example/app/feedback.html?devModel=" + Build.MODEL + "&devId=" +
                    AppConfigure.getAndroidID() +  "&devManufactor=" + Build.MANUFACTURER + "&versionCode=" +
                    "16" + "&versionName=" + "1.0.0" + "&appId=" +
                    packageName + "&appName=" + getString(R.string.app_name)
    startActivity(
        Intent(this@HelpAndFeedbackActivity, WebViewFullActivity::class.java)
            .putExtra("title", getString(R.string.txt_feedback))
            .putExtra("url",fedBackUrl)

    )

}
fun onContactQQ(view: View) {
    // The group number is copied first, so it stays on the clipboard even when QQ cannot be
    // opened.
    ClipboardManagerUtil.setClipboard(this, getString(R.string.txt_qq_group_number))

    try{
        var qq: String? = getString(R.string.txt_qq_group_number)
        var url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3DGROUP_KEY_PLACEHOLDER"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // 判断是否成功跳转QQ
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            CustomToast.getInstance().showToastShort("没有安装QQ客户端")
        }
    }catch(exception:Exception){
        exception.printStackTrace()
    }

}
fun onContactEmail(view: View) {
    ClipboardManagerUtil.setClipboard(this, getString(R.string.txt_official_Email_path))

}
fun onContactLogReport(view: View) {
    val nowTime = System.currentTimeMillis();
    // A PUSH_LOGS_TIME of 0 always passes. After a success at time T, a tap at T+20000 ms gives
    // 20000 < 30000, and only the "upload again" toast is shown.
    if((nowTime - Constants.PUSH_LOGS_TIME) >=30*1000){
        llToast.visibility = View.VISIBLE
        tvLogReport.isEnabled =false
        tvMessage.setText(R.string.txt_uploading_toast)
        // When there is no zip, the same reset runs as for a failed upload, so the button never
        // stays disabled.
        val mLOG: File? = Logger.getZipFile();
        if(null!=mLOG){
            Logger.i(TAG,"fileLength="+mLOG.length());
            val mData: MutableMap<String, Any> = HashMap()
            mData["deviceId"] = AppConfigure.getAndroidID()
            mData["customOS"] = "android"
            mData["customOSVersion"] = Build.VERSION.RELEASE
            mData["type"] = 2
            mData["file"] = mLOG
            mData["description"] = "日志"
            mData["deviceManufactor"] = Build.BRAND
            mData["deviceModel"] =Build.MODEL
            // The map holds the File itself. The action "fileUpload" matches do_fileUpload, which
            // carries the flow on.
            Req.reqApiMAp("/file/upload","fileUpload",this,mData,this)

        }else{
            llToast.visibility =View.GONE
            Constants.PUSH_LOGS_TIME =0
            CustomToast.getInstance().showToastShort(getString(R.string.txt_upload_error_toast),R.drawable.svg_hover)
            tvLogReport.isEnabled =true
        }

    }else{
        CustomToast.getInstance().showToastShort(getString(R.string.txt_upload_again),R.drawable.svg_bang)
    }

}
fun onContactWX(view: View) {
    var wxPayUtil = WXPayUtil.getInstance()
    wxPayUtil.toWXContact(false);
}

override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    onImBar(false)
    setContentView(R.layout.activity_help_and_feedback)
    val statusBarHeight = AndroidUtil.getStatusBarHeight(this)

    val llManageTitle = findViewById<RelativeLayout>(R.id.rlBar)
    val params = llManageTitle?.getLayoutParams() as LinearLayoutCompat.LayoutParams
    params.topMargin = statusBarHeight
    llManageTitle.setLayoutParams(params)
    val mBackImg = llManageTitle.findViewById<AppCompatImageButton>(R.id.btnBack)
    val tvTitle = llManageTitle.findViewById<CustomMediumTextView>(R.id.tvTitle)

    mBackImg.setOnClickListener { finish() }
    tvTitle.setText(getString(R.string.txt_help_and_feedback))
}

override fun onEnd(pAct: String, msg: Msg?) {
    // This adds nothing beyond the base class handling.
    super.onEnd(pAct, msg)


}

companion object {
    /**
     * These static accessors let outside code reach the lazy views and the back action of a given
     * instance.
     */
    @JvmStatic fun findLlToast(activity: HelpAndFeedbackActivity) = activity.llToast
    @JvmStatic fun findTvMessage(activity: HelpAndFeedbackActivity) = activity.tvMessage
    @JvmStatic fun findTvLogReport(activity: HelpAndFeedbackActivity) = activity.tvLogReport
    @JvmStatic fun onBackClick(activity: HelpAndFeedbackActivity, view: View?) = activity.finish()
}
}
