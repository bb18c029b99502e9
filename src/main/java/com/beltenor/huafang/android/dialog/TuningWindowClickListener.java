/*
 * Maps clicks on TuningWindow's views to its static handlers; the id given in
 * TuningWindow.initView picks close (0) or the HD, medium or low option (1, 2, 3).
 */
package com.beltenor.huafang.android.dialog;

import android.view.View;

public final class TuningWindowClickListener implements View.OnClickListener {

    public final int id;

    public final TuningWindow window;

    public TuningWindowClickListener(TuningWindow tuningWindow, int id) {
        this.id = id;
        this.window = tuningWindow;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0:
                TuningWindow.onCloseClicked(window, view);
                return;
            case 1:
                TuningWindow.onHDTuningClicked(window, view);
                return;
            case 2:
                TuningWindow.onMediumTuningClicked(window, view);
                return;
            // Any id from 3 upward, or a negative one, selects the low option.
            default:
                TuningWindow.onLowTuningClicked(window, view);
                return;
        }
    }
}
