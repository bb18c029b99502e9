/*
 * Handles the download-complete broadcast for the APK update. Completions of other downloads are
 * ignored, and the DownloadManager status of the tracked one is checked. A failure is reported
 * through the update callback; a success hands the finished file to the package installer. It
 * reads and clears shared UpdateController state (download id, progress dialog views, callback,
 * force flag) that UpdateClickListener sets up before registering it.
 */
package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

// 接收下载完成广播
public final class ApkDownloadCompleteReceiver extends BroadcastReceiver {

	public final String apkName;
	public final UpdateController updater;
	public final Activity activity;

	public ApkDownloadCompleteReceiver(UpdateController updater, String apkName, Activity activity) {
		super();
		this.updater = updater;
		this.apkName = apkName;
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// -1 is used when the broadcast carries no download id.
		long completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		String action = intent.getAction();
		Log.i("APP_OTA", "收到广播---onReceive>" + action + " mReqId:" + updater.downloadId + " completeDownLoadId:" + completeDownLoadId);
		Intent install = new Intent();
		install.setAction(Intent.ACTION_VIEW);

		// Any completion whose id differs from the tracked download is dropped before any state
		// changes.
		if (completeDownLoadId != updater.downloadId) {
			return;
		}
		updater.releaseDownload();
		if (!downloaded(updater)) { // a failed download is reported, not offered for install
			if (updater.dialogViews != null) ((AlertDialog) updater.dialogViews.dialog).dismiss();
			updater.dialogViews = null;
			if (updater.callback != null) updater.callback.versionCallback(4, updater.forceUpdate ? "cancel_enforce" : "cancel");
			return;
		}
		Log.i("APP_OTA", "--------------\ndownloadAPK  getPackageName= "
				+ UpdateController.context.getPackageName());
		// FileProvider.getUriForFile throws if no provider with this authority exists or the file
		// lies outside its configured paths.
		String authority = UpdateController.context.getPackageName() + ".fileProvider";
		Uri downloadFileUri = FileProvider.getUriForFile(context, authority, new File(
						context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), this.apkName));
		// The installer receives a content URI rather than a file path, so it needs these grants
		// to open the APK.
		install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		if (updater.callback != null) {
			updater.callback.downloadComplete(downloadFileUri, updater.forceUpdate);
		}
		if (updater.dialogViews != null) {
			((AlertDialog) updater.dialogViews.dialog).dismiss();
			updater.dialogViews = null;
		}

		install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
		// Request code 1001 lets the activity recognise the installer's result.
		activity.startActivityForResult(install, 1001);
	}

	private static boolean downloaded(UpdateController updater) {
		try (Cursor c = updater.downloadManager.query(new DownloadManager.Query().setFilterById(updater.downloadId))) {
			// True only when a row exists for the tracked id and its status is successful.
			// try-with-resources skips close() when the cursor is null.
			return c != null && c.moveToFirst() && c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
		}
	}

}
