/*
 * Configurable confirmation dialog built on the dialog_common layout. initView looks up every view
 * and gives each button a listener that only dismisses. The public setters then switch between two
 * title styles, a plain or scrolling message, and either a cancel/confirm pair or a single sure
 * button. Each setter changes the visibility of several views at once, so later calls can undo
 * earlier ones; for instance, setTitle(String) and setPaddingTitle hide the scrolling message, so
 * setMatchMsg must come after them. Every setter silently skips a view whose field is still null.
 */
package com.beltenor.huafang.android.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.viewModel.view.CustomMediumTextView;
import com.beltenor.huafang.android.viewModel.view.DynamicAlignmentTextView;
import com.beltenor.huafang.android.viewModel.view.MaxHeightNestedScrollView;

import org.jetbrains.annotations.NotNull;

public final class CommonDialog extends BaseDialog {

    /**
     * View references filled in by initView; they stay null until it runs, which is why every
     * setter checks them first.
     */
    private CustomMediumTextView title;
    private CustomMediumTextView txtPaddingTitle;
    private AppCompatTextView msg;
    private DynamicAlignmentTextView tvMatchMsg;
    private MaxHeightNestedScrollView mxaScrollView;
    private AppCompatTextView cancel;
    private AppCompatTextView confirming;
    /**
     * Container for the cancel/confirm pair, shown or hidden as a whole opposite the single tvSure
     * button.
     */
    private LinearLayoutCompat llCancelAndConfirming;
    private AppCompatTextView tvSure;
    private AppCompatImageView btnClose;
    private AppCompatImageView ivType;


    /*
    多个按钮的点击事件
     */
    public final void setCancelClickListener(@NotNull String btnStr,@NotNull View.OnClickListener l) {
        // Setting a listener replaces the default dismissing one, so the caller's listener must
        // dismiss the dialog itself if the dialog should close.
        if (cancel != null) {
            cancel.setText(btnStr);
        }
        if (cancel != null) {
            cancel.setOnClickListener(l);
        }
    }

    /**
     * 单个确定按钮点击事件
     */
    public final void setConfirmingClickListener(@NotNull View.OnClickListener l) {
        // The default dismiss on tvSure is lost once this listener is set.
        if (tvSure != null) {
            tvSure.setOnClickListener(l);
        }
    }

    /**
     * 标题，显示双按钮
     */
    public final void setTitle(@NotNull String str) {
        // Two-button style: shows the pair and hides tvSure and the scroll container, so long text
        // needs a later setMatchMsg to appear.
        if (this.title != null) {
            this.title.setText(str);
        }
        if (this.title != null) {
            this.title.setVisibility(View.VISIBLE);
        }
        if (this.txtPaddingTitle != null) {
            this.txtPaddingTitle.setVisibility(View.GONE);
        }
        if (llCancelAndConfirming != null) {
            llCancelAndConfirming.setVisibility(View.VISIBLE);
        }
        if (tvSure != null) {
            tvSure.setVisibility(View.GONE);
        }

        if (mxaScrollView != null){
            mxaScrollView.setVisibility(View.GONE);
        }

    }

    /**
     * 多个按钮的点击事件
     */
    public final void setConfirmingClickListener(@NotNull String btnStr, @NotNull View.OnClickListener l) {
        // Same replacement rule as the cancel button: confirm no longer dismisses on its own.
        if (confirming != null) {
            confirming.setText(btnStr);
        }
        if (confirming != null) {
            confirming.setOnClickListener(l);
        }
    }

    /**
     * 关闭按钮点击事件
     */
    public final void setCancelClickListener(@NotNull View.OnClickListener l) {
        // Attaches to the close icon, not the cancel text button, despite the shared method name,
        // and replaces its default dismiss.
        if (btnClose != null) {
            btnClose.setOnClickListener(l);
        }
    }

    /**
     * 设置按钮字体颜色
     */
    public final void setConfirmingClickListener(@NotNull String btnStr, @ColorInt int colorId, @NotNull View.OnClickListener l) {
        // colorId is a resolved @ColorInt value passed straight to setTextColor, not a resource id
        // to look up.
        if (confirming != null) {
            confirming.setText(btnStr);
        }
        if (confirming != null) {
            confirming.setTextColor(colorId);
        }
        if (confirming != null) {
            confirming.setOnClickListener(l);
        }

    }

    /**
     * 标题，按需显示单个确定按钮
     */
    public final void setTitle(@NotNull String str, boolean boo) {
        // Unlike setTitle(String), this leaves mxaScrollView untouched, so a scrolling message set
        // earlier stays visible.
        if (txtPaddingTitle != null) {
            txtPaddingTitle.setVisibility(View.GONE);
        }
        if (title != null) {
            title.setVisibility(View.VISIBLE);
        }
        if (title != null) {
            title.setText(str);
        }
        // With boo true the dialog uses the single-button style with the default txt_sure label;
        // false restores the pair. For example, setTitle("Done", true) hides llCancelAndConfirming
        // and shows tvSure with the txt_sure string.
        if (boo) {
            if (llCancelAndConfirming != null) {
                llCancelAndConfirming.setVisibility(View.GONE);
            }
            if (tvSure != null) {
                tvSure.setVisibility(View.VISIBLE);
            }
            if (tvSure != null) {
                tvSure.setText(getContext().getString(R.string.txt_sure) );
            }
        } else {
            if (llCancelAndConfirming != null) {
                llCancelAndConfirming.setVisibility(View.VISIBLE);
            }
            if (tvSure != null) {
                tvSure.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 标题，按需显示带自定义文字的单个按钮
     */
    public final void setTitle(@NotNull String str, @NotNull String btnStr, boolean boo) {
        if (txtPaddingTitle != null) {
            txtPaddingTitle.setVisibility(View.GONE);
        }
        if (title != null) {
            title.setVisibility(View.VISIBLE);
        }
        if (title != null) {
            title.setText(str);
        }
        // Same switch as the two-argument form, except that tvSure shows btnStr instead of
        // txt_sure.
        if (boo) {
            if (llCancelAndConfirming != null) {
                llCancelAndConfirming.setVisibility(View.GONE);
            }
            if (tvSure != null) {
                tvSure.setVisibility(View.VISIBLE);
            }
            if (tvSure != null) {
                tvSure.setText(btnStr);
            }
        } else {
            if (llCancelAndConfirming != null) {
                llCancelAndConfirming.setVisibility(View.VISIBLE);
            }
            if (tvSure != null) {
                tvSure.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 图片信息
     *
     * @param iconRes 图片信息
     */
    public final void setIvType(@DrawableRes int iconRes) {
        // The image becomes visible as soon as an icon is set, and no setter hides it again.
        if (ivType != null) {
            ivType.setVisibility(View.VISIBLE);
        }
        if (ivType != null) {
            ivType.setImageResource(iconRes);
        }
    }

    /**
     * 标题显示与隐藏
     */
    public final void setTitleVisible(boolean show) {
        // The padded title is hidden in both cases, so this also undoes setPaddingTitle.
        if (this.txtPaddingTitle != null) {
            this.txtPaddingTitle.setVisibility(View.GONE);
        }
        if (this.title != null) {
            this.title.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public final void setMsg(@NotNull String msg) {
        // The plain message and the scroll container are exclusive: showing tvMsg hides
        // mxaScrollView.
        if (this.msg != null) {
            this.msg.setVisibility(View.VISIBLE);
        }
        if (this.msg != null) {
            this.msg.setText(msg);
        }
        if (this.mxaScrollView != null) {
            this.mxaScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * 信息显示 带滚动
     */
    public final void setMatchMsg(@NotNull String msg) {
        // Long-text variant that shows the scroll container and hides tvMsg, the reverse of
        // setMsg.
        if (mxaScrollView != null) {
            mxaScrollView.setVisibility(View.VISIBLE);
        }
        if (this.msg != null) {
            this.msg.setVisibility(View.GONE);
        }
        if (tvMatchMsg != null) {
            tvMatchMsg.setText(msg);
        }
        if (tvMatchMsg != null) {
            tvMatchMsg.setVisibility(View.VISIBLE);
        }
    }

    public final void setIsShowBtnClose(boolean isShow) {
        // Only ever shows the close icon; passing false leaves its current visibility as it is.
        if (isShow && btnClose != null) {
            btnClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 样式2
     */
    public final void setPaddingTitle(@NotNull String title) {
        // Alternate title style: swaps title for txtPaddingTitle and otherwise sets the same
        // button and scroll visibility as setTitle(String).
        if (this.title != null) {
            this.title.setVisibility(View.GONE);
        }
        if (txtPaddingTitle != null) {
            txtPaddingTitle.setVisibility(View.VISIBLE);
        }
        if (txtPaddingTitle != null) {
            txtPaddingTitle.setText(title);
        }
        if (llCancelAndConfirming != null) {
            llCancelAndConfirming.setVisibility(View.VISIBLE);
        }
        if (tvSure != null) {
            tvSure.setVisibility(View.GONE);
        }

        if (mxaScrollView != null){
            mxaScrollView.setVisibility(View.GONE);
        }
    }

    public CommonDialog(@NotNull Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // The back key cannot cancel the dialog, so it closes only through dismiss, normally from
        // a button listener.
        setCancelable(false);
        title = dialogView.findViewById(R.id.title);
        txtPaddingTitle = dialogView.findViewById(R.id.txtPaddingTitle);
        msg =dialogView.findViewById(R.id.tvMsg);
        cancel = dialogView.findViewById(R.id.btnCancel);
        confirming =  dialogView.findViewById(R.id.btnConfirming);
        llCancelAndConfirming = dialogView.findViewById(R.id.ll_cancel_and_confirming);
        tvSure =  dialogView.findViewById(R.id.tvSure);
        btnClose =  dialogView.findViewById(R.id.btnClose);
        ivType =  dialogView.findViewById(R.id.ivType);
        tvMatchMsg = dialogView.findViewById(R.id.tvMatchMsg);
        mxaScrollView = dialogView.findViewById(R.id.mxaScrollView);
        // Each default listener only dismisses. The set*ClickListener methods overwrite these,
        // since a view holds a single OnClickListener.
        if (btnClose != null) {
            btnClose.setOnClickListener(v -> dismissAfterClose(CommonDialog.this, v));
        }
        if (cancel != null) {
            cancel.setOnClickListener(v -> dismissAfterCancel(CommonDialog.this, v));
        }
        if (confirming != null) {
            confirming.setOnClickListener(v -> dismissAfterConfirm(CommonDialog.this, v));
        }
        if (tvSure != null) {
            tvSure.setOnClickListener(v -> dismissAfterSure(CommonDialog.this, v));
        }
    }

    /**
     * Entry points for CommonDialogClickListener; each does what the button's default listener does.
     */
    public static void onCloseClick(CommonDialog dialog, View v) {
        dismissAfterClose(dialog, v);
    }

    public static void onCancelClick(CommonDialog dialog, View v) {
        dismissAfterCancel(dialog, v);
    }

    public static void onConfirmClick(CommonDialog dialog, View v) {
        dismissAfterConfirm(dialog, v);
    }

    public static void onSureClick(CommonDialog dialog, View v) {
        dismissAfterSure(dialog, v);
    }

    private static final void dismissAfterSure( CommonDialog dialog, View v) {
        dialog.dismiss();
    }

    private static final void dismissAfterClose( CommonDialog dialog, View v) {
        dialog.dismiss();
    }

    private static final void dismissAfterConfirm( CommonDialog dialog, View v) {
        dialog.dismiss();
    }

    private static final void dismissAfterCancel( CommonDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Layout id handed to BaseDialog; the ids looked up in initView come from this layout, and any
     * missing id leaves its field null so the setters skip that view.
     */
    @Override
    public int provideViewId(){
        return R.layout.dialog_common;
    }
}
