/*
 * Logs virtual display pause, resume and stop events for one of four recording services, chosen by
 * the type given to the constructor: 0, 1, 2 or any other value. On stop, and only when the shared
 * RecordSession is marked stopped, it ends the matching service. Types 0 and 1 first stop and
 * reset that service's MediaRecorder, and type 0 also asks the media scanner to index the output
 * file as video/mp4. Pause and resume only call the superclass and log.
 */
package app.screenrecord;

import android.app.Service;
import android.hardware.display.VirtualDisplay;
import android.media.MediaScannerConnection;

import com.beltenor.common.Logger;
import com.beltenor.medialib.ScreenRecordMP4Service;
import com.beltenor.medialib.ScreenRecordMP4Service_sys;
import com.beltenor.medialib.ScreenRecordService;
import com.beltenor.medialib.ScreenRecordService_sys;

public final class VirtualDisplayCallback extends VirtualDisplay.Callback {
    /**
     * service must be an instance of the class that matches this type, because onStopped casts it
     * to that class.
     */
    public final int service_type;
    public final Service service;

    public VirtualDisplayCallback(Service service, int type) {
        this.service_type = type;
        this.service = service;
    }

    @Override
    public void onPaused() {
        // Every branch does the same thing; only the log tag differs, naming the service for the
        // type.
        switch (service_type) {
            case 0:
                super.onPaused();
                Logger.d("ScreenRecordMP4Service", "mVirtualDisplayCallback onPaused");
                break;
            case 1:
                super.onPaused();
                Logger.d("ScreenRecordMP4Service_sys", "mVirtualDisplayCallback onPaused");
                break;
            case 2:
                super.onPaused();
                Logger.d("ScreenRecordService", "mVirtualDisplayCallback onPaused");
                break;
            default:
                super.onPaused();
                Logger.d("ScreenRecordService_sys", "mVirtualDisplayCallback onPaused");
        }
    }

    @Override
    public void onResumed() {
        switch (service_type) {
            case 0:
                super.onResumed();
                Logger.d("ScreenRecordMP4Service", "mVirtualDisplayCallback onResumed");
                break;
            case 1:
                super.onResumed();
                Logger.d("ScreenRecordMP4Service_sys", "mVirtualDisplayCallback onResumed");
                break;
            case 2:
                super.onResumed();
                Logger.d("ScreenRecordService", "mVirtualDisplayCallback onResumed");
                break;
            default:
                super.onResumed();
                Logger.d("ScreenRecordService_sys", "mVirtualDisplayCallback onResumed");
        }
    }

    @Override
    public void onStopped() {
        switch (service_type) {
            case 0:
                Logger.d("ScreenRecordMP4Service", "mVirtualDisplayCallback onStopped");
                super.onStopped();
                // When the session is not marked stopped, the display stop is only logged and the
                // service keeps running.
                if (RecordSession.getInstance().stopped) {
                    ScreenRecordMP4Service service = (ScreenRecordMP4Service) this.service;
                    if (service.mediaRecorder != null) {
                        // The recorder is stopped before reset so the MP4 is finalized before the
                        // scan reads outputPath.
                        service.mediaRecorder.stop();
                        service.mediaRecorder.reset();
                    }
                    // scanFile gets a null callback, so its completion is not observed and
                    // stopSelf follows at once.
                    MediaScannerConnection.scanFile(service, new String[]{service.outputPath}, new String[]{"video/mp4"}, null);
                    service.stopSelf();
                }
                break;
            case 1:
                super.onStopped();
                // Type 1 stops the recorder the same way but skips the media scan.
                if (RecordSession.getInstance().stopped) {
                    ScreenRecordMP4Service_sys service = (ScreenRecordMP4Service_sys) this.service;
                    if (service.mediaRecorder != null) {
                        service.mediaRecorder.stop();
                        service.mediaRecorder.reset();
                    }
                    service.stopSelf();
                }
                Logger.d("ScreenRecordMP4Service_sys", "mVirtualDisplayCallback onStopped");
                break;
            case 2:
                Logger.d("ScreenRecordService", "mVirtualDisplayCallback onStopped");
                super.onStopped();
                // Type 2 and the default type have no recorder step here and only stop the
                // service.
                if (RecordSession.getInstance().stopped) {
                    ((ScreenRecordService) service).stopSelf();
                }
                break;
            default:
                super.onStopped();
                if (RecordSession.getInstance().stopped) {
                    ((ScreenRecordService_sys) service).stopSelf();
                }
                Logger.d("ScreenRecordService_sys", "mVirtualDisplayCallback onStopped");
        }
    }
}
