/*
 * Dispatches View clicks to one of CheckPhoneWindow's static handlers. The integer fixed at
 * construction picks which one, so a single class serves every button of that window.
 */
package com.beltenor.huafang.android.dialog;

import android.view.View;

public final class CheckPhoneWindowClickListener implements View.OnClickListener {

    public final int id;

    public final CheckPhoneWindow window;

    public CheckPhoneWindowClickListener(CheckPhoneWindow checkPhoneWindow, int id) {
        this.id = id;
        this.window = checkPhoneWindow;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0:
                CheckPhoneWindow.onCloseClick(window, view);
                return;
            case 1:
                CheckPhoneWindow.onGoToSettingsClick(window, view);
                return;
            case 2:
                CheckPhoneWindow.onSureClick(window, view);
                return;
            // Ids 3 and above, and negative ids, all reach the cancel handler.
            default:
                CheckPhoneWindow.onCancelClick(window, view);
                return;
        }
    }
}
