/*
 * Runnable whose job is chosen by kind at run time. It can lower music volume until it reaches
 * zero, sweep a beacon manager for stale devices, or poll a pairing's bond state. It can also hand
 * owner or arg to a font, consumer, picture-result, task-success, error-log or toast callback. The
 * beacon and pairing kinds post this same instance back on the Handler passed as owner, so they
 * repeat with the same fields. Both constructors store the same three fields and differ only in
 * parameter order.
 */
package app.dispatch;


import ble.beacon.BeaconListener;
import ble.beacon.BeaconManager;

import pairing.BluetoothPair;

import androidx.core.content.res.ResourcesCompat.FontCallback;

import androidx.core.util.Consumer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;


import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.exception.PageRenderingException;
import com.beltenor.bluetooth.entity.BluetoothData;
import com.beltenor.common.Logger;
import com.luck.picture.lib.magical.MagicalView;

import com.luck.picture.lib.thread.PictureThreadUtils;

import timestamp.TimestampBytes;

import audio.AudioHelper;

import java.util.ArrayList;

/**
 * Runs one small job chosen by kind. Each kind casts owner and arg to its own types, so callers
 * must pass exactly those types. Any other kind does nothing.
 */
public final class DispatchTask implements Runnable {
    /**
     * Target or receiver of the job, typed by kind: a Context for kinds 0 and 13, a Handler for
     * kinds 1 and 2, a Typeface for kind 3.
     */
    public final Object owner;
    public final int kind;
    public Object arg;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AudioManager audioManager = (AudioManager) arg;
                Context context = (Context) owner;
                // Probes by reflection whether AudioManager declares getStreamMinVolume; if not,
                // the target volume falls back to 0.
                boolean getStreamMinVolume = true;
                try {
                    AudioManager.class.getDeclaredMethod("getStreamMinVolume", new Class[]{int.class});
                } catch (NoSuchMethodException e) {
                    getStreamMinVolume = false;
                }
                int volume = getStreamMinVolume ? audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC) : 0;

                int volumeLevel = AudioHelper.getVolumeLevel(context);
                // Repeats until AudioHelper reports level 0, re-applying the target every 30 ms;
                // there is no retry limit, so a level that never drops keeps this loop running.
                while (volumeLevel > 0) {
                    try {
                        Logger.d("AudioHelper", "静音设置 setAudioVolume volume=" + volume);
                        AudioManager audioManager2 = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        if (audioManager2 != null) {
                            // If the service is null nothing is set, but
                            // the loop still sleeps and polls.
                            audioManager2.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
                        }
                        Thread.sleep(30);

                        volumeLevel = AudioHelper.getVolumeLevel(context);
                        Logger.d("AudioHelper", "静音设置不成后 setAudioVolume volume=" + volumeLevel);
                        // The minimum is re-read from the AudioManager in arg, while the volume is
                        // set through the one fetched from context.
                        volume = getStreamMinVolume ? audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC) : 0;
                    } catch (InterruptedException e) {
                        // An interrupt during the sleep ends the job by rethrowing it as an
                        // unchecked exception.
                        throw new RuntimeException(e);
                    }
                }
                break;
            case 1:
                // Acts as a repeating sweep: after each check it reposts itself on the owner
                // Handler 10 s later, so a stale device goes 30 to about 40 s after it was last
                // seen.
                BeaconManager beaconManager = (BeaconManager) arg;
                Object lock = beaconManager.lock;
                // Holding the manager's lock serializes this scan and removal with any other code
                // synchronizing on the same object.
                synchronized (lock) {
                    if (!beaconManager.devices.values().isEmpty()) {
                        // drops the first device not seen for 30 s
                        for (Object value : beaconManager.devices.values()) {
                            BluetoothData dev = (BluetoothData) value;
                            // Compares the stored time with wall-clock time; a device stamped
                            // 31000 ms ago is removed, one stamped 29000 ms ago is kept.
                            if (System.currentTimeMillis() - dev.time >= 30000) {
                                Logger.i(SystemAudioForwarder.bleLogTag(), "checkDebug---dev=" + dev + " -----");
                                beaconManager.devices.values().remove(dev);
                                BeaconListener beaconListener = beaconManager.listener;
                                if (beaconListener != null) {
                                    beaconListener.onScanRemove(dev);
                                }
                                // Stops iterating the collection it just modified, so each sweep
                                // removes at most one device and others wait for later sweeps.
                                break;
                            }
                        }
                    }
                }
                ((Handler) owner).postDelayed(this, 10000);
                break;
            case 2:
                BluetoothPair bluetoothPair = (BluetoothPair) arg;
                BluetoothDevice bluetoothDevice = bluetoothPair.device;
                Logger.e("BluetoothPair", "bluetoothDevice?.bondState=" + (bluetoothDevice != null ? Integer.valueOf(bluetoothDevice.getBondState()) : null) + " ,count=" + bluetoothPair.count);
                BluetoothDevice bluetoothDevice2 = bluetoothPair.device;
                // A null device counts as not bonded.
                if (bluetoothDevice2 == null || bluetoothDevice2.getBondState() != BluetoothDevice.BOND_BONDED) {
                    int i = bluetoothPair.count;
                    // If count starts at 0, checks at counts 0 to 29 repost after 1 s and the
                    // check at 30 gives up, about 30 s in all, sending empty message 0.
                    if (i >= 30) {
                        bluetoothPair.free();
                        bluetoothPair.handler.sendEmptyMessage(0);
                        return;
                    }
                    bluetoothPair.count++;
                    Handler handler = (Handler) owner;
                    handler.postDelayed(this, 1000);
                    return;
                }
                // Bonded: resources are freed, message 1 is sent and the task is not reposted.
                bluetoothPair.free();
                bluetoothPair.handler.sendEmptyMessage(1);
                break;
            case 3:
                FontCallback fontCallback = (FontCallback) arg;
                // A null callback is skipped; here owner holds the Typeface and arg the callback.
                if (fontCallback != null) {
                    fontCallback.onFontRetrieved((Typeface) owner);
                }
                break;
            // Here arg is the consumer and owner the value given to it; kind 5 swaps the roles,
            // with owner as listener and arg as the result list.
            case 4:
                ((Consumer) arg).accept(owner);
                break;
            case 5:
                ((OnResultCallbackListener) owner).onResult((ArrayList) arg);
                break;
            // Kinds 11 and 12 deliver a PictureThreadUtils task's success value or log a failure
            // Throwable carried in arg.
            case 11:
                PictureThreadUtils.Task resultCallback = (PictureThreadUtils.Task) owner;
                resultCallback.onSuccess(arg);
                break;
            case 12:
                Log.e("ThreadUtils", "onFail: ", (Throwable) arg);
                break;
            case 13:
                // The singleton's return value is discarded; the toast uses the application
                // context, and the same text is kept in TimestampBytes.lastMessage.
                SystemAudioForwarder.getInstance();
                Toast.makeText(((Context) owner).getApplicationContext(), (String) arg, Toast.LENGTH_SHORT).show();
                TimestampBytes.lastMessage = (String) arg;
                break;
        }
    }

    /**
     * Takes arg before owner; the four-argument form below takes owner first.
     */
    public DispatchTask(int kind, Object arg, Object owner) {
        this.kind = kind;
        this.arg = arg;
        this.owner = owner;
    }

    /**
     * The boolean only selects this overload and is not stored.
     */
    public DispatchTask(int kind, Object owner, Object arg, boolean ownerFirst) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }
}
