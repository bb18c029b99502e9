package com.beltenor.huafang.android.activity;

import android.content.DialogInterface;

/**
 * One listener type serves both dialog buttons: mode 0 confirms the permission rationale and any
 * other value cancels it.
 */
public final class ScanOrInputClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ScanOrInputCodeActivity activity;

    public ScanOrInputClickListener(ScanOrInputCodeActivity scanOrInputCodeActivity, int i) {
        this.mode = i;
        this.activity = scanOrInputCodeActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.mode;
        ScanOrInputCodeActivity scanOrInputCodeActivity = this.activity;
        switch (i2) {
            case 0:
                ScanOrInputCodeActivity.onPermissionRationaleConfirm(scanOrInputCodeActivity, dialogInterface, i);
                return;
            default:
                ScanOrInputCodeActivity.onPermissionRationaleCancel(scanOrInputCodeActivity, dialogInterface, i);
                return;
        }
    }
}
