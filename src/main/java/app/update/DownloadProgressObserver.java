/*
 * One ContentObserver class serves three unrelated jobs, chosen by the mode fixed at construction.
 * Mode 0 turns DownloadManager changes into a percentage on the update progress dialog. Mode 1
 * copies the system auto-rotate setting into a ScreenRecordService. Mode 2 requeries a
 * CursorAdapter. The target is cast to the type its mode expects, so pairing a mode with the wrong
 * target throws ClassCastException on the first change. Callbacks run on the thread of the
 * supplied Handler.
 */
package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import android.widget.CursorAdapter;

import com.beltenor.common.Logger;
import com.beltenor.medialib.ScreenRecordService;

import toast.ToastHelper;

public final class DownloadProgressObserver extends ContentObserver {

	public final int mode;
	public final Object target;

	public DownloadProgressObserver(Object target, Handler handler, int mode) {
        super(handler);
        this.mode = mode;
        this.target = target;
    }

	/**
	 * new Handler() binds to the calling thread's Looper, so this constructor must run on a thread
	 * that has one.
	 */
	public DownloadProgressObserver(CursorAdapter cursorState) {
		super(new Handler());
		this.mode = 2;
		this.target = cursorState;
	}

	@Override
	public boolean deliverSelfNotifications() {

		// Only the adapter mode asks to be told about changes this same observer triggered.
		switch (mode){
			case 2:
				return true;
			default:
				return super.deliverSelfNotifications();
		}
	}

	@Override
    public void onChange(boolean selfChange) {

		switch (mode){
			case 2:{
				// Requery the adapter's cursor on content changes
				CursorAdapter adapter = (CursorAdapter)target;
				if (adapter.getCursor() != null) {

					if (!adapter.getCursor().isClosed()) {

						// requery() reloads the cursor in place, and the adapter is told to redraw
						// only when that succeeds.
						if (adapter.getCursor().requery()) adapter.notifyDataSetChanged();
					}
				}
				break;

			}
			case 1:
				ScreenRecordService service = ((ScreenRecordService)target);
				Context context = service.getApplicationContext();
				boolean isCurrentAutoRotate = false;
				try {
					// A value of 1 means auto-rotate is on; a missing setting leaves it reported
					// as off.
					isCurrentAutoRotate = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
				}
				service.autoRotate = isCurrentAutoRotate;
				Log.d("ScreenRecordService", "自动旋转设置已改变: " + (service.autoRotate ? "开启" : "关闭") + " selfChange:" + selfChange);

				break;
			// The position of the default label does not matter. Mode 0 still jumps to case 0, and
			// other unknown modes break here without falling into it.
			default:
				super.onChange(selfChange);
				break;
			case 0:
				super.onChange(selfChange);
				Log.w("downloadAPK", "selfChange：" + selfChange);
				// The slots hold downloaded bytes, total bytes and status. They stay 0 unless the
				// download is running, so a paused, failed or finished download reads as 0 bytes.
				int[] bytesAndStatus = new int[]{0, 0, 0};
				UpdateController updater = (UpdateController) target;
				DownloadManager.Query query = new DownloadManager.Query();
				//过滤条件
				query.setFilterById(updater.downloadId);
				Cursor cursor = null;
				try {
					cursor = updater.downloadManager.query(query);
					if (cursor != null && cursor.moveToFirst()) {
						int columnIndexTotal = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
						int columnIndexRunning = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
						int columnStatus = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
						int status = cursor.getInt(columnStatus);
						if (status == DownloadManager.STATUS_RUNNING) {
							int totalSize = cursor.getInt(columnIndexTotal);
							int downLoadedSize = cursor.getInt(columnIndexRunning);

							Log.w("downloadAPK", "downLoadedSize：" + downLoadedSize + "/totalSize:" + totalSize);
							bytesAndStatus[0] = downLoadedSize;
							bytesAndStatus[1] = totalSize;
							bytesAndStatus[2] = status;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("downloadAPK", e.getMessage());
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

				Log.w("downloadAPK", "下载进度  bytesAndStatus：" + bytesAndStatus[2]);

				// dialogViews 建立后才设置UI显示
				if (updater.dialogViews != null) {
					// A total of 0 from the query falls back to the size recorded on the
					// controller.
					int totalSize = bytesAndStatus[1] > 0 ? bytesAndStatus[1] : updater.totalBytes;

					if (totalSize > 0) {
						int totalByte = bytesAndStatus[0];
						try {// 防止退出
							Logger.d(" 下载进度 ---------- totalByte=" + totalSize);
							// For example, 3,000,000 of 12,000,000 bytes gives 0.25 × 100 = 25. A
							// downloaded count above the total gives 0 instead.
							final int precent = totalByte <= totalSize ? (int) ((totalByte * 1.0 / totalSize) * 100) : 0;

							Logger.d(" 下载进度 ---------- totalByte=" + totalSize + " ,precent=" + precent);

							((ProgressBar) updater.dialogViews.progressBar).setProgress(precent);
							((TextView) updater.dialogViews.progressText).setText(precent + "%");

						} catch (final Exception e) {
							// Any error while updating the dialog shows the failure text through
							// the shared toast, if one exists, and then closes the dialog.
							ToastHelper manager = ToastHelper.getInstance();
							String download_apk_failed =
									((Activity) updater.dialogViews.activity).getString(StringIds.download_apk_failed);
							Toast mToast = (Toast) manager.mToast;
							if (mToast != null) {
								mToast.setText(download_apk_failed);
								((Toast) manager.mToast).setDuration(Toast.LENGTH_SHORT);
								((Toast) manager.mToast).show();
							}
							((AlertDialog) updater.dialogViews.dialog).dismiss();
						}

					}

				}
				Log.w("downloadAPK", "下载进度：" + bytesAndStatus[0] + "/" + bytesAndStatus[1]);
		}
    }

    /**
     * The base two-argument onChange calls onChange(selfChange), so every mode still reaches the
     * switch above.
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
		switch (mode){
			default:
				super.onChange(selfChange,uri);
		}


    }
}
