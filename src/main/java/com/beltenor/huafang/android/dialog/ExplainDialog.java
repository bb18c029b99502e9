/*
 * Shows an explanation dialog from the dialog_connect_explain layout with two actions: one
 * dismisses the dialog, the other copies the txt_link string resource to the system clipboard
 * through ClipboardManagerUtil. initView attaches an ExplainDialogClickListener to the close label
 * and to the copy row, and the two listeners differ only by the index 0 or 1. The public static
 * onCopyClick and onCloseClick methods take the dialog as a parameter and forward it to copyLink
 * and dismissAfterClose.
 */
package com.beltenor.huafang.android.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.beltenor.common.ClipboardManagerUtil;
import com.beltenor.huafang.android.ResourceIds;

import org.jetbrains.annotations.NotNull;

public final class ExplainDialog extends BaseDialog {
    public ExplainDialog(@NotNull Context context) {
        super(context);
    }

    public static void onCopyClick(ExplainDialog dialog, View view) {
        copyLink(dialog, view);
    }

    public static void onCloseClick(ExplainDialog dialog, View view) {
        dismissAfterClose(dialog, view);
    }

    private static final void dismissAfterClose(ExplainDialog dialog, View view) {
        dialog.dismiss();
    }

    private static final void copyLink(ExplainDialog dialog, View view) {
        dialog.setClipboard();
    }

    /**
     * Copies the resolved string, not the resource id, so the clipboard holds the text of txt_link
     * for the dialog's current context.
     */
    private final void setClipboard() {
        ClipboardManagerUtil clipboardManagerUtil = ClipboardManagerUtil.INSTANCE;
        Context context = this.getContext();
        String string = this.getContext().getString(ResourceIds.string.txt_link);
        clipboardManagerUtil.setClipboard(context, string);
    }

    @Override
    public int provideViewId() {
        return ResourceIds.layout.dialog_connect_explain;
    }

    @Override
    public void initView() {
        ((AppCompatTextView)this.dialogView.findViewById(ResourceIds.id.tvClose)).setOnClickListener(new ExplainDialogClickListener(this,0));
        ((LinearLayoutCompat)this.dialogView.findViewById(ResourceIds.id.llCopy)).setOnClickListener(new ExplainDialogClickListener(this,1));
    }
}
