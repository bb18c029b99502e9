/*
 * Reacts to MediaProjection events for ScreenRecordService. Visibility changes of the captured
 * content pause or resume the encoder through ScreenRecordManager and are forwarded to the
 * listener. When the projection stops, STATE_ERROR is reported unless the manager's stopped flag
 * is set. Then the service's projection, virtual display and surface are released in that order
 * and their fields set to null.
 */
package app.screenrecord;

import android.media.projection.MediaProjection;

import com.beltenor.common.Logger;
import com.beltenor.medialib.ScreenRecordState;
import com.beltenor.medialib.ScreenRecordService;

/**
 * MediaProjection.Callback for ScreenRecordService.
 * Handles capture visibility changes and projection stop events.
 */
public final class ProjectionCallback extends MediaProjection.Callback {
    public final ScreenRecordService service;

    public ProjectionCallback(ScreenRecordService service) {
        this.service = service;
    }

    @Override
    public final void onCapturedContentVisibilityChanged(boolean visible) {
        super.onCapturedContentVisibilityChanged(visible);
        Logger.i("ScreenRecordService", "ScreenRecordService->Callback->onCapturedContentVisibilityChanged-> isVisible:" + (visible ? "可见" : "不可见"));
        // Hidden content pauses encoding and visible content resumes it; setPause does nothing
        // while no encode thread exists.
        ScreenRecordManager.getInstance().setPause(!visible);
        if (ScreenRecordManager.getInstance().listener != null) {
            ScreenRecordManager.getInstance().listener.appIsVisible(visible);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.e("ScreenRecordService", "ScreenRecordService->Callback->onStop-> isExit:" + (ScreenRecordManager.getInstance().stopped ? "投屏结束" : "投屏异常"));
        // stopped is set by ScreenRecordManager.stop and cleared by startProjection, so only a
        // stop the manager did not request counts as an error.
        if (!ScreenRecordManager.getInstance().stopped && ScreenRecordManager.getInstance().listener != null) {
            ScreenRecordManager.getInstance().listener.screen_state_change(ScreenRecordState.STATE_ERROR);
        }

        // Each release has its own try block, so a failure in one still lets the others run.
        try {
            if (this.service.mediaProjection != null) {
                this.service.mediaProjection.stop();
                // The callback is unregistered and the field cleared, so a later onStop finds null
                // and skips this block.
                this.service.mediaProjection.unregisterCallback(this);
                this.service.mediaProjection = null;
                Logger.i("ScreenRecordService", "ScreenRecordService->callback  mediaProjection ");
            }
        } catch (Exception e2) {
            Logger.e("ScreenRecordService", "ScreenRecordService->callback  mediaProjection e:" + e2.getMessage());
            e2.printStackTrace();
        }

        try {
            Logger.i("ScreenRecordService", "ScreenRecordService->callback  virtualDisplay is null " + (this.service.virtualDisplay == null));
            if (this.service.virtualDisplay != null) {
                this.service.virtualDisplay.release();
                this.service.virtualDisplay = null;
                Logger.i("ScreenRecordService", "ScreenRecordService->callback  virtualDisplay");
            }
        } catch (Exception e2) {
            Logger.e("ScreenRecordService", "ScreenRecordService->callback  virtualDisplay e:" + e2.getMessage());
            e2.printStackTrace();
        }

        try {
            if (this.service.surface != null) {
                this.service.surface.release();
                this.service.surface = null;
                Logger.i("ScreenRecordService", "ScreenRecordService->callback  surface");
            }
        } catch (Exception e3) {
            Logger.e("ScreenRecordService", "ScreenRecordService->callback  surface e:" + e3.getMessage());
            e3.printStackTrace();
        }
    }


}
