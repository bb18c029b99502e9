package com.beltenor.huafang.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import org.jetbrains.annotations.NotNull;

/**
 * Dialog over a layout of its subclass: the first show() inflates provideViewId() into dialogView
 * and then calls initView(), so setters that touch views are called after show().
 */
public abstract class BaseDialog extends Dialog {

    protected View dialogView;

    public BaseDialog(@NotNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView = LayoutInflater.from(getContext()).inflate(provideViewId(), null);
        setContentView(dialogView);
        Window window = getWindow();
        if (window != null) {
            // The layout draws its own rounded background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initView();
    }

    public abstract int provideViewId();

    public abstract void initView();

    /**
     * How dark the screen behind gets, 0 (none) to 1.
     */
    public void setDimAmount(float amount) {
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(amount);
        }
    }
}
