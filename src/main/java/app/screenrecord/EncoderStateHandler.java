/*
 * Receives encoder state reports from VideoEncodeThread; ScreenRecordManager.startEncode gives
 * each new encoder a fresh instance. It keeps the manager so it can count consecutive failures in
 * errorCount and reach the listener. It keeps the width and height passed to startEncode, so that
 * a restart asks the capture service for the same size.
 */
package app.screenrecord;

import android.content.Context;
import android.content.Intent;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger;
import com.beltenor.medialib.EncoderState;
import com.beltenor.medialib.ScreenRecordState;
import com.beltenor.medialib.ScreenRecordService;
import com.beltenor.medialib.ScreenRecordService_sys;

/**
 * Handles encoder state changes.
 */
public final class EncoderStateHandler {
    public final ScreenRecordManager manager;
    /**
     * Size as floats, sent unchanged as float extras named width and height.
     */
    public final float width;
    public final float height;

    public EncoderStateHandler(ScreenRecordManager manager, float width, float height) {
        this.manager = manager;
        this.width = width;
        this.height = height;
    }

    /**
     * A started encoder resets the manager's errorCount. Every other call increments it. On the
     * fourth failure in a row the count is above 2, so STATE_ENCODE_ERROR is reported and the count
     * goes back to 0, whatever stateEnum is, and that call skips the state handling below.
     */
    public final void onEncoderStateChanged(EncoderState stateEnum) {
        if (stateEnum == EncoderState.STATE_SUCCESS) {
            manager.errorCount = 0;
            return;
        }
        if (manager.errorCount > 2) {
            manager.errorCount = 0;
            if (manager.listener != null) {
                Logger.d("ScreenRecordManager", "STATE_ENCODE_ERROR 编码器编码错误了");
                manager.listener.screen_state_change(ScreenRecordState.STATE_ENCODE_ERROR);
            }
        } else {
            ++manager.errorCount;
            Logger.i("ScreenRecordManager", "ScreenRecordService->encodeStateChange stateEnum:" + stateEnum + " isSystem:" + manager.isSystem + " isScreenRecording:" + ScreenRecordManager.getInstance().isScreenRecording.get());
            // The second EncoderState constant restarts capture, but only while isScreenRecording
            // is set. It calls startService again on ScreenRecordService_sys when the app runs as
            // system, and on ScreenRecordService otherwise. The third constant reports
            // STATE_ENCODE_ERROR; any other failing state is only counted and logged.
            if (stateEnum.ordinal() == 1) {
                if (ScreenRecordManager.getInstance().isScreenRecording.get()) {
                    Context app;
                    if (manager.isSystem) {
                        app = AppConfigure.getApplication();
                        app.startService(new Intent(AppConfigure.getApplication(), ScreenRecordService_sys.class).putExtra("width", width).putExtra("height", height));
                    } else {
                        app = AppConfigure.getApplication();
                        app.startService(new Intent(AppConfigure.getApplication(), ScreenRecordService.class).putExtra("width", width).putExtra("height", height));
                    }
                }
            } else if (stateEnum.ordinal() == 2) {
                // With no listener the error is dropped, but it is still counted.
                if (manager.listener != null) {
                    Logger.d("ScreenRecordManager", "STATE_ENCODE_ERROR 编码器启动失败");
                    manager.listener.screen_state_change(ScreenRecordState.STATE_ENCODE_ERROR);
                }
            }

        }
    }

}
