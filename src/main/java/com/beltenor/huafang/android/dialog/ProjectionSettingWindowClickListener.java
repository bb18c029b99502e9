/*
 * Turns clicks on ProjectionSettingWindow's views into calls to its static handlers. The id fixed
 * per listener chooses close, ok, or one of three tuning handlers.
 */
package com.beltenor.huafang.android.dialog;

import android.view.View;

public final class ProjectionSettingWindowClickListener implements View.OnClickListener {

    /**
     * Selector read on every click: 0 is close, 1 is ok, 2 is HD, 3 is medium, and any other
     * value, negatives included, is low tuning.
     */
    public final int id;

    public final ProjectionSettingWindow window;

    public ProjectionSettingWindowClickListener(ProjectionSettingWindow projectionSettingWindow, int id) {
        this.id = id;
        this.window = projectionSettingWindow;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0:
                ProjectionSettingWindow.onCloseClick(window, view);
                return;
            case 1:
                ProjectionSettingWindow.onOkClick(window, view);
                return;
            case 2:
                ProjectionSettingWindow.onHdTuningClick(window, view);
                return;
            case 3:
                ProjectionSettingWindow.onMediumTuningClick(window, view);
                return;
            default:
                ProjectionSettingWindow.onLowTuningClick(window, view);
                return;
        }
    }
}
