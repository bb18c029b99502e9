/*
 * Click listener whose only action is handing the clicked view to
 * NotificationUtil.onNotificationDialogCancel.
 */
package com.beltenor.huafang.android.utils;

import android.view.View;

public final class NotificationClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        NotificationUtil.onNotificationDialogCancel(view);
    }
}
