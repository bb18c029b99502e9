/*
 * Splash screen that, one second after each resume, either opens MainActivity or shows the privacy
 * agreement, depending on the is_show_agreement preference. onResume posts an ActivityRunnable on
 * a main-looper Handler, and onPause and onDestroy clear it, so leaving the screen before the
 * delay cancels the step. Agreeing stores the flag, runs full Umeng init and opens MainActivity;
 * refusing or dismissing the window finishes the activity. The title and launcher views come from
 * lazy LauncherSupplier delegates that are first read only after setContentView.
 */
package com.beltenor.huafang.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beltenor.common.Logger;
import com.beltenor.common.PreferenceUtils;
import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.dialog.AgreementWindow;
import com.beltenor.huafang.android.net.Msg;
import com.beltenor.huafang.android.utils.AppManager;
import com.beltenor.huafang.android.viewModel.view.CustomMediumTextView;
import com.umeng.commonsdk.UMConfigure;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * 1.判断是否第一次进入首屏
 * 2.true：展示同意隐私协议页面
 *                                                              不同意 finish
 *                 同意 直接进入首页，但是不初始化
 *
 *   3  false：进入主页
 */
public final class LauncherActivity extends BaseActivity {
    private final String TAG = "tag_LauncherActivity";
    /**
     * Delay in milliseconds before the splash decides; it restarts on every resume.
     */
    private final long SPLASH_DURATION = 1000;
    @Nullable
    private AgreementWindow agreementWindow;

    @NotNull
    private final Lazy tvLauncherDelegate;

    @NotNull
    private final Lazy tvTitleDelegate;

    public LauncherActivity() {
        // Main looper, so the posted step runs on the UI thread, where activities are started and
        // the window is shown.
        this.mEventHandler = new Handler(Looper.getMainLooper());
        // Each delegate resolves its view on the first getValue and caches it for the activity's
        // life.
        this.tvTitleDelegate = LazyKt.lazy(new LauncherSupplier(this, 0));
        this.tvLauncherDelegate = LazyKt.lazy(new LauncherSupplier(this, 1));
    }

    @NotNull
    private final Handler mEventHandler;

    /**
     * Static entry used by ActivityRunnable with mode 1.
     */
    public static void launchOrShowAgreement(LauncherActivity activity) {
        openMainOrShowAgreement(activity);
    }

    public static TextView findLauncherView(LauncherActivity activity) {
        return lookupTvLauncher(activity);
    }

    public static CustomMediumTextView findTitleView(LauncherActivity activity) {
        return lookupTvTitle(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Logger.e(TAG, "onCreate");
        // 设置沉浸式
        onImBar(false);
        setContentView(R.layout.activity_launcher);
        this.agreementWindow = new AgreementWindow(this, null);
    }

    private final TextView getTvLauncher() {
        Object value = this.tvLauncherDelegate.getValue();
        return (TextView) value;
    }

    private final CustomMediumTextView getTvTitle() {
        Object value = this.tvTitleDelegate.getValue();
        return (CustomMediumTextView) value;
    }

    private static final void openMainOrShowAgreement(LauncherActivity activity) {
        // The same preference UiApplication reads; its default is false, so a first launch takes
        // the agreement branch.
        boolean isShow = PreferenceUtils.INSTANCE.getBoolean("is_show_agreement", false);
        if (isShow) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            // The splash is done with, so Back from MainActivity leaves the app.
            activity.finish();

        } else {
            // The launcher text is hidden before the agreement window is shown, anchored to the
            // title view.
            activity.getTvLauncher().setVisibility(View.GONE);
            activity.showAgreement();
        }

    }

    private static final TextView lookupTvLauncher(LauncherActivity activity) {
        return activity.findViewById(R.id.tvLauncher);
    }

    private static final CustomMediumTextView lookupTvTitle(LauncherActivity activity) {
        return activity.findViewById(R.id.tvTitle);
    }

    @Override
    public void finish() {
        super.finish();
        Logger.e(TAG, "finish");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pending splash step so it cannot run after the activity is destroyed.
        this.mEventHandler.removeCallbacksAndMessages(null);
        AppManager.Companion.get().removeActivity(this);
    }

    @Override
    public void onEnd(@NotNull String pAct, @Nullable Msg msg) {
        Logger.e(this.TAG, "pMsg=" + msg);
        super.onEnd(pAct, msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling on pause restarts the wait from zero: leave at 0.6 s and come back, and the
        // decision comes 1 s after returning.
        this.mEventHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mEventHandler.postDelayed(new ActivityRunnable(this, 1), this.SPLASH_DURATION);
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Both arguments are replaced by 0, so any transition a caller asks for runs with no
        // animation.
        super.overridePendingTransition(0, 0);
    }

    private final void showAgreement() {
        Boolean isShowing;
        if (this.agreementWindow != null) {
            isShowing = this.agreementWindow.isShowing();
        } else {
            isShowing = null;
        }
        // Skips setup while the window is already showing, so a later resume does not set the
        // title and listeners again.
        if (!isShowing) {
            if (this.agreementWindow != null) {
                this.agreementWindow.setTitle(getString(R.string.txt_thank_use_xp));
            }
            if (this.agreementWindow != null) {
                this.agreementWindow.show(getTvTitle());
            }
            if (this.agreementWindow != null) {
                this.agreementWindow.setOnOkListener(new AgreementWindow.OnItemListener() {
                    @Override
                    public void onItemListener(int type) {
                        Logger.e(LauncherActivity.this.TAG, "type " + type);
                        // Type 1 means agree; every other type is treated as a refusal.
                        if (type == 1) {
                            // Persisting the flag sends the next launch straight to MainActivity,
                            // and UiApplication then runs the full init.
                            PreferenceUtils.INSTANCE.applyBoolean("is_show_agreement", true);
                            // UiApplication ran only the pre-init on this launch, so the full init follows the agreement here.
                            UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APPKEY", "omnienjoy_public", UMConfigure.DEVICE_TYPE_PHONE, "");
                            LauncherActivity.this.startActivity(new Intent(LauncherActivity.this, MainActivity.class));


                            LauncherActivity.this.finish();
                        } else {
                            LauncherActivity.this.finish();
                        }
                    }
                });
                // Closing the window without agreeing (ivClose, Back, outside tap) ends the app like disagreeing.
                this.agreementWindow.setOnDismissListener(LauncherActivity.this::finish);
            }
        }
    }
}
