package com.beltenor.huafang.android.device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.Intent;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Device stand-ins for the phone's screen and media hardware, which Robolectric has no shadows for: the
 * system's screen-capture consent (its answer carries a MediaProjection token), the display service rendering
 * a virtual display into its Surface and stopping it on release, the renderer giving a TextureView its
 * SurfaceTexture, and the H.264 hardware codecs on top of Robolectric's fake MediaCodec. Register the shadows
 * with {@code @Config(shadows = {MediaHardware.Codec.class, MediaHardware.Display.class, MediaHardware.Texture.class})}
 * (StartApp and the capture and remote-control tests do); quietAudio() makes audio capture run at its real pace.
 */
public final class MediaHardware {
    private MediaHardware() {
    }

    /** The result data of the consent screen when the user says yes (and a plain Intent for any other screen). */
    public static Intent answer(Application app, Intent screen) {
        Intent consent = app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
        if (screen.getComponent() == null || !screen.getComponent().equals(consent.getComponent())) return new Intent();
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, projection());
        return new Intent().putExtras(extras);
    }

    /** Audio capture as on a phone where nothing plays: every AudioRecord reads silence at its real rate. */
    public static void quietAudio() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                Arrays.fill(buffer, offset, offset + size, (byte) 0);
                try {
                    Thread.sleep(size * 1000L / (record.getSampleRate() * record.getChannelCount() * 2L));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return 0;
                }
                return size;
            }
        });
    }

    /** A projection token as the system's projection service holds it: started once, stop tells every callback. */
    private static Binder projection() {
        Binder token = new Binder();
        List<IMediaProjectionCallback> callbacks = new CopyOnWriteArrayList<>();
        IMediaProjection p = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (self, m, a) -> switch (m.getName()) {
                    case "asBinder" -> token;
                    case "start", "registerCallback" -> callbacks.add((IMediaProjectionCallback) a[0]);
                    case "unregisterCallback" -> callbacks.remove(a[0]);
                    case "stop" -> {
                        for (IMediaProjectionCallback c : callbacks) c.onStop();
                        callbacks.clear();
                        yield null;
                    }
                    case "applyVirtualDisplayFlags" -> a[0];
                    case "canProjectAudio", "canProjectVideo", "canProjectSecureVideo", "isValid" -> true;
                    case "getTaskId" -> -1;
                    case "hashCode" -> System.identityHashCode(self);
                    case "equals" -> self == a[0];
                    case "toString" -> "IMediaProjection@" + System.identityHashCode(self);
                    default -> null;
                });
        token.attachInterface(p, IMediaProjection.Stub.DESCRIPTOR);
        return token;
    }

    /** A virtual display: renders 30 pictures a second into its Surface; release() stops it (onStopped). */
    @Implements(VirtualDisplay.class)
    public static class Display {
        @RealObject private VirtualDisplay real;

        @Implementation
        protected void __constructor__(DisplayManagerGlobal global, android.view.Display display, IVirtualDisplayCallback token, Surface surface) {
            Shadow.invokeConstructor(VirtualDisplay.class, real, ClassParameter.from(DisplayManagerGlobal.class, global),
                    ClassParameter.from(android.view.Display.class, display), ClassParameter.from(IVirtualDisplayCallback.class, token),
                    ClassParameter.from(Surface.class, surface));
            Thread t = new Thread(() -> {
                try {
                    while (real.getToken() != null) {
                        Surface s = real.getSurface();
                        Codec encoder = s == null ? null : Codec.inputs.get(s);
                        if (encoder != null) encoder.picture();
                        Thread.sleep(33);
                    }
                } catch (InterruptedException ignored) {
                }
            }, "virtual-display");
            t.setDaemon(true);
            t.start();
        }

        @Implementation
        protected void release() throws RemoteException {
            IVirtualDisplayCallback token = real.getToken();
            reflector(VirtualDisplayReflector.class, real).release();
            if (token != null) token.onStopped();
        }
    }

    @ForType(VirtualDisplay.class)
    interface VirtualDisplayReflector {
        @Direct
        void release();
    }

    /**
     * A TextureView in a hardware-accelerated window: once it is laid out while attached, the renderer gives
     * it a SurfaceTexture (onSurfaceTextureAvailable); size changes and detaching then run TextureView's own code.
     */
    @Implements(TextureView.class)
    public static class Texture extends ShadowView {
        @RealObject private TextureView real;

        @Implementation
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            reflector(TextureViewReflector.class, real).onSizeChanged(w, h, oldw, oldh);
            if (real.getSurfaceTexture() != null || w <= 0 || h <= 0 || !real.isAttachedToWindow()) return;
            SurfaceTexture texture = new SurfaceTexture(false);
            ReflectionHelpers.setField(real, "mSurface", texture);
            if (real.getSurfaceTextureListener() != null) real.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, w, h);
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    /**
     * The phone's codecs. An encoder's input Surface takes the pictures a virtual display renders and puts out
     * H.264 access units: the parameter sets (SPS with the picture size, PPS) as codec config, then an IDR
     * picture first, every I-frame interval and on request-sync, P pictures otherwise. A decoder reports the
     * picture size of each new SPS it is fed as an output format change. Both take whole pictures (256 KB buffers).
     */
    @Implements(MediaCodec.class)
    public static class Codec extends ShadowMediaCodec {
        static final Map<Surface, Codec> inputs = Collections.synchronizedMap(new WeakHashMap<>());
        private boolean encoder, configSent;
        private volatile boolean running, sync = true;
        private long pictures;
        private volatile MediaFormat newFormat, format;

        @Override
        @Implementation
        protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
            CodecConfig whole = new CodecConfig(1 << 18, 1 << 18, (in, out) -> out.put(in));
            if (encoder) addEncoder(name, whole);
            else addDecoder(name, whole);
            this.encoder = encoder;
            super.__constructor__(name, nameIsType, encoder);
        }

        @Implementation
        protected Surface createInputSurface() {
            Surface s = new Surface();
            inputs.put(s, this);
            return s;
        }

        @Override
        @Implementation
        protected void native_start() {
            super.native_start();
            running = true;
        }

        @Implementation
        protected void native_stop() {
            running = false;
        }

        @Implementation
        protected void native_release() {
            running = false;
        }

        @Implementation
        protected void setParameters(String[] keys, Object[] values) {
            if (Arrays.asList(keys).contains(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME)) sync = true;
        }

        /** The virtual display showing the input surface rendered a picture: encode it. */
        synchronized void picture() {
            if (!running) return;
            MediaFormat f = getInputFormat();
            long us = System.nanoTime() / 1000;
            if (!configSent) configSent = queue(H264.parameterSets(f.getInteger(MediaFormat.KEY_WIDTH), f.getInteger(MediaFormat.KEY_HEIGHT)), us, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
            int gop = Math.max(1, f.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1) * f.getInteger(MediaFormat.KEY_FRAME_RATE, 30));
            boolean key = sync || pictures % gop == 0;
            if (configSent && queue(H264.slice(key, pictures), us, key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0)) {
                pictures++;
                if (key) sync = false;
            }
        }

        /** False when every input buffer is still with the app: the picture is dropped. */
        private boolean queue(byte[] unit, long us, int flags) {
            int i = native_dequeueInputBuffer(0);
            if (i < 0) return false;
            getBuffer(true, i).clear();
            getBuffer(true, i).put(unit);
            native_queueInputBuffer(i, 0, unit.length, us, flags);
            return true;
        }

        @Override
        @Implementation
        protected void native_queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
            if (!encoder) {
                ByteBuffer in = getBuffer(true, index).duplicate();
                in.limit(offset + size).position(offset);
                byte[] unit = new byte[size];
                in.get(unit);
                int[] wh = H264.size(unit);
                MediaFormat now = format;
                if (wh != null && (now == null || now.getInteger(MediaFormat.KEY_WIDTH) != wh[0] || now.getInteger(MediaFormat.KEY_HEIGHT) != wh[1]))
                    newFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, wh[0], wh[1]);
            }
            super.native_queueInputBuffer(index, offset, size, presentationTimeUs, flags);
        }

        @Override
        @Implementation
        protected int native_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
            MediaFormat f = newFormat;
            if (f == null) return super.native_dequeueOutputBuffer(info, timeoutUs);
            newFormat = null;
            format = f;
            return MediaCodec.INFO_OUTPUT_FORMAT_CHANGED;
        }

        @Override
        @Implementation
        protected MediaFormat getOutputFormat() {
            MediaFormat f = format;
            return f != null ? f : super.getOutputFormat();
        }
    }

    /** Annex-B H.264 as the codecs above write and read it: parameter sets, slices, and the SPS picture size. */
    public static final class H264 {
        private H264() {
        }

        /** SPS (Baseline, level 4.0, the size in macroblocks and a crop to the exact size) and PPS. */
        public static byte[] parameterSets(int width, int height) {
            int mbw = (width + 15) / 16, mbh = (height + 15) / 16;
            Bits sps = new Bits().u(8, 66).u(8, 0xc0).u(8, 40).ue(0).ue(0).ue(2).ue(1).u(1, 0).ue(mbw - 1).ue(mbh - 1).u(1, 1).u(1, 1);
            boolean crop = mbw * 16 != width || mbh * 16 != height;
            sps.u(1, crop ? 1 : 0);
            if (crop) sps.ue(0).ue((mbw * 16 - width) / 2).ue(0).ue((mbh * 16 - height) / 2);
            Bits pps = new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).ue(1).ue(1).ue(1).u(1, 1).u(1, 0).u(1, 0);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.writeBytes(nal(0x67, sps.end()));
            out.writeBytes(nal(0x68, pps.end()));
            return out.toByteArray();
        }

        /** The slice header of picture n, IDR (type 5) or P (type 1); the stand-in's pictures carry no macroblocks. */
        public static byte[] slice(boolean idr, long n) {
            Bits b = new Bits().ue(0).ue(idr ? 7 : 5).ue(0).u(4, idr ? 0 : (int) (n & 15));
            if (idr) b.ue((int) (n & 0xffff)).u(1, 0).u(1, 0);
            else b.u(1, 0).u(1, 0).u(1, 0);
            return nal(idr ? 0x65 : 0x41, b.ue(0).end());
        }

        /** Width and height from the first SPS in an access unit, or null if it has none. */
        public static int[] size(byte[] unit) {
            for (int i = 0; i + 3 < unit.length; i++) {
                if (unit[i] != 0 || unit[i + 1] != 0 || unit[i + 2] != 1 || (unit[i + 3] & 0x1f) != 7) continue;
                int end = i + 4;
                while (end + 2 < unit.length && !(unit[end] == 0 && unit[end + 1] == 0 && unit[end + 2] <= 1)) end++;
                try {
                    return sps(new Reader(unescape(Arrays.copyOfRange(unit, i + 4, end + 2 < unit.length ? end : unit.length))));
                } catch (RuntimeException e) {
                    return null; // an SPS this reader does not follow
                }
            }
            return null;
        }

        private static int[] sps(Reader r) {
            int profile = r.u(8);
            r.u(16);
            r.ue();
            int chroma = 1;
            if (List.of(100, 110, 122, 244, 44, 83, 86, 118, 128, 138, 139, 134, 135).contains(profile)) {
                if ((chroma = r.ue()) == 3) r.u(1);
                r.ue();
                r.ue();
                r.u(1);
                if (r.u(1) == 1) {
                    for (int i = 0; i < (chroma == 3 ? 12 : 8); i++) {
                        if (r.u(1) == 0) continue;
                        for (int j = 0, last = 8, next = 8; j < (i < 6 ? 16 : 64); j++) {
                            if (next != 0) next = (last + r.se() + 256) % 256;
                            last = next == 0 ? last : next;
                        }
                    }
                }
            }
            r.ue();
            int poc = r.ue();
            if (poc == 0) r.ue();
            else if (poc == 1) {
                r.u(1);
                r.se();
                r.se();
                for (int i = r.ue(); i > 0; i--) r.se();
            }
            r.ue();
            r.u(1);
            int mbw = r.ue() + 1, mbh = r.ue() + 1, frameMbsOnly = r.u(1);
            if (frameMbsOnly == 0) r.u(1);
            r.u(1);
            int w = mbw * 16, h = (2 - frameMbsOnly) * mbh * 16;
            if (r.u(1) == 1) {
                int cx = chroma == 3 ? 1 : 2, cy = (chroma == 1 ? 2 : 1) * (2 - frameMbsOnly);
                w -= cx * (r.ue() + r.ue());
                h -= cy * (r.ue() + r.ue());
            }
            return new int[] {w, h};
        }

        private static byte[] nal(int header, byte[] rbsp) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.writeBytes(new byte[] {0, 0, 0, 1, (byte) header});
            int zeros = 0;
            for (byte b : rbsp) {
                if (zeros >= 2 && (b & 0xff) <= 3) {
                    out.write(3);
                    zeros = 0;
                }
                out.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return out.toByteArray();
        }

        private static byte[] unescape(byte[] ebsp) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int zeros = 0;
            for (byte b : ebsp) {
                if (zeros >= 2 && b == 3) {
                    zeros = 0;
                    continue;
                }
                out.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return out.toByteArray();
        }

        private static final class Bits {
            private final ByteArrayOutputStream out = new ByteArrayOutputStream();
            private int cur, n;

            Bits u(int bits, int v) {
                for (int i = bits - 1; i >= 0; i--) {
                    cur = cur << 1 | (v >> i & 1);
                    if (++n == 8) {
                        out.write(cur);
                        cur = n = 0;
                    }
                }
                return this;
            }

            Bits ue(int v) {
                int len = 32 - Integer.numberOfLeadingZeros(v + 1);
                return u(len - 1, 0).u(len, v + 1);
            }

            /** rbsp_trailing_bits */
            byte[] end() {
                u(1, 1);
                while (n != 0) u(1, 0);
                return out.toByteArray();
            }
        }

        private static final class Reader {
            private final byte[] b;
            private int pos;

            Reader(byte[] b) {
                this.b = b;
            }

            int u(int bits) {
                int v = 0;
                for (int i = 0; i < bits; i++, pos++) v = v << 1 | (b[pos >> 3] >> (7 - (pos & 7)) & 1);
                return v;
            }

            int ue() {
                int zeros = 0;
                while (u(1) == 0) zeros++;
                return (1 << zeros) - 1 + u(zeros);
            }

            int se() {
                int k = ue();
                return (k & 1) == 1 ? (k + 1) / 2 : -k / 2;
            }
        }
    }
}
