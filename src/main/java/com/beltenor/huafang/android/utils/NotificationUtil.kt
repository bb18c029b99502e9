/*
 * Asks the user to turn on notifications through one shared dialog, and posts or removes the app's
 * ongoing notifications on a low-importance channel whose id and name are both the package name.
 * Its state lives in the object and is shared by all callers: the dialog, the builder from
 * createNotificationChannel, and the NotificationManager that either posting method stores. The
 * foreground notification uses id 110 and the plain one uses id 1. So onStopNotification removes
 * only the plain one, while setStop removes the foreground one by stopping foreground. Neither
 * removal method does anything until a posting method has run and filled the state it checks.
 */
package com.beltenor.huafang.android.utils

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.Settings
import android.view.View
import com.beltenor.common.Logger
import com.beltenor.common.PreferenceUtils
import com.beltenor.huafang.android.R
import com.beltenor.huafang.android.dialog.CommonDialog

object NotificationUtil {
    /**
     * Set only by createNotificationChannel and never cleared; setStop treats a non-null value as
     * the sign that foreground was requested.
     */
    private var builder: Notification.Builder? = null
    /**
     * Overwritten by each posting method; onStopNotification needs it to be non-null to cancel
     * anything.
     */
    private var mNotificationManager: NotificationManager? = null
    /**
     * Null at first and after either button is pressed, so the next notificationPermission call
     * builds a fresh dialog.
     */
    private var commonDialog: CommonDialog? = null

    /**
     * Prompts only while notification permission is off and the user has never pressed cancel.
     * Cancel stores "save_notification_show", so the prompt never shows again. A showing dialog is
     * kept across calls; one that is not showing, such as one dismissed with back, is built anew
     * with the current context.
     */
    fun notificationPermission(context: Context) {
        val notificationManagerWrapper = NotificationManagerCompat.from(context)
        val notificationPermission =
            notificationManagerWrapper.areNotificationsEnabled()
        if (!notificationPermission) {
            val isShow = PreferenceUtils.getBoolean("save_notification_show", false)
            if (!isShow) {
                if (commonDialog?.isShowing != true) {
                    commonDialog = CommonDialog(context)
                }
                Logger.e("NotificationUtil === isShow111")
                val isShowing = commonDialog?.isShowing
                if (!isShowing!!) {
                    Logger.e("NotificationUtil === isShow222")
                    commonDialog?.show()
                }
            }
            // Title and buttons are set on every call that has a dialog, even when it is already
            // showing.
            commonDialog?.apply {
                setTitle(context.getString(R.string.txt_notification_hint))
                // Opens the system notification settings page for this app, identified by its
                // package name.
                setConfirmingClickListener(context.getString(R.string.txt_to_set)) {
                    commonDialog?.dismiss()
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    context.startActivity(intent)
                    commonDialog = null
                }
                setCancelClickListener(context.getString(R.string.txt_cancel)) {
                    commonDialog?.dismiss()
                    PreferenceUtils.applyBoolean("save_notification_show", true)
                    commonDialog = null
                }
            }

        }
    }

    /**
     * Cancel of the permission prompt, for click listeners: same as the dialog's cancel button.
     */
    @JvmStatic
    fun onNotificationDialogCancel(view: View) {
        commonDialog?.dismiss()
        PreferenceUtils.applyBoolean("save_notification_show", true)
        commonDialog = null
    }

    /**
     * Starts the calling service in the foreground with an ongoing notification whose text is
     * isStopService, which may be null. The channel is created before startForeground because on
     * Android 8 and later a notification posted to a missing channel is not shown. Creating it
     * again with the same id on later calls keeps the existing channel.
     */
    fun createNotificationChannel(service: Service, isStopService: String?) {
        try {
            builder = Notification.Builder(service.applicationContext, service.packageName)
            val nfIntent = service.packageManager.getLaunchIntentForPackage(service.packageName)!!
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            builder!!.setContentIntent(
                PendingIntent.getActivity(
                    service, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE
                )
            ).setLargeIcon(
                BitmapFactory.decodeResource(service.resources, R.mipmap.ic_launcher_logo)
            ).setSmallIcon(R.mipmap.ic_launcher_logo, 1).setContentText(isStopService)
                .setOngoing(true).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
            builder!!.setChannelId(service.packageName)
            mNotificationManager =
                service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel = NotificationChannel(
                service.packageName, service.packageName, NotificationManager.IMPORTANCE_LOW
            )
            notificationChannel.setShowBadge(false)
            mNotificationManager?.createNotificationChannel(notificationChannel)
            val build = builder!!.build()
            build.defaults = Notification.DEFAULT_ALL
            // Id 110 differs from the id 1 used by onCreateNotification, so both notifications can
            // be shown at once and onStopNotification never cancels this one.
            service.startForeground(110, build)
            // On motorola devices every notification of the app is cancelled right after going
            // foreground. An exception in this block, such as a refused startForeground, is logged.
            if (Build.MANUFACTURER.equals("motorola", ignoreCase = true)) mNotificationManager?.cancelAll()
        } catch (e: Exception) {
            Logger.e("NotificationUtil startForeground e=$e")
        }
    }

    /**
     * Posts or replaces the notification with id 1, titled with notificationText, on the same
     * channel as the foreground notification. Nothing here catches exceptions, so if the app has
     * no launch intent the !! throws to the caller.
     */
    fun onCreateNotification(context: Context, notificationText: String) {
        val notificationBuilder = NotificationCompat.Builder(context, context.packageName)
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_logo)
        notificationBuilder.setContentTitle(notificationText)
        notificationBuilder.setOngoing(true)
        notificationBuilder.setAutoCancel(true)

        // DEFAULT_ALL includes DEFAULT_LIGHTS, which also sets FLAG_SHOW_LIGHTS
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL)

        val nfIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        notificationBuilder.setContentIntent(PendingIntent.getActivity(
            context, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE
        ))
        // channel id, same as the channel created below
        notificationBuilder.setChannelId(context.packageName)
        mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


        val notificationChannel = NotificationChannel(
            context.packageName,
            context.packageName,
            NotificationManager.IMPORTANCE_LOW
        )
        notificationChannel.setShowBadge(false) //不显示角标
        mNotificationManager?.createNotificationChannel(notificationChannel)
        val notification = notificationBuilder.build()
        // Posting again with id 1 replaces the earlier notification rather than adding a second
        // one.
        mNotificationManager!!.notify(1, notification)
    }

    /**
     * 删除消息通知
     */
    fun onStopNotification() {
        // Only id 1 from onCreateNotification is cancelled; before any posting method has run the
        // manager is null, so nothing happens.
        if (mNotificationManager != null) mNotificationManager!!.cancel(1)
    }

    /**
     * 删除消息通知
     */
    fun setStop(service: Service) {
        // Because builder is never reset, this stops foreground on every call once
        // createNotificationChannel has run; STOP_FOREGROUND_REMOVE also takes down notification
        // 110.
        if (builder != null) {
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
        }
    }
}
