/*
 * Follows display changes for ScreenRecordService. When a display that is not private changes and
 * its id differs from the service's displayId, the service switches to it and recalculates its
 * record size from the manager's captureWidth. Added and removed events are ignored.
 */
package app.screenrecord;

import android.hardware.display.DisplayManager;
import android.view.Display;

import com.beltenor.common.Logger;
import com.beltenor.medialib.ScreenRecordService;

/**
 * Display listener that detects folding/unfolding display changes
 * and updates capture parameters.
 */
public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final ScreenRecordService service;
    public final DisplayManager displayManager;

    public DisplayChangeListener(ScreenRecordService service, DisplayManager displayManager) {
        this.service = service;
        this.displayManager = displayManager;
    }

    @Override
    public final void onDisplayAdded(int display) {
    }

    @Override
    public final void onDisplayRemoved(int display) {
    }

    @Override
    public final void onDisplayChanged(int display) {
        // DisplayManager.getDisplay returns null for an id that no longer exists; the resulting
        // exception, like any other here, is swallowed and the event dropped.
        try {
            Display localDisplay = displayManager.getDisplay(display);

            boolean isDefault = false;
            int flags = localDisplay.getFlags();
            // Only non-private displays are taken.
            if ((flags & Display.FLAG_PRIVATE) == 0) {
                // 非私有显示屏
                isDefault = true;
            }

            // A change to the display already in use does nothing.
            if (service.displayId != display && isDefault) { // 检测到新的显示屏幕，更新状态
                Logger.d("ScreenRecordService", "setDisplayFoldListener onDisplayChanged displayId: " + display + ", state:" + localDisplay.getState() + " " + localDisplay.getFlags());
                service.displayId = display;
                service.calculateRecordSize(ScreenRecordManager.getInstance().captureWidth);
            }
        } catch (Exception e) {
        }
    }
}
