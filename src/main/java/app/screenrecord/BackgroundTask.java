/*
 * Does one of three jobs on whatever thread runs it. taskType 0 shuts down the microphone capture
 * and the AndroidBKRecorder capture, releasing their AudioRecord objects; 1 only writes a log
 * line; any other value loads emoji data inside a trace section.
 */
package app.screenrecord;

import android.media.AudioRecord;
import android.os.Trace;

import app.dispatch.MicCapture;
import com.beltenor.common.Logger;
import emoji.EmojiLoader;

// Runs one of several small tasks, selected by taskType.
public final class BackgroundTask implements Runnable {
    public final int taskType;

    public BackgroundTask(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
            {
                MicCapture mic = MicCapture.getInstance();
                // The recording flag is cleared before the record is stopped and released.
                mic.recording = false;

                AudioRecord micRecord = mic.audioRecord;
                if (micRecord != null) {
                    // The record is released and dropped even if stop() throws.
                    try {
                        micRecord.stop();
                    } catch (Exception ignored) {
                    }
                    micRecord.release();
                    mic.audioRecord = null;
                    // Thread.interrupted() clears the running thread's interrupt status; its
                    // result is discarded.
                    Thread.interrupted();
                }

                AndroidBKRecorder recorder = AndroidBKRecorder.getInstance();
                Logger.d("AndroidBKRecorder" + "->stop ");
                recorder.running = false;
                AudioRecord bkRecord = recorder.audioRecord;
                if (bkRecord != null) {
                    try {
                        bkRecord.stop();
                    } catch (Exception ignored) {
                    }
                    // Same order as for the microphone: a failing stop is ignored, then the record
                    // is released and the reference dropped, so a second run finds null and skips
                    // this block.
                    bkRecord.release();
                    recorder.audioRecord = null;
                }
                return;
            }
            case 1:
                Logger.e("igrs_tcp", "NettyClient Reconnecting to Solr Server [{}:{}]");
                return;
            default:
                try {
                    // endSection sits in finally, so the trace section is closed even if loading
                    // throws.
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    boolean configured;
                    // Loading runs only when EmojiLoader.instance is already set; otherwise the
                    // task does nothing.
                    if (EmojiLoader.instance != null) {
                        configured = true;
                    } else {
                        configured = false;
                    }

                    if (configured) {
                        EmojiLoader.getInstance().load();
                    }
                } finally {
                    Trace.endSection();
                }
                return;
        }

    }
}
