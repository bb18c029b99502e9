/*
 * Dialog that offers two pairing choices, one inside the app and one through the system, while a
 * frame animation plays. initView looks up the views and starts the image's animation; the two
 * setters attach click handlers to the choice texts, so they take effect only after initView has
 * run and silently do nothing before it.
 */
package com.beltenor.huafang.android.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.beltenor.huafang.android.ResourceIds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ShowPairDialog extends BaseDialog {
    @Nullable
    private AppCompatImageView ivPairAmin;
    @Nullable
    private AppCompatTextView tvAPPInnerPair;
    @Nullable
    private AppCompatTextView tvSystemPair;

    public ShowPairDialog(@NotNull Context context) {
        super(context);
        // Throws NullPointerException naming context if it is null; the check comes after the
        // super call because Java requires that call first.
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void initView() {
        // Back presses do not cancel this dialog.
        setCancelable(false);
        AppCompatImageView appCompatImageView = (AppCompatImageView) this.dialogView.findViewById(ResourceIds.id.ivPairAmin);
        this.ivPairAmin = appCompatImageView;
        // Throws NullPointerException if the image view or its drawable is missing, and
        // ClassCastException if the drawable is not an AnimationDrawable, so the layout must give
        // ivPairAmin an animation-list drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) (appCompatImageView != null ? appCompatImageView.getDrawable() : null);
        Intrinsics.checkNotNull(animationDrawable);
        animationDrawable.start();
        this.tvAPPInnerPair = (AppCompatTextView) this.dialogView.findViewById(ResourceIds.id.tvAPPInnerPair);
        this.tvSystemPair = (AppCompatTextView) this.dialogView.findViewById(ResourceIds.id.tvSystemPair);
    }

    @Override
    public int provideViewId() {
        return ResourceIds.layout.dialog_show_pair;
    }

    /**
     * Replaces any earlier listener on the in-app choice.
     */
    public final void setAPPInnerPairClickListener(@NotNull View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "listener");
        AppCompatTextView appCompatTextView = this.tvAPPInnerPair;
        if (appCompatTextView != null) {
            appCompatTextView.setOnClickListener(onClickListener);
        }
    }

    public final void setSystemPairClickListener(@NotNull View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "listener");
        AppCompatTextView appCompatTextView = this.tvSystemPair;
        if (appCompatTextView != null) {
            appCompatTextView.setOnClickListener(onClickListener);
        }
    }
}
