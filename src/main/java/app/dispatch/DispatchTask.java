package app.dispatch;

import result.ResultHelper;

import ble.beacon.BeaconListener;
import ble.beacon.BeaconManager;

import pairing.BluetoothPair;

import typeface.FontCallback;

import consumer.ValueConsumer;

import dispatch.ActionRunner;
import dispatch.DispatchQueue;
import dispatch.ExceptionReporter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import app.font.FontAnimationHelper;
import transport.TransportManager;

import gallery.MagicalHolder;
import gallery.ResultListener;

import payload.Payload;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.exception.PageRenderingException;
import com.beltenor.bluetooth.entity.BluetoothData;
import com.beltenor.common.Logger;
import com.luck.picture.lib.magical.MagicalView;

import queue.TaskQueue;

import service.ServiceHolder;

import kotlin.coroutines.EmptyCoroutineContext;

import render.RenderHolder;

import listener.InitialRenderListener;
import listener.PageErrorListener;
import listener.PdfListeners;

import page.PageBitmap;

import callback.ResultCallback;

import timestamp.TimestampBytes;

import callable.CallableHolder;

import future.FutureState;

import audio.AudioHelper;

import java.util.ArrayList;
import java.util.PriorityQueue;
import java.util.concurrent.Callable;

/**
 * Runs one small job chosen by kind. Each kind casts owner and arg to its own types, so callers
 * must pass exactly those types. Any kind outside 0–13 takes the Callable path.
 */
public final class DispatchTask implements Runnable {
    public final Object owner;
    public final int kind;
    public Object arg;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AudioManager audioManager = (AudioManager) arg;
                Context context = (Context) owner;
                // If the method lookup below fails, the target volume falls back to 0.
                boolean getStreamMinVolume = true;
                try {
                    AudioManager.class.getDeclaredMethod("getStreamMinVolume", new Class[]{Integer.class});
                } catch (NoSuchMethodException e) {
                    getStreamMinVolume = false;
                }
                int volume = getStreamMinVolume ? audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC) : 0;

                int volumeLevel = AudioHelper.getVolumeLevel(context);
                // There is no retry limit. The loop sets the volume and re-checks every 30 ms
                // until the level reads 0, blocking this thread meanwhile.
                while (volumeLevel > 0) {
                    try {
                        Logger.d("AudioHelper", "静音设置 setAudioVolume volume=" + volume);
                        AudioManager audioManager2 = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        if (audioManager2 != null) {
                            // 0x04 is FLAG_PLAY_SOUND. If the service is null nothing is set, but
                            // the loop still sleeps and polls.
                            audioManager2.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0x04);
                        }
                        Thread.sleep(30);

                        volumeLevel = AudioHelper.getVolumeLevel(context);
                        Logger.d("AudioHelper", "静音设置不成后 setAudioVolume volume=" + volumeLevel);
                        volume = getStreamMinVolume ? audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC) : 0;
                    } catch (InterruptedException e) {
                        // Interruption ends the loop by rethrowing it unchecked.
                        throw new RuntimeException(e);
                    }
                }
                break;
            case 1:
                BeaconManager beaconManager = (BeaconManager) arg;
                Object lock = beaconManager.lock;
                synchronized (lock) {
                    if (!beaconManager.devices.values().isEmpty()) {
                        // drops the first device not seen for 30 s
                        for (Object value : beaconManager.devices.values()) {
                            BluetoothData dev = (BluetoothData) value;
                            if (System.currentTimeMillis() - dev.timestamp >= 30000) {
                                ResultHelper resultHelper = BeaconManager.resultHelper;
                                Logger.i(FontAnimationHelper.getConfiguredValue(), "checkDebug---dev=" + dev + " -----");
                                beaconManager.devices.values().remove(dev);
                                BeaconListener beaconListener = beaconManager.listener;
                                if (beaconListener != null) {
                                    beaconListener.onScanRemove(dev);
                                }
                                // Stopping after one removal also keeps the loop from iterating a
                                // collection it just changed. Further stale devices wait for later
                                // runs.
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
                // 12 is BOND_BONDED. A null device counts as not bonded.
                if (bluetoothDevice2 == null || bluetoothDevice2.getBondState() != 12) {
                    int i = bluetoothPair.count;
                    // Gives up after 30 checks, about 30 s at one per second, and reports 0. A
                    // completed bond reports 1.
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
                bluetoothPair.free();
                bluetoothPair.handler.sendEmptyMessage(1);
                break;
            case 3:
                ServiceHolder serviceHolder = (ServiceHolder) arg;
                FontCallback fontCallback = (FontCallback) serviceHolder.callback;
                if (fontCallback != null) {
                    fontCallback.onFontRetrieved((Typeface) owner);
                }
                break;
            case 4:
                ((ValueConsumer) arg).accept(owner);
                break;
            case 5:
                ((ResultListener) owner).onResults((ArrayList) arg);
                break;
            case 6:
                ((MagicalView) ((MagicalHolder) owner).magicalView).k(((int[]) arg)[0], ((int[]) arg)[1]);
                break;
            case 7:
                ((ActionRunner) arg).apply((Payload) owner);
                break;
            case 8:
                TaskQueue taskQueue = (TaskQueue) owner;
                int count = 0;
                DispatchQueue dispatcher = taskQueue.dispatcher;
                // runs queued tasks, handing back to the dispatcher after 16 in a row
                do {
                    try {
                        ((Runnable) arg).run();
                    } catch (Throwable throwable) {
                        // Failures are reported, not thrown, so one bad task does not stop the
                        // batch.
                        ExceptionReporter.report(EmptyCoroutineContext.INSTANCE, throwable);
                    }
                    Runnable poll = taskQueue.poll();
                    if (poll == null) {
                        // An empty queue ends the run without rescheduling.
                        return;
                    }
                    // Stored in arg so a rescheduled run starts with this task.
                    arg = poll;
                } while (++count < 16 || !dispatcher.hasCapacity());
                dispatcher.schedule(taskQueue, this);
                break;
            case 9:
                PDFView pdfView = ((RenderHolder) owner).pdfView;
                PageBitmap bitmap = (PageBitmap) arg;
                // The move from state 2 to 3 makes the initial-render listener fire once.
                if (pdfView.L == 2) {
                    pdfView.L = 3;
                    PdfListeners listeners = pdfView.q;
                    int currentPage = pdfView.g.currentPage;
                    InitialRenderListener listener = listeners.initialRenderListener;
                    if (listener != null) {
                        listener.onInitiallyRendered(currentPage);
                    }
                }
                if (bitmap.cacheable) {
                    TransportManager transportManager = pdfView.d;
                    synchronized (transportManager.cache) {
                        // The cache holds at most 8 entries. The oldest, at index 0, is evicted
                        // and its bitmap recycled first.
                        while (((ArrayList) transportManager.cache).size() >= 8) {
                            ((PageBitmap) ((ArrayList) transportManager.cache).remove(0)).renderedBitmap.recycle();
                        }
                        ArrayList arrayList = (ArrayList) transportManager.cache;
                        int size = arrayList.size();
                        int index = 0;
                        while (true) {
                            if (index < size) {
                                int nextIndex = index + 1;
                                // If an equal entry is already cached, the new bitmap is recycled
                                // instead of added.
                                if (((PageBitmap) arrayList.get(index)).equals(bitmap)) {
                                    bitmap.renderedBitmap.recycle();
                                    break;
                                }
                                index = nextIndex;
                            } else {
                                arrayList.add(bitmap);
                                break;
                            }
                        }
                    }
                } else {
                    TransportManager transportManager2 = pdfView.d;
                    synchronized (transportManager2.operateDevId) {
                        // Non-cacheable parts are trimmed, then queued, under the operateDevId
                        // lock.
                        transportManager2.trimCache();
                        ((PriorityQueue) transportManager2.context).offer(bitmap);
                    }
                }
                pdfView.invalidate();
                break;
            case 10:
                PDFView pdfView2 = ((RenderHolder) owner).pdfView;
                PageRenderingException pageRenderingException = (PageRenderingException) arg;
                PdfListeners listeners2 = pdfView2.q;
                int page = pageRenderingException.a;
                Throwable cause = pageRenderingException.getCause();
                PageErrorListener pageErrorListener = listeners2.pageErrorListener;
                // Without a page-error listener the failure is only logged.
                if (pageErrorListener != null) {
                    pageErrorListener.onPageError(page, cause);
                } else {
                    Log.e("PDFView", "Cannot open page " + pageRenderingException.a, pageRenderingException.getCause());
                }
                break;
            case 11:
                ResultCallback resultCallback = (ResultCallback) owner;
                resultCallback.onSuccess(arg);
                // finish runs after onSuccess.
                resultCallback.finish();
                break;
            case 12:
                ResultCallback resultCallback2 = (ResultCallback) owner;
                // The failure path never calls onSuccess, but finish still runs.
                Log.e("ThreadUtils", "onFail: ", (Throwable) arg);
                resultCallback2.finish();
                break;
            case 13:
                FontAnimationHelper.getInstance();
                Toast.makeText(((Context) owner).getApplicationContext(), (String) arg, Toast.LENGTH_SHORT).show();
                // Records the text just shown.
                TimestampBytes.lastMessage = (String) arg;
                break;
            default:
                try {
                    CallableHolder callableHolder = (CallableHolder) arg;
                    // Any exception from call() goes to fail() instead of setting a result.
                    Object value = ((Callable) owner).call();
                    FutureState futureState = (FutureState) callableHolder.future;
                    Object stateLock = futureState.lock;
                    synchronized (stateLock) {
                        // Only the first completion is stored. A value arriving after done is
                        // dropped. notifyAll wakes threads waiting on the lock.
                        if (!futureState.done) {
                            futureState.done = true;
                            futureState.result = value;
                            futureState.lock.notifyAll();
                            futureState.notifyListeners();
                        }
                    }
                } catch (Exception e) {
                    ((CallableHolder) arg).fail();
                }
                break;
        }
    }

    public DispatchTask(int kind, Object arg, Object owner) {
        this.kind = kind;
        this.arg = arg;
        this.owner = owner;
    }

    /**
     * Sets the same fields as the other constructor, with owner given before arg.
     */
    public DispatchTask(int kind, Object owner, Object arg, boolean ownerFirst) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }
}
