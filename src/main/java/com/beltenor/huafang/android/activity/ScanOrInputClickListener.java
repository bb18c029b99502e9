/*
 * Dialog button listener that routes a click to ScanOrInputCodeActivity's permission-rationale
 * handlers by mode: 0 to the confirm handler, any other value to the cancel handler. Both handlers
 * receive the activity, the dialog and the which value unchanged, so two instances of this one
 * class can back the confirm and cancel buttons.
 */
package com.beltenor.huafang.android.activity;

import android.content.DialogInterface;

public final class ScanOrInputClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ScanOrInputCodeActivity activity;

    public ScanOrInputClickListener(ScanOrInputCodeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                ScanOrInputCodeActivity.onPermissionRationaleConfirm(activity, dialogInterface, which);
                return;
            default:
                ScanOrInputCodeActivity.onPermissionRationaleCancel(activity, dialogInterface, which);
                return;
        }
    }
}
