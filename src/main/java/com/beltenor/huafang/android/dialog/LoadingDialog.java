/*
 * A non-cancelable loading indicator with no background dim: show starts the loading animation on
 * the progress image, and dismiss clears it again. The message text view and the progress image
 * are held in Kotlin Lazy holders, so each is computed on first use and then cached. setMsg
 * updates the message text.
 */
package com.beltenor.huafang.android.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.beltenor.common.AnimationUtils;
import com.beltenor.huafang.android.ResourceIds;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LoadingDialog extends BaseDialog {
    @NotNull
    private final Lazy tvLoadingMsgLazy = LazyKt.lazy(new LoadingDialogInvoker(this,0));
    @NotNull
    private final Lazy ivProgressBarLazy = LazyKt.lazy(new LoadingDialogInvoker(this,1));

    public LoadingDialog(@NotNull Context context) {
        super(context);
    }

    public static TextView findTvLoadingMsg(LoadingDialog dialog) {
        return lookUpTvLoadingMsg(dialog);
    }

    public static AppCompatImageView findIvProgressBar(LoadingDialog dialog) {
        return lookUpIvProgressBar(dialog);
    }

    private final TextView getTvLoadingMsg() {
        return (TextView) this.tvLoadingMsgLazy.getValue();
    }

    private final AppCompatImageView getIvProgressBar() {
        return (AppCompatImageView) this.ivProgressBarLazy.getValue();
    }

    private static final AppCompatImageView lookUpIvProgressBar(LoadingDialog dialog) {
        return (AppCompatImageView) dialog.dialogView.findViewById(ResourceIds.id.ivProgressBar);
    }

    private static final TextView lookUpTvLoadingMsg(LoadingDialog dialog) {
        return (TextView) dialog.dialogView.findViewById(ResourceIds.id.tvLoadingMsg);
    }

    @Override
    public void initView() {
        // A dim amount of 0 leaves the screen behind the dialog undarkened. setCancelable(false)
        // keeps back presses and outside touches from closing it.
        this.setDimAmount(0.0F);
        this.setCancelable(false);
    }

    @Override
    public int provideViewId() {
        return ResourceIds.layout.dialog_loading;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, and the first call here is what resolves the image through its
        // Lazy holder.
        AnimationUtils.INSTANCE.loadingAnim(getIvProgressBar());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dialogView == null) return; // never shown: no view, nothing animates
        AnimationUtils.INSTANCE.clearAnimation(getIvProgressBar());

    }

    public final void setMsg(@NotNull String msg) {
        // Any exception from the lazy lookup or from setText is swallowed, so a message that
        // cannot be set is dropped rather than reaching the caller.
        try {
            this.getTvLoadingMsg().setText(msg);
        } catch (Exception e) {

        }

    }
}
