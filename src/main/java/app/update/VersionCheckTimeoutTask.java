/*
 * Timer task that reports a version-check timeout. When run, it passes code 1 and the activity's
 * localized timeout message to the callback, on the Timer's own thread rather than the UI thread.
 */
package app.update;

import com.beltenor.huafang.android.activity.BaseActivity;

import java.util.TimerTask;

public final class VersionCheckTimeoutTask extends TimerTask{

		public final UpdateCallback callback;
		public final BaseActivity activity;

		public VersionCheckTimeoutTask(UpdateCallback updateCallback, BaseActivity activity) {
			this.callback = updateCallback;
			this.activity = activity;
		}

		@Override
		public void run() {
			String string = activity.getString(StringIds.check_version_timeout);
		    callback.versionCallback(1, string);
		}

}
