/*
 * Acts as the Handler callback for several owners, chosen by the kind given to the constructor;
 * the target is cast to the type that matches that kind. The activity kind reports a refusal state
 * to the session listener and finishes the activity. Each service kind drops pending what-0
 * messages from its restart or retry handler, and stops the service when msg.what is 1. Kind 6
 * reapplies a window layout, kind 0 does nothing, and any other kind routes events to an
 * EventDispatcher.
 */
package app.screenrecord;

import android.os.Handler;
import android.os.Message;

import com.beltenor.common.Logger;
import com.beltenor.medialib.PlayView;
import com.beltenor.medialib.ScreenCaptureActivity;
import com.beltenor.medialib.ScreenRecordMP4Service;
import com.beltenor.medialib.ScreenRecordMP4Service_sys;
import com.beltenor.medialib.ScreenRecordState;
import com.beltenor.medialib.ScreenRecordService;
import com.beltenor.medialib.ScreenRecordService_sys;
import com.beltenor.medialib.TestDecoderService;

import events.Event;
import events.EventDispatcher;

public final class ServiceHandlerCallback implements Handler.Callback {
    public final int kind;
    public final Object target;

    public ServiceHandlerCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A false return lets the Handler go on to its own handleMessage; only the dispatcher's
        // what-1 case returns true and consumes the message.
        switch (kind) {
            case 0:
                PlayView pv = (PlayView) target;
                return false;
            case 1:
                ScreenCaptureActivity activity = (ScreenCaptureActivity) target;

                // The destroyed check keeps a late message from reporting on, or finishing, an
                // activity that is already gone.
                if (!activity.destroyed) {
                    Logger.d("ScreenCaptureActivity", "exitHandler");
                    if (RecordSession.getInstance().listener != null) {
                        // encoderType picks the state: 0 reports STATE_REFUSE, 1 reports
                        // STATE_MP4_REFUSE, and any other value reports nothing but still
                        // finishes.
                        if (activity.encoderType == 0) {
                            RecordSession.getInstance().listener.screen_state_change(ScreenRecordState.STATE_REFUSE);
                        } else if (activity.encoderType == 1) {
                            RecordSession.getInstance().listener.screen_state_change(ScreenRecordState.STATE_MP4_REFUSE);
                        }
                    }
                    activity.finish();
                }
                return false;
            case 2:
                Logger.i("ScreenRecordMP4Service", "ScreenRecordService exitHandler---->TYPE_EXIT " + hashCode());
                ScreenRecordMP4Service service = (ScreenRecordMP4Service) target;
                // Queued restart messages are removed first, so none runs after this exit; only
                // what 1 also stops the service.
                service.restartHandler.removeMessages(0);
                if (msg.what == 1) {
                    service.stopSelf();
                }
                return false;
            case 3:
                Logger.i("ScreenRecordMP4Service_sys", "exitHandler---->TYPE_EXIT " + hashCode());
                ScreenRecordMP4Service_sys service_sys = (ScreenRecordMP4Service_sys) target;
                service_sys.retryHandler.removeMessages(0);

                if (msg.what == 1) {
                    service_sys.stopSelf();
                }
                return false;
            case 4:
                Logger.i("ScreenRecordService", "ScreenRecordService exitHandler---->TYPE_EXIT " + hashCode());
                ScreenRecordService service2 = (ScreenRecordService) target;
                service2.restartHandler.removeMessages(0);
                if (msg.what == 1) {
                    service2.stopSelf();
                }
                return false;
            case 5:
                Logger.i("ScreenRecordService_sys", "ScreenRecordService exitHandler---->TYPE_EXIT " + hashCode());
                ScreenRecordService_sys service3 = (ScreenRecordService_sys) target;
                service3.retryHandler.removeMessages(0);

                if (msg.what == 1) {
                    service3.stopSelf();
                }
                return false;
            case 6:
                TestDecoderService test = (TestDecoderService) target;

                test.windowManager.updateViewLayout(test.textureView, test.layoutParams);
                return false;
            default:
                EventDispatcher dispatcher = (EventDispatcher) target;
                switch (msg.what) {
                    case 1:
                        // For what 1 the dispatcher handles the event and the message is consumed;
                        // for what 2 the delegate is called directly and false is still returned.
                        dispatcher.handleEvent((Event) (msg.obj));
                        return true;
                    case 2:
                        dispatcher.delegate.onEvent((Event) (msg.obj));
                        return false;
                    default:
                        return false;
                }
        }

    }

}
