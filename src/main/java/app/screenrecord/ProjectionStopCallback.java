/*
 * Reacts to the media projection ending. It first notifies the recording service, then tears down
 * the service's capture pipeline in three steps: it stops and unregisters the projection, releases
 * the virtual display, and releases the surface. Each field is set to null after its object is
 * released. Each step sits in its own try block, so a failure in one is logged and the later steps
 * still run. The callback reads and writes the service's fields directly, so the service and this
 * callback share that state.
 */
package app.screenrecord;

import android.media.projection.MediaProjection;

import com.beltenor.common.Logger;
import com.beltenor.medialib.ScreenRecordMP4Service;

public final class ProjectionStopCallback extends MediaProjection.Callback {
    public final ScreenRecordMP4Service service;

    public ProjectionStopCallback(ScreenRecordMP4Service service) {
        this.service = service;
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.e("ScreenRecordMP4Service", "ScreenRecordService->Callback->onStop->" + " isExit:"
                + (service.isExit ? "投屏结束" : "投屏异常"));
        // The service is told before any teardown, while its projection, display and surface
        // fields are still set.
        service.onProjectionStopped();

        try {
            // Each field is cleared after release, so these null checks skip anything already
            // released if this runs again.
            if (service.mediaProjection != null) {
                service.mediaProjection.stop();
                service.mediaProjection.unregisterCallback(service.projectionCallback);
                service.mediaProjection = null;
                Logger.i("ScreenRecordMP4Service", "ScreenRecordService->callback  mediaProjection ");
            }
        } catch (Exception e) {
            Logger.e("ScreenRecordMP4Service", "ScreenRecordService->callback  mediaProjection" +
                    " e:" + e.getMessage());
            e.printStackTrace();
        }

        try {
            Logger.i("ScreenRecordMP4Service", "ScreenRecordService->callback  virtualDisplay" +
                    " is null " + (service.virtualDisplay == null));
            if (service.virtualDisplay != null) {
                service.virtualDisplay.release();
                service.virtualDisplay = null;
                Logger.i("ScreenRecordMP4Service", "ScreenRecordService->callback  virtualDisplay");
            }
        } catch (Exception e1) {
            Logger.e("ScreenRecordMP4Service", "ScreenRecordService->callback  virtualDisplay" +
                    " e:" + e1.getMessage());
            e1.printStackTrace();
        }

        try {
            if (service.surface != null) {
                service.surface.release();
                service.surface = null;
                Logger.i("ScreenRecordMP4Service", "ScreenRecordService->callback  surface");
            }
        } catch (Exception e2) {
            Logger.e("ScreenRecordMP4Service", "ScreenRecordService->callback  surface" +
                    " e:" + e2.getMessage());
            e2.printStackTrace();
        }
    }
}
