package app.update;

import android.net.Uri;

/**
 * 版本更新回调处理
 *
 */
 public interface UpdateCallback {
	/**
	 * 版本检测及下载状态回调
	 * 
	 * @param result
	 *            结果码，例如 1：超时，3：取消
	 */
	void versionCallback(int result, String info);

	/**
	 * 版本更新下载完成回调处理
	 * 
	 * @param forceUpdate
	 *            是否强制更新，true:强制更新， false:非强制更新
	 */
	void downloadComplete(Uri uri, boolean forceUpdate);

}
