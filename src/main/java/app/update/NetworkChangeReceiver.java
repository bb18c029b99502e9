/*
 * Reacts to connectivity broadcasts while an APK update downloads. When the network drops, it
 * cancels the DownloadManager job and detaches the progress observer and completion receiver. It
 * then closes the progress dialog and reports a cancel through the callback. When a connection is
 * reported while the progress dialog is up, it removes any existing job and enqueues the stored
 * request again. The same receiver and observer are then re-attached to the new id. All state
 * lives in UpdateController fields that UpdateClickListener sets before registering this receiver.
 */
package app.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.beltenor.common.Logger;

import updatedialog.ClickActionListener;
import updatedialog.DownloadDialogViews;

public final class NetworkChangeReceiver extends BroadcastReceiver {
	/**
	 * The request built for the current APK, kept so the download can restart with the same URL,
	 * destination and notification settings.
	 */
	public final DownloadManager.Request request;
	public final UpdateController updater;

	public NetworkChangeReceiver(UpdateController updater, DownloadManager.Request request) {
		this.updater = updater;
		this.request = request;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.w("APP_OTA", "action: " + intent.getAction());
		// The registered filter also carries Bluetooth ACL actions; those only reach the log line
		// above.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			NetworkInfo networkInfo = intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
				// unregisterReceiver throws when the receiver is not registered. Failures here are
				// only logged, so releaseDownload and the dialog cleanup still run.
				try {
					updater.downloadManager.remove(updater.downloadId);
					UpdateController.context.getContentResolver().unregisterContentObserver(updater.downloadObserver);
					UpdateController.context.unregisterReceiver(updater.completeReceiver);
				} catch (Exception e) {
					Logger.d("e->" + e);
				}
				updater.releaseDownload();

				// 网络断开时关闭正在显示的下载对话框
				if (updater.dialogViews != null && ((AlertDialog) updater.dialogViews.dialog).isShowing()) {
					((AlertDialog) updater.dialogViews.dialog).dismiss();
					updater.dialogViews = null;

					if (updater.callback != null) {

						updater.callback.versionCallback(4, updater.forceUpdate ? "cancel_enforce" : "cancel");
					}
				}

				Logger.d("BaseService->broadcastReceiver->wifi断开");
			} else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
				Logger.d("BaseService->broadcastReceiver->wifi连接 " + networkInfo);

				// Without a progress dialog there is nothing to resume, so a reconnect is ignored.
				if (updater.dialogViews == null) {
					return;
				}
				final DownloadDialogViews mVersionViews = updater.dialogViews;

				String msg = "";

				TextView mNewBtn = (TextView) mVersionViews.confirmButton;
				View mCancleBtn = (TextView) mVersionViews.cancelButton;

				if (TextUtils.isEmpty(msg)) {
					mNewBtn.setVisibility(View.GONE);
				} else {
					mCancleBtn.setVisibility(View.VISIBLE);
					mNewBtn.setVisibility(View.VISIBLE);
					mNewBtn.setText(msg);
					mNewBtn.setOnClickListener(new ClickActionListener(0));
				}
				// The old job is removed first so that only the re-enqueued job downloads to the
				// destination; errors here are ignored.
				try {
					updater.downloadManager.remove(updater.downloadId);
					UpdateController.context.getContentResolver()
							.unregisterContentObserver(updater.downloadObserver);
					UpdateController.context.unregisterReceiver(updater.completeReceiver);
				} catch (Exception e) {

				}
				// Restart the download
				try {
					// The new id replaces the old one, so the completion receiver and progress
					// observer now match only the restarted job.
					updater.downloadId = updater.downloadManager.enqueue(request);
					// From API 34, a receiver registered at run time must declare whether it is
					// exported, so the flag is passed there.
					if(Build.VERSION.SDK_INT >= 34){
						UpdateController.context.registerReceiver(updater.completeReceiver,
								new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
					}else{
						UpdateController.context.registerReceiver(updater.completeReceiver,
								new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
					}

					// notifyForDescendants set to true lets changes to individual download rows
					// under this URI reach the observer.
					UpdateController.context.getContentResolver().registerContentObserver(
							Uri.parse("content://downloads/my_downloads"), true, updater.downloadObserver);
				} catch (Exception e) {

				}
			}
		}
	}
}
