/*
 * One click handler for the update dialogs, whose action is fixed by mode. Mode 0 starts the APK
 * download, mode 1 postpones the prompt by storing today's date, and any other value cancels a
 * running download. Mode 0 builds the DownloadManager request and progress dialog. It then wires
 * the progress observer, completion receiver and network receiver through shared UpdateController
 * fields that those classes read and clear. Modes 0 and 1 close the version dialog afterwards. The
 * cancel path removes the job, the observer and the completion receiver, then reports code 3.
 */
package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltenor.common.Logger;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import updatedialog.DownloadDialogViews;

public final class UpdateClickListener implements View.OnClickListener {
	public final int mode;
	public final UpdateController updater;


	public UpdateClickListener(UpdateController updater, int mode) {
		super();
		this.mode = mode;
		this.updater = updater;
	}

	@Override
	public void onClick(View v) {

		switch (mode){
			case 0: {
				String apkName = "";
				if (updater.callback != null) {
					// Code 6 is reported as soon as the click arrives, even when the activity is
					// gone.
					updater.callback.versionCallback(6, "");
				}
				Activity activity = (Activity) updater.activityRef.get();
				// Without a live activity no download starts, but the version dialog is still
				// dismissed below.
				if (activity != null) {
					Logger.d("downloadAPK downloadUrl=" + updater.versionInfo.downloadUrl);
					// For "a/b/app.apk", the last '/' is at index 3, so nameStart is 4 and the
					// name becomes "app.apk". With no '/', nameStart is 0 and the name stays
					// empty.
					int nameStart = updater.versionInfo.downloadUrl.lastIndexOf("/") + 1;
					Log.e("downloadAPK", new StringBuilder("apk_length=").append(nameStart).append(",packageName=")
							.append(UpdateController.context.getPackageName()).toString());
					if (nameStart > 1) {
						try {
							apkName = updater.versionInfo.downloadUrl.substring(nameStart);
							Log.i("downloadAPK", "appName:" + apkName);
						} catch (Exception e) {
						}
					}
					// Replace any earlier copy of the APK in the app's download folder
					File file = new File(UpdateController.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
					if (file.exists()) {
						file.delete();
						Log.i("downloadAPK", "del file------:" + file.getAbsolutePath());
					}
					Log.i("downloadAPK", "size=" + updater.totalBytes + ",down file------:" + file.getAbsolutePath());
					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updater.versionInfo.downloadUrl));
					request.setTitle(updater.versionInfo.title);
					request.setDescription(updater.versionInfo.description);
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
					// The completion receiver later rebuilds this exact path from the Downloads
					// folder and apkName, so the two must stay in step.
					request.setDestinationUri(Uri.fromFile(file));
					request.setMimeType("application/vnd.android.package-archive");
					updater.downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
					// The Handler is created on the thread handling the click, so the observer's
					// dialog updates run on that thread.
					updater.downloadObserver = new DownloadProgressObserver(updater, new Handler(), 0);
					Log.i("downloadAPK", "size=" + updater.totalBytes + ",down  file----222--:" + file.getAbsolutePath());
					updater.completeReceiver = new ApkDownloadCompleteReceiver(updater, apkName, activity);

					// Download progress dialog
					DownloadDialogViews dialogViews = new DownloadDialogViews(0);
					dialogViews.activity = activity;
					Dialog dialog = new AlertDialog.Builder(activity, StyleIds.dialog).create();
					dialogViews.dialog = dialog;
					// The dialog cannot be dismissed by back or outside touches; only the cancel
					// button or the receivers close it.
					dialog.setCancelable(false);
					dialog.show();
					Window window = dialog.getWindow();
					// The custom layout is set on the window after show(), and the findViewById
					// calls below depend on it being in place.
					dialog.getWindow().setContentView(LayoutIds.dialog_download);
					dialog.getWindow().setDimAmount(0.3F);
					ProgressBar progressBar = (ProgressBar) window.findViewById(ViewIds.progressBar);
					dialogViews.progressBar = progressBar;
					View cancelButton = (TextView) window.findViewById(ViewIds.cancelButton);
					dialogViews.cancelButton = cancelButton;
					dialogViews.confirmButton = (TextView) window.findViewById(ViewIds.confirmButton);
					TextView progressText = (TextView) window.findViewById(ViewIds.txt_down_progress);
					dialogViews.progressText = progressText;
					progressBar.setProgress(0);
					progressText.setText("0%");
					cancelButton.setVisibility(View.GONE);
					updater.dialogViews = dialogViews;
					dialog.setCancelable(false);

					DownloadDialogViews views = updater.dialogViews;
					String cancelText = activity.getString(StringIds.cancel);
					// Mode 2 reaches the default branch, which cancels this download.
					UpdateClickListener cancelListener = new UpdateClickListener(updater, 2);
					((TextView) views.progressText).setText("0%");
					((ProgressBar) views.progressBar).setProgress(0);
					TextView cancel = (TextView) views.cancelButton;
					cancel.setVisibility(View.VISIBLE);
					cancel.setText(cancelText);
					cancel.setOnClickListener(cancelListener);

					// The download is enqueued by the network receiver once the connection is reported
					updater.networkReceiver = new NetworkChangeReceiver(updater, request);
					IntentFilter filter = new IntentFilter();
					// Besides connectivity changes, the filter takes Bluetooth ACL events, which
					// NetworkChangeReceiver only logs.
					filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
					filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
					filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
					// Same API 34 export-flag rule as in NetworkChangeReceiver.
					if (Build.VERSION.SDK_INT >= 34) {
						UpdateController.context.registerReceiver(updater.networkReceiver, filter, Context.RECEIVER_EXPORTED);
						UpdateController.context.registerReceiver(updater.completeReceiver,
								new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
						Log.e("downloadAPK", "registerReceiver mDownloadReceiver");
					} else {
						UpdateController.context.registerReceiver(updater.networkReceiver, filter);
						UpdateController.context.registerReceiver(updater.completeReceiver,
								new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
					}
					// The observer and both receivers are registered before the request is handed
					// on, so they are in place for the first progress or completion event.
					UpdateController.context.getContentResolver()
							.registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, updater.downloadObserver);
					updater.enqueueUnlessNetworkReported(request);
				}
				((AlertDialog) updater.dialogState.versionDialog).dismiss();
				break;
			}
			case 1:
				// Current date as yyyyMMdd
				Locale locale = Locale.CHINA;
				Calendar calendar = Calendar.getInstance(locale);
				int year = calendar.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, hence the +1; month index 2 becomes 3 and prints
				// as "03" under the zero-padded format.
				int month = calendar.get(Calendar.MONTH) + 1;
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				final String currentDateStr = String.format(locale, "%04d%02d%02d", year, month, day);

				// Record the prompt time of this version
				synchronized (updater) {
					// The lock on the controller serializes this write with other code
					// synchronizing on it. commit() writes synchronously before the callback runs.
					SharedPreferences.Editor editor = UpdateController.context
							.getSharedPreferences("config", Context.MODE_MULTI_PROCESS).edit();
					editor.putString(updater.promptTimeKey, currentDateStr);
					editor.commit();
				}

				if (updater.callback != null) {
					// Code 3 with empty info marks a postponed prompt; the cancel path uses code 3
					// with "cancel" or "cancel_enforce".
					updater.callback.versionCallback(3, "");
				}
				((AlertDialog) updater.dialogState.versionDialog).dismiss();
				break;
			default:
				// Cancel the running download
				((AlertDialog) updater.dialogViews.dialog).dismiss();
				// downloadId is reset to -1 only if the removal and both unregistrations succeed;
				// any failure skips the rest of this block.
				try {
					updater.downloadManager.remove(updater.downloadId);
					UpdateController.context.getContentResolver().unregisterContentObserver(updater.downloadObserver);
					UpdateController.context.unregisterReceiver(updater.completeReceiver);
					updater.downloadId = -1L;
				} catch (Exception e) {
				}
				// The dialog field is cleared whatever happened above, so the observer and
				// receivers see no dialog afterwards.
				updater.releaseDownload();
				updater.dialogViews = null;
				if (updater.callback != null) {
					// The info text tells the callback whether the update was mandatory.
					if (updater.forceUpdate) {
						updater.callback.versionCallback(3, "cancel_enforce");
					} else {
						updater.callback.versionCallback(3, "cancel");
					}
				}
				break;
		}
	}

}
