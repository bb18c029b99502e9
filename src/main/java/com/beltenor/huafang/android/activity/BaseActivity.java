/*
 * Base for the app's activities. It registers each activity with AppManager from create to
 * destroy, applies a portrait, immersive status-bar setup, owns one LoadingDialog, and forwards
 * onNewIntent to added listeners. As the ReqEnd callback, onEnd turns an action name into a
 * reflective call to a public do_<action>(Msg) method on the subclass. The dialog helpers swallow
 * every exception and do nothing while the dialog is null.
 */
package com.beltenor.huafang.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;

import com.gyf.immersionbar.ImmersionBar;
import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.dialog.LoadingDialog;
import com.beltenor.huafang.android.net.Gen;
import com.beltenor.huafang.android.net.Msg;
import com.beltenor.huafang.android.net.ReqEnd;
import com.beltenor.huafang.android.utils.AppManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>描述</b>：ui基类<br>
 */
public abstract class BaseActivity extends AppCompatActivity implements ReqEnd {

    @Nullable
    private LoadingDialog loadingDialog;
    /**
     * Listeners are kept for the activity's lifetime with no removal, and they run in the order
     * they were added.
     */
    private final List<Consumer<Intent>> onNewIntentListeners = new ArrayList<>();

    /**
     * androidx.activity at the version this app builds with has no addOnNewIntentListener: each
     * listener added here gets every intent that onNewIntent delivers.
     */
    public final void addOnNewIntentListener(@NotNull Consumer<Intent> listener) {
        onNewIntentListeners.add(listener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (Consumer<Intent> listener : onNewIntentListeners) {
            listener.accept(intent);
        }
    }

    public final void dismissDialog() {
        try {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false when no dialog exists or the check throws.
     */
    public final boolean isShowing() {
        try {
            Dialog dialog = this.loadingDialog;
            if (dialog != null) {
                if (dialog.isShowing()) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        AppManager.Companion.get().addActivity(this);
        onImBar(true);
        // Created after onImBar, so the dialog helpers stay no-ops until onCreate reaches this
        // line.
        this.loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppManager.Companion.get().removeActivity(this);
    }

    public void onImBar(boolean isShow) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().getDecorView().setSystemUiVisibility(8192);
        // isShow chooses a fitted layout with an F7F7F7 status bar (true) or a transparent one
        // (false); LauncherActivity calls this again with false after super.onCreate has applied
        // true.
        ImmersionBar.with(this).fitsSystemWindows(isShow).statusBarDarkFont(true).statusBarColor(isShow ? R.color.color_F7F7F7 : R.color.transparent).autoNavigationBarDarkModeEnable(true).navigationBarEnable(true).navigationBarColor(R.color.color_F7F7F7).keyboardEnable(true).autoNavigationBarDarkModeEnable(true).init();
    }

    public final void setDialogMsg(@NotNull String msg) {
        try {
            if (this.loadingDialog != null) {
                this.loadingDialog.setMsg(msg);
            }
        } catch (Exception e) {
        }
    }

    public final void showDialog() {
        try {
            if (this.loadingDialog != null) {
                this.loadingDialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onEnd(@NotNull String pAct, @Nullable Msg pMsg) {
        // A null message skips dispatch entirely.
        if (pMsg != null) {
            // Example: pAct "login" looks up do_login(Msg) with getMethod, which finds only public
            // methods, inherited ones included.
            String method = "do_" + pAct;
            Gen.er(method);
            try {
                getClass().getMethod(method, Msg.class).invoke(this, pMsg);
            } catch (NoSuchMethodException e) {
                Gen.er(e);
            } catch (Exception e2) {
                Gen.er(e2);
            }
        }
    }
}
