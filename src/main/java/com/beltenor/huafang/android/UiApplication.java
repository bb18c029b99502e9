/*
 * Application class that sets up app-wide services in a fixed order in onCreate and holds the
 * state shared with ActivityLifecycleTracker: the weak activity stack and the started-activity
 * count. Companion.getInstance returns the instance stored in the static app field, read through a
 * synchronized lazy. The lazy keeps the first value it reads, so the first call must come after
 * onCreate has set app. Full Umeng init depends on the stored is_show_agreement preference. Before
 * the user agrees, only preInit runs, and LauncherActivity completes the init.
 */
package com.beltenor.huafang.android;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.app.Activity;
import android.app.Application;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.CrashHandler;
import com.beltenor.common.Logger;
import com.beltenor.common.PreferenceUtils;
import com.beltenor.huafang.android.utils.WXPayUtil;
import com.beltenor.huafang.android.viewModel.view.CustomToast;
import com.umeng.commonsdk.UMConfigure;

import java.lang.ref.WeakReference;
import java.util.Stack;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.litepal.LitePal;

/**
 * <b>描述</b>：Application管理工具类<br>
 */
public final class UiApplication extends Application {

    @NotNull
    final String TAG = "UiApplication";

    private boolean isDebug = true;

    private boolean isGetInfo;


    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    private static final Lazy instanceDelegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> UiApplication.app);

    /**
     * The running application, set first thing in onCreate; Companion.getInstance hands it out.
     */
    private static UiApplication app;

    @NotNull
    final Stack<WeakReference<Activity>> mActivityStack;

    /**
     * Count of activities started but not yet stopped, changed only by ActivityLifecycleTracker; 0
     * means the app is in the background.
     */
    int mFinalCount;

    public UiApplication() {
        this.mActivityStack = new Stack<>();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Cleared before UMConfigure.setLogEnabled reads it, so the Umeng SDK logging is always off,
        // whatever the field starts as.
        isDebug = false;
        // regToWx reads the application context from AppConfigure, which Logger.init would set later.
        AppConfigure.init(this);
        WXPayUtil.Companion.getInstance().regToWx();

        CustomToast.Companion.getInstance().init(this);

        CrashHandler.getInstance().init();
        Logger.init(this,true,true,true);
        registerActivityLifecycle();
        LitePal.initialize(this);
        // PreferenceUtils must be initialised here, before the getBoolean below reads the
        // agreement flag.
        PreferenceUtils.INSTANCE.init("OMUIEnjoy");
        UMConfigure.setLogEnabled(isDebug);
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "omnienjoy_public");
        // LauncherActivity writes this flag only when the user agrees, so on a first launch it is
        // false and only the preInit above has run.
        boolean isShow = PreferenceUtils.INSTANCE.getBoolean( "is_show_agreement",false);
        if (isShow) {
            String androidId = AppConfigure.getAndroidID();
            Logger.e(TAG, "androidId=" + androidId);
            //友盟初始化
            UMConfigure.init(this, "YOUR_UMENG_APPKEY", "omnienjoy_public", UMConfigure.DEVICE_TYPE_PHONE, "");
        }
    }



    private void onStrictMode() {
    }

    /**
     * @description 获取android应用的生命周期函数
     */
    private void registerActivityLifecycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
    }

    /**
     * Returns a new object separate from the instance held in app; onCreate is not run on it and
     * it does not set app.
     */
    public static UiApplication newInstance() {
        return createInstance();
    }

    private static final UiApplication createInstance() {
        return new UiApplication();
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final UiApplication getInstance() {
            return (UiApplication) instanceDelegate.getValue();
        }
    }

}
