/*
 * Dispatches clicks on MainActivity's dialog buttons to four static handlers. These cover the
 * Wi-Fi and connection-failure confirmations and the Wi-Fi and TCP cancellations.
 */
package com.beltenor.huafang.android.activity;

import android.view.View;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    /**
     * Kind comes first here, unlike the activity-first constructors of the other listeners.
     */
    public MainActivityClickListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kind 3 and any value outside 0 to 2 reach disconnectTcpCancel.
        switch (kind) {
            case 0:
                MainActivity.onWifiDialogConfirm(activity, view);
                return;
            case 1:
                MainActivity.onConnectFailConfirm(activity, view);
                return;
            case 2:
                MainActivityMsgCallBackActions.cancelWifiConnect(activity, view);
                return;
            default:
                MainActivityMsgCallBackActions.disconnectTcpCancel(activity, view);
                return;
        }
    }
}
