package app.screenrecord;

import android.view.OrientationEventListener;

import com.beltenor.common.Logger;
import com.beltenor.medialib.ScreenRecordService_sys;

/**
 * The ScreenRecordService_sys twin of OrientationListener: maps the sensor angle to a display
 * rotation and, on a change to 1 or 3 while the service is not portrait, tells the listener and
 * resumes the encoder.
 */
public final class OrientationWatcher extends OrientationEventListener {
    public final ScreenRecordService_sys service;
    public int rotation;

    /**
     * The first argument is kept for state; the second only serves as the sensor context.
     */
    public OrientationWatcher(ScreenRecordService_sys service, ScreenRecordService_sys context) {
        super(context);
        this.service = service;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // Within 10 degrees of 0, 90, 180 and 270 the rotation is 0, 3, 2 and 1; between them it stays.
        int next = rotation;
        if (orientation > 350 || orientation < 10) {
            next = 0;
        } else if (orientation > 80 && orientation < 100) {
            next = 3;
        } else if (orientation > 170 && orientation < 190) {
            next = 2;
        } else if (orientation > 260 && orientation < 280) {
            next = 1;
        }
        if (next == rotation) {
            return;
        }
        rotation = next;
        synchronized (service.lock) {
            if (!service.portrait && next != 0 && next != 2 && ScreenRecordManager.getInstance().listener != null) {
                Logger.d("ScreenRecordService_sys", "ScreenRecordService>----------angle:" + next);
                ScreenRecordManager.getInstance().notifyRotation(false, next, service.shortSide, service.longSide);
                ScreenRecordManager.getInstance().setPause(false);
            }
        }
    }
}
