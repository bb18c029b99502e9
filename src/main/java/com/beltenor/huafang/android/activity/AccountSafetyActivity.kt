/*
 * A screen for requesting account deletion. onCreate sets up the title bar. onApplyNow posts a
 * request carrying this device's Android ID through Req.reqApi under the action name "logout". The
 * response arrives in do_logout, which shows a toast only when the request fails.
 */
package com.beltenor.huafang.android.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import com.beltenor.common.AndroidUtil
import com.beltenor.common.AppConfigure
import com.beltenor.huafang.android.entity.BaseRequest
import com.beltenor.huafang.android.net.ApiConstants
import com.beltenor.huafang.android.net.Req
import com.google.gson.Gson
import com.beltenor.huafang.android.R
import com.beltenor.huafang.android.net.Msg
import com.beltenor.huafang.android.viewModel.view.CustomMediumTextView
import com.beltenor.huafang.android.viewModel.view.CustomToast

/**
 * 账户注销申请
 */

class AccountSafetyActivity : BaseActivity() {
private val TAG = "AccountSafetyActivity"
/**
 * Success shows nothing. A failure with code 40000 gets the "rehint" message, and any other
 * failure gets the general error message.
 */
fun do_logout(msg: Msg) {
    if (msg.isOk) {
    } else {
        if (msg.code == 40000) {
            CustomToast.getInstance().showToastShort(R.string.txt_delete_apply_error_rehint)

        } else {
            CustomToast.getInstance().showToastShort(R.string.txt_delete_apply_error_hint)
        }

    }
}
override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    onImBar(false)
    setContentView(R.layout.activity_account_safety)
    val statusBarHeight = AndroidUtil.getStatusBarHeight(this)
    // The same top-margin adjustment as in the other screens: rlBar's params must be
    // LinearLayoutCompat.LayoutParams or the cast throws.
    val llManageTitle = findViewById<View>(R.id.rlBar) as RelativeLayout
    val params = llManageTitle.getLayoutParams() as LinearLayoutCompat.LayoutParams
    params.topMargin = statusBarHeight
    llManageTitle.setLayoutParams(params)
    val mBackImg = llManageTitle.findViewById<AppCompatImageButton>(R.id.btnBack)
    val tvTitle = llManageTitle.findViewById<CustomMediumTextView>(R.id.tvTitle)
    tvTitle.setText(getString(R.string.txt_account_logout_apply))
    mBackImg.setOnClickListener { finish() }
}
fun onApplyNow(view: View) {
    // The deletion request for this device's account; the answer comes to do_logout.
    val request = BaseRequest<Any>()
    // The body is a BaseRequest whose data is a one-entry map, serialized by Gson. The action
    // string "logout" matches the do_logout handler's suffix.
    request.data = mapOf("deviceId" to AppConfigure.getAndroidID())
    Req.reqApi(ApiConstants.logout, "logout", this, Gson().toJson(request), this)
}

companion object {
    @JvmStatic fun onBackClick(activity: AccountSafetyActivity, view: View?) = activity.finish()
}
}
