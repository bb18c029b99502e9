/*
 * Each instance runs one version check. The constructor fills missing package fields from the
 * installed package, merges the params into the request's data object, arms a 10 s timeout task
 * and posts the request. onCheckEnd accepts the answer only if it cancels the timeout first, then
 * chooses newest, error, put-off or dialog. The download fields are shared with the click
 * listener, receivers and observer, and releaseDownload unregisters them.
 */
package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.beltenor.common.Logger;
import com.beltenor.huafang.android.activity.BaseActivity;
import com.beltenor.huafang.android.net.ApiConstants;
import com.beltenor.huafang.android.net.Msg;
import com.beltenor.huafang.android.net.Req;
import com.beltenor.igrsota.entity.CheckParams;
import com.beltenor.igrsota.entity.VersionData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import updatedialog.DownloadDialogViews;

/**
 * Version check: posts the request JSON, with the CheckParams fields added to its "data", to the
 * web API's /ota/appUpdate. The answer's data is a VersionData; a versionCode above the installed
 * one shows the version dialog, whose update button downloads (UpdateClickListener). extraInfo may
 * be JSON {"forceUpdate":true,"fileSize":bytes}.
 * Callback codes: 0 newest version, 1 timeout, 2 check failed, 3 put off or cancelled
 * ("cancel"/"cancel_enforce"), 4 download failed, 5 version dialog shown, 6 download started.
 * autoCheck: a check of its own (at start) that stays silent on a version put off today.
 */
public final class UpdateController {
    private static final long CHECK_TIMEOUT_MS = 10000;

    /**
     * The context is static, so each new controller overwrites it with its own activity's
     * application context, and the static unregister helper uses whichever was set last.
     */
    public static Context context;
    public final UpdateCallback callback;
    public final WeakReference<Activity> activityRef;
    public VersionData versionInfo;
    public int totalBytes;
    public DownloadManager downloadManager;
    public long downloadId = -1L;
    public DownloadProgressObserver downloadObserver;
    public ApkDownloadCompleteReceiver completeReceiver;
    public NetworkChangeReceiver networkReceiver;
    public DownloadDialogViews dialogViews;
    public final DownloadDialogViews dialogState = new DownloadDialogViews(1);
    public String promptTimeKey;
    public boolean forceUpdate;
    private final CheckParams params;
    private final boolean autoCheck;
    private final Timer timer = new Timer("version-check", true);
    private final VersionCheckTimeoutTask timeoutTask;

    public UpdateController(Activity activity, String json, CheckParams params, boolean autoCheck, UpdateCallback callback) {
        context = activity.getApplicationContext();
        this.activityRef = new WeakReference<>(activity);
        this.params = params;
        this.autoCheck = autoCheck;
        this.callback = callback;
        // Runs before the JSON is built, so the merged data carries the filled-in package name and
        // version.
        fillParams();
        Gson gson = new Gson();
        // An empty json starts from an empty object. A json that is not an object throws here.
        JsonObject body = TextUtils.isEmpty(json) ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        // A missing or non-object data becomes an empty object. Keys from params overwrite
        // same-named keys already in data.
        JsonObject data = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : gson.toJsonTree(params).getAsJsonObject().entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        body.add("data", data);
        timeoutTask = new VersionCheckTimeoutTask(callback, (BaseActivity) activity);
        // The timeout is armed before the request is posted, so the task always exists when a
        // reply arrives.
        timer.schedule(timeoutTask, CHECK_TIMEOUT_MS);
        Req.reqApi(ApiConstants.appUpdate, "appUpdate", (act, msg) -> onCheckEnd(msg), body.toString(), activity);
    }

    private void fillParams() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (TextUtils.isEmpty(params.packageName)) params.packageName = info.packageName;
            // A caller-given versionCode other than 0 is kept, so it decides which answer counts
            // as newer.
            if (params.versionCode == 0) params.versionCode = (int) info.getLongVersionCode();
            if (TextUtils.isEmpty(params.versionName)) params.versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("APP_OTA", "package info: " + e);
        }
    }

    /** The answer of /ota/appUpdate, on the activity's thread; ignored once the timeout was reported. */
    private void onCheckEnd(Msg msg) {
        // TimerTask.cancel returns true only if the task had not run yet, so a reply after the
        // timeout is dropped here. Cancelling the timer also ends its thread.
        boolean inTime = timeoutTask.cancel();
        timer.cancel();
        if (!inTime) return;
        Activity activity = activityRef.get();
        Logger.i("APP_OTA", "appUpdate -> " + msg);
        // A reply for a finished or collected activity produces no callback at all.
        if (activity == null || activity.isFinishing()) return;
        if (!msg.isOk()) {
            callback.versionCallback(2, activity.getString(StringIds.check_version_error));
            return;
        }
        Gson gson = new Gson();
        VersionData data = msg.getData() == null ? null : gson.fromJson(gson.toJsonTree(msg.getData()), VersionData.class);
        // Equal version codes count as newest. For example, installed 12 and answer 12 gives code
        // 0, while an answer of 13 goes on.
        if (data == null || data.versionCode <= params.versionCode) {
            callback.versionCallback(0, activity.getString(StringIds.newest_version));
            return;
        }
        if (TextUtils.isEmpty(data.downloadUrl)) {
            callback.versionCallback(2, activity.getString(StringIds.new_version_info_error));
            return;
        }
        if (TextUtils.isEmpty(data.title)) data.title = activity.getString(StringIds.find_new_version) + " " + data.versionName;
        // extraInfo is parsed only when it looks like an object. Bad JSON is logged and leaves
        // forceUpdate and totalBytes at their defaults, and a missing fileSize reads as 0.
        if (data.extraInfo != null && data.extraInfo.trim().startsWith("{")) {
            try {
                JSONObject extra = new JSONObject(data.extraInfo);
                forceUpdate = extra.optBoolean("forceUpdate");
                totalBytes = extra.optInt("fileSize");
            } catch (JSONException e) {
                Logger.e("APP_OTA", "extraInfo: " + e);
            }
        }
        versionInfo = data;
        // The key is per version code, so putting off one version does not silence a newer one.
        promptTimeKey = "update_prompt_" + data.versionCode;
        // The stored put-off value matches only on the same calendar day. A forced update or a
        // manual check (autoCheck false) always shows the dialog.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        if (autoCheck && !forceUpdate && today.equals(context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS).getString(promptTimeKey, ""))) {
            callback.versionCallback(3, "");
            return;
        }
        showVersionDialog(activity);
        callback.versionCallback(5, "");
    }

    private void showVersionDialog(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity, StyleIds.dialog).create();
        dialogState.activity = activity;
        dialogState.versionDialog = dialog;
        // The dialog is not cancelable, so back presses and outside touches do not dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // The content view is set after show(). Set before show, it would be replaced by the
        // dialog's own layout when the dialog is created.
        window.setContentView(LayoutIds.dialog_version);
        ((TextView) window.findViewById(ViewIds.txt_version_code)).setText(activity.getString(StringIds.current_version) + " " + params.versionName);
        ((TextView) window.findViewById(ViewIds.txt_version_code_new)).setText(versionInfo.title);
        ((TextView) window.findViewById(ViewIds.txt_version_des)).setText(versionInfo.description);
        TextView confirm = window.findViewById(ViewIds.confirmButton);
        confirm.setText(StringIds.update);
        confirm.setOnClickListener(new UpdateClickListener(this, 0));
        TextView cancel = window.findViewById(ViewIds.cancelButton);
        cancel.setText(forceUpdate ? StringIds.close : StringIds.cancel);
        // For a forced update, the cancel button becomes close and reports cancel_enforce instead
        // of putting the version off.
        cancel.setOnClickListener(forceUpdate ? this::onForcedClose : new UpdateClickListener(this, 1));
    }

    /** Closing the dialog of a forced update: the app does not go on without it. */
    private void onForcedClose(View v) {
        dialogState.versionDialog.dismiss();
        callback.versionCallback(3, "cancel_enforce");
    }

    /**
     * The network receiver enqueues the download when the sticky connectivity broadcast reaches
     * it; where the system holds none, the download is enqueued now.
     */
    public void enqueueUnlessNetworkReported(DownloadManager.Request request) {
        // A null receiver only reads the sticky connectivity broadcast. When one exists, the
        // registered network receiver is left to enqueue, so this returns without setting
        // downloadId.
        if (context.registerReceiver(null, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)) != null) return;
        downloadId = downloadManager.enqueue(request);
    }

    /** Stops watching the download: its network receiver, completion receiver and progress observer. */
    public void releaseDownload() {
        // unregister swallows the error for a receiver that is already gone, so this can run more
        // than once.
        unregister(networkReceiver);
        unregister(completeReceiver);
        networkReceiver = null;
        if (downloadObserver != null) context.getContentResolver().unregisterContentObserver(downloadObserver);
    }

    private static void unregister(BroadcastReceiver receiver) {
        try {
            if (receiver != null) context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered any more
        }
    }
}
