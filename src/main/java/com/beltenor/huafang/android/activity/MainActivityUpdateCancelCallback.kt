/*
 * A cancel handler for the version dialog that finishes every activity AppManager tracks, then
 * MainActivity, which closes the app.
 */
package com.beltenor.huafang.android.activity

import com.beltenor.huafang.android.dialog.VersionDownFailDialog
import com.beltenor.huafang.android.utils.AppManager

class MainActivityUpdateCancelCallback (private val activity: MainActivity):VersionDownFailDialog.OnCanCelCallBack{    override fun OnClick() {
        AppManager.getInstance()?.finishAllActivity()
        activity.finish()

    }
}
