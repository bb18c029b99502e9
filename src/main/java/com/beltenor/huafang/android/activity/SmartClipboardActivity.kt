/*
 * A settings screen for the smart clipboard feature. One checkbox stores "save_smart_clipboard",
 * and a dependent checkbox stores "auto_open_clipboard". onCreate restores both from preferences
 * and only then wires their listeners. Ticking the main box goes through onApplyNow, which needs
 * notifications enabled and otherwise shows a dialog that can open the system notification
 * settings. onActivityResult rereads the notification state and resyncs the preference, the
 * checkbox and the layout. changeView shows or hides the hint, the instructions and the auto-open
 * row, and turning the feature off also clears auto-open.
 */
package com.beltenor.huafang.android.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.beltenor.common.AndroidUtil
import com.beltenor.common.PreferenceUtils
import com.beltenor.huafang.android.Constants
import com.beltenor.huafang.android.ResourceIds
import com.beltenor.huafang.android.dialog.CommonDialog
import com.beltenor.huafang.android.viewModel.view.CustomMediumTextView
import androidx.core.app.NotificationManagerCompat

/**
 * The views are looked up lazily, so none of them may be read before setContentView runs in
 * onCreate.
 */
class SmartClipboardActivity : BaseActivity() {
    private val llInstructions: LinearLayoutCompat by lazy { findViewById(ResourceIds.id.ll_instructions) }
    private val tvSmartClipboardHint: AppCompatTextView by lazy { findViewById(ResourceIds.id.tvSmartClipboardHint) }
    private val tvCheckOpen: AppCompatTextView by lazy { findViewById(ResourceIds.id.tvCheckOpen) }
    private val checkboxOpen: AppCompatCheckBox by lazy { findViewById(ResourceIds.id.checkboxOpen) }
    private val checkboxAutoCopy: AppCompatCheckBox by lazy { findViewById(ResourceIds.id.checkboxAutoCopy) }
    private val vLine: View by lazy { findViewById(ResourceIds.id.vLine) }
    private val llAutoOpen: LinearLayoutCompat by lazy { findViewById(ResourceIds.id.llAutoOpen) }

    /**
     * Switching off does more than change the layout: it forces auto-open to false in preferences
     * and unticks its checkbox, so turning the feature off always drops auto-open too.
     */
    private fun changeView(isOpen: Boolean) {
        if (isOpen) {
            tvSmartClipboardHint.setVisibility(View.GONE)
            llInstructions.setVisibility(View.VISIBLE)
            tvCheckOpen.setText(getString(ResourceIds.string.txt_close_share_clipboard))
            vLine.setVisibility(View.VISIBLE)
            llAutoOpen.setVisibility(View.VISIBLE)
        }else{
            PreferenceUtils.applyBoolean("auto_open_clipboard", false)
            // Once onCreate has attached the auto-copy listener, this setChecked also fires it and
            // writes false a second time.
            checkboxAutoCopy.setChecked(false)
            tvCheckOpen.setText(getString(ResourceIds.string.txt_open_share_clipboard))
            llInstructions.setVisibility(View.GONE)
            tvSmartClipboardHint.setVisibility(View.VISIBLE)
            vLine.setVisibility(View.GONE)
            llAutoOpen.setVisibility(View.GONE)
        }
    }

    private fun onApplyNow(isChecked: Boolean) {
        if (isChecked) {
            // When notifications are off, nothing is saved here and the checkbox stays ticked. The
            // stored value is settled in onActivityResult once the user returns from settings;
            // cancelling unticks the checkbox.
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                val dialog = CommonDialog(this)
                dialog.show()
                dialog.setTitle(getString(ResourceIds.string.txt_notification_hint))
                dialog.setConfirmingClickListener(
                    getString(ResourceIds.string.txt_to_set),
                    ParamClickListener(2, dialog, this),
                )
                dialog.setCancelClickListener(
                    getString(ResourceIds.string.txt_cancel),
                    View.OnClickListener { dialog.dismiss(); checkboxOpen.setChecked(false) },
                )
                return
            }
            PreferenceUtils.applyBoolean("save_smart_clipboard", true)
            changeView(true)
        }else{
            PreferenceUtils.applyBoolean("save_smart_clipboard", false)
            changeView(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if(requestCode == Constants.REQUEST_NOTIFICATION_EXTERNAL){
            // The decision rests only on the current notification state; resultCode is not
            // consulted.
            val enabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
            PreferenceUtils.applyBoolean("save_smart_clipboard", enabled)
            // If the box's state actually changes, this fires the listener and onApplyNow runs
            // with the same value. With enabled true it finds notifications on and saves true, so
            // the outcome matches the surrounding writes.
            checkboxOpen.setChecked(enabled)
            changeView(enabled)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        onImBar(false)
        setContentView(ResourceIds.layout.activity_smart_clipboard)
        val statusBarHeight = AndroidUtil.getStatusBarHeight(this)
        var rlBar : RelativeLayout = findViewById(ResourceIds.id.rlBar)
        // The cast requires rlBar's parent to be a LinearLayoutCompat; with any other parent it
        // throws ClassCastException. The top margin equals the status bar height, so a 24 px
        // status bar gives a 24 px margin and the bar sits below it.
        var layoutParams : LinearLayout.LayoutParams = rlBar.layoutParams as LinearLayoutCompat.LayoutParams
        layoutParams.topMargin = statusBarHeight
        rlBar.layoutParams = layoutParams
        val btnBack: AppCompatImageButton = rlBar.findViewById(ResourceIds.id.btnBack)
        val tvTitle : CustomMediumTextView = rlBar.findViewById(ResourceIds.id.tvTitle)
        tvTitle.setText(getString(ResourceIds.string.txt_smart_clipboard))
        btnBack.setOnClickListener { finish() }

        // Order matters here: changeView(false) clears auto-open before it is read back. So a
        // stored save=false with auto=true ends with auto-open loaded and shown as false.
        val saveEnabled = PreferenceUtils.getBoolean("save_smart_clipboard", false)
        checkboxOpen.setChecked(saveEnabled)
        changeView(saveEnabled)
        val autoCopyEnabled = PreferenceUtils.getBoolean("auto_open_clipboard", false)
        checkboxAutoCopy.setChecked(autoCopyEnabled)
        // Listeners are attached only after the restored states are set, so restoring does not
        // call onApplyNow or rewrite preferences.
        checkboxOpen.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            onApplyNow(isChecked)
        }
        checkboxAutoCopy.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            PreferenceUtils.applyBoolean("auto_open_clipboard", isChecked)
        }
    }

    /**
     * Static counterparts of the private views and handlers, each taking the activity or dialog as
     * an explicit argument; they call the same code the instance listeners use.
     */
    companion object {
        @JvmStatic fun findLlInstructions(activity: SmartClipboardActivity) = activity.llInstructions
        @JvmStatic fun findTvSmartClipboardHint(activity: SmartClipboardActivity) = activity.tvSmartClipboardHint
        @JvmStatic fun findTvCheckOpen(activity: SmartClipboardActivity) = activity.tvCheckOpen
        @JvmStatic fun findCheckboxOpen(activity: SmartClipboardActivity) = activity.checkboxOpen
        @JvmStatic fun findCheckboxAutoCopy(activity: SmartClipboardActivity) = activity.checkboxAutoCopy
        @JvmStatic fun findVLine(activity: SmartClipboardActivity) = activity.vLine
        @JvmStatic fun findLlAutoOpen(activity: SmartClipboardActivity) = activity.llAutoOpen

        @JvmStatic fun onBackButtonClick(activity: SmartClipboardActivity, view: View?) = activity.finish()

        @JvmStatic fun onOpenCheckChanged(activity: SmartClipboardActivity, button: CompoundButton?, isChecked: Boolean) = activity.onApplyNow(isChecked)

        /**
         * Needs no activity because it only writes the auto-open preference.
         */
        @JvmStatic fun onAutoCopyCheckChanged(button: CompoundButton?, isChecked: Boolean) =
            PreferenceUtils.applyBoolean("auto_open_clipboard", isChecked)

        @JvmStatic fun dismissOnClick(dialog: CommonDialog, view: View?) = dialog.dismiss()

        /** The notification prompt's "to settings": the app's notification page, answered under 124. */
        @JvmStatic fun openNotificationSettings(dialog: CommonDialog, activity: SmartClipboardActivity, view: View?) = with(activity) {
            dialog.dismiss()
            // Open the system notification settings for this app; the result is handled in onActivityResult
            val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
            // These strings are the platform's app notification settings action and its package
            // extra; packageName is the activity's own, reached through with.
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            startActivityForResult(intent, Constants.REQUEST_NOTIFICATION_EXTERNAL)
        }
    }
}
