/*
 * Provides a BaseDialog that uses the dialog_download_fail layout. When its cancelButton view is
 * tapped, it dismisses itself and then runs an optional callback.
 */
package com.beltenor.huafang.android.dialog;

import android.content.Context;
import android.widget.TextView;

import com.beltenor.huafang.android.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VersionDownFailDialog extends BaseDialog {
    @Nullable
    private OnCanCelCallBack onCanCelCallBack = null;
    public VersionDownFailDialog(@NotNull Context context) {
        super(context);
    }

    @Override
    public void initView() {
        ((TextView) dialogView.findViewById(R.id.cancelButton)).setOnClickListener(view -> {
            // Dismissal comes before the callback, so the callback runs with the dialog already
            // closed; with no callback set, a tap only dismisses.
            dismiss();
            if (onCanCelCallBack != null) {
                onCanCelCallBack.OnClick();
            }
        });
    }

    /**
     * Replaces any earlier callback; only the most recent one is called.
     */
    public final void setOnCanCelCallBack(@NotNull OnCanCelCallBack onCanCelCallBack) {
        this.onCanCelCallBack = onCanCelCallBack;
    }

    @Override
    public int provideViewId() {
        return R.layout.dialog_download_fail;
    }
    public interface OnCanCelCallBack {
        void OnClick();
    }

}
