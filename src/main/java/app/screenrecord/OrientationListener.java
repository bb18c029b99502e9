/*
 * Turns orientation sensor readings into the service's rotation value. When that value changes,
 * the service updates its rotation state. Then, under the service's orientationLock, the new
 * rotation and the service's short and long sides go to ScreenRecordManager.notifyRotation, and
 * the encoder is resumed. mOrientation keeps the last rotation, so repeated readings that give the
 * same rotation do nothing.
 */
package app.screenrecord;

import android.view.OrientationEventListener;

import com.beltenor.common.Logger;
import com.beltenor.medialib.ScreenRecordService;

public final class OrientationListener extends OrientationEventListener {
    public final ScreenRecordService service;
    public int mOrientation;

    /**
     * The service is both kept as the target and handed to OrientationEventListener as its
     * Context.
     */
    public OrientationListener(ScreenRecordService service, ScreenRecordService context) {
        super(context);
        this.service = service;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // Rotation is left as it was.
        if (orientation == ORIENTATION_UNKNOWN) {
            // 屏幕方向未知
        } else {
            // Readings below 10 or above 350 mean rotation 0. Inside that range only the bands
            // around 90, 180 and 270 set 3, 2 and 1. For example, 95 gives 3, while 45 lies in no
            // band and keeps the previous rotation.
            if (orientation <= 350 && orientation >= 10) {
                if (orientation > 80 && orientation < 100) {
                    service.rotation = 3;
                } else if (orientation > 170 && orientation < 190) {
                    service.rotation = 2;
                } else if (orientation > 260 && orientation < 280) {
                    service.rotation = 1;
                }
            } else {
                service.rotation = 0;
            }

            if (mOrientation != service.rotation) {
                mOrientation = service.rotation;
                // 屏幕方向发生变化
                service.updateRotationState();
                // With needRotate set, a change is passed on only if autoRotate is also set;
                // without it, any nonzero rotation is. Either way the service must not be
                // portrait, rotation 2 is never passed on, and nothing goes out without a
                // listener.
                if (service.needRotate) {
                    if (service.autoRotate && mOrientation != 0) {
                        synchronized (service.orientationLock) {
                            if (!service.isPortrait && service.rotation != 2) {
                                Logger.d("ScreenRecordService", "ScreenRecordService>----------angle:" + mOrientation + " canDetectOrientation:" + canDetectOrientation());
                                if (ScreenRecordManager.getInstance().listener != null) {
                                    ScreenRecordManager.getInstance().notifyRotation(service.needRotate, service.rotation, service.shortSide, service.longSide);
                                    ScreenRecordManager.getInstance().setPause(false);
                                }
                            }
                        }
                    }
                } else if (mOrientation != 0) {
                    synchronized (service.orientationLock) {
                        if (!service.isPortrait && service.rotation != 2) {
                            Logger.d("ScreenRecordService", "ScreenRecordService>----------angle:" + mOrientation + " canDetectOrientation:" + canDetectOrientation());
                            if (ScreenRecordManager.getInstance().listener != null) {
                                ScreenRecordManager.getInstance().notifyRotation(service.needRotate, service.rotation, service.shortSide, service.longSide);
                                ScreenRecordManager.getInstance().setPause(false);
                            }
                        }
                    }
                }

            }
        }
    }
}
