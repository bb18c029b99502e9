package com.beltenor.medialib;

import android.app.Service;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.IBinder;
import android.view.Surface;
import android.widget.ImageView;

import app.screenrecord.AlphaBlinkHandler;
import app.screenrecord.ProjectionStopCallback;
import app.screenrecord.ServiceHandlerCallback;

/**
 * The record-to-MP4 variant of the capture service (ScreenCaptureActivity encoderType 1). Nothing in
 * the app asks for it, so it only holds the state its callbacks share and stops when its
 * projection ends.
 */
public class ScreenRecordMP4Service extends Service {
    public ImageView floatingView;
    public boolean destroying;
    public boolean isExit;
    public String outputPath;
    public MediaRecorder mediaRecorder;
    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;
    public Surface surface;
    public final ProjectionStopCallback projectionCallback = new ProjectionStopCallback(this);
    public final Handler floatingHandler = new Handler(new AlphaBlinkHandler(this, 0));
    public final Handler restartHandler = new Handler(new ServiceHandlerCallback(2, this));

    public void onProjectionStopped() {
        destroying = true;
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
