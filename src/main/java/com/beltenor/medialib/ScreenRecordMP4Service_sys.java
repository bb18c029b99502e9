package com.beltenor.medialib;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;
import android.widget.ImageView;

import app.screenrecord.AlphaBlinkHandler;
import app.screenrecord.ServiceHandlerCallback;

/**
 * The system-uid twin of ScreenRecordMP4Service. Nothing in the app starts it; it only holds the
 * state its callbacks share.
 */
public class ScreenRecordMP4Service_sys extends Service {
    public ImageView floatingView;
    public boolean destroying;
    public MediaRecorder mediaRecorder;
    public final Handler floatingHandler = new Handler(new AlphaBlinkHandler(this, 1));
    public final Handler retryHandler = new Handler(new ServiceHandlerCallback(3, this));

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
