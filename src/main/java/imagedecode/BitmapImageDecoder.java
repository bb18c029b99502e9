package imagedecode;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import callback.DecodeCallback;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.PreferredColorSpace;

import drawable.DrawableResource;
import drawable.ResourceDrawableDecoder;

import header.HeaderDecodedListener;

import holder.TypedHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

import load.Options;
import load.ResourceDecoder;

import pool.ArrayPool;
import pool.BitmapPool;

import resource.Resource;

import stream.ExceptionCatchingStream;
import stream.StreamWrapper;

import util.DataSource;

/**
 * Decodes images in one of several ways chosen by {@code kind}: wrapping another decoder with
 * resources (0), through {@link ImageDecoder} (1), from an {@code android.resource} uri (2), or
 * from an input stream (other kinds).
 */
public final class BitmapImageDecoder implements ResourceDecoder {
    /**
     * Fields by kind: kind 0 has a ResourceDecoder target with Resources extra. Kind 1 has
     * DecodeConfigState with a TypedHolder. Kind 2 has ResourceDrawableDecoder with a BitmapPool.
     * Other kinds have a BitmapDownsampler with an ArrayPool.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    public BitmapImageDecoder(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * This no-argument form always selects the ImageDecoder path.
     */
    public BitmapImageDecoder() {
        this.kind = 1;
        this.target = DecodeConfigState.getInstance();
        this.extra = new TypedHolder(5);
    }

    public BitmapImageDecoder(Resources res, ResourceDecoder decoder) {
        this.kind = 0;
        this.extra = res;
        this.target = decoder;
    }

    @Override
    public final  Resource decode(Object source,   int outWidth, int outHeight, Options options)
             throws IOException {

        switch (kind){
            case 0:

                Resource encoded = ((ResourceDecoder)target).decode(source, outWidth, outHeight, options);
                Resources resources = (Resources)extra;

                // A null from the wrapped decoder is passed through as null instead of being
                // wrapped.
                return encoded == null ? null : new BitmapResource(resources,  encoded);
            case 1:
                return decodeImageSource((ImageDecoder.Source)source, outWidth, outHeight, options);
            case 2:
                Uri uri = (Uri)source;
                Resource resource = ((ResourceDrawableDecoder)target).decodeUri(uri);

                if (resource == null)
                {
                    return null;
                }
                // The drawable is drawn into a bitmap of outWidth by outHeight, taken through the
                // pool in extra.
                Drawable drawable = (Drawable)((DrawableResource)resource).get();


                return DrawableToBitmap.convert((BitmapPool)extra, (Drawable)(drawable), outWidth, outHeight);
            default:

                InputStream is = (InputStream)source;
                FastBufferedInputStream fbis;
                boolean ownsStream;
                // A stream that is already buffered is used as is and left to its owner. Only a
                // buffer created here is released here.
                if (is instanceof FastBufferedInputStream) {
                    fbis = (FastBufferedInputStream) is;
                    ownsStream = false;
                } else {
                    fbis = new FastBufferedInputStream(is, (ArrayPool)extra);
                    ownsStream = true;
                }
                // Wrappers are recycled through one shared queue, so every poll and offer locks on
                // it. An empty queue yields null and a fresh wrapper.
                ArrayDeque allocDeque2 = ExceptionCatchingStream.QUEUE;
                ExceptionCatchingStream exceptionObj;
                synchronized (allocDeque2) {

                    exceptionObj = (ExceptionCatchingStream)allocDeque2.poll();

                }
                if (exceptionObj == null) {
                    exceptionObj = new ExceptionCatchingStream();

                }
                // The wrapper points at the stream only while decoding. It is emptied before going
                // back to the queue so no pooled instance keeps a stream or a stale exception.
                exceptionObj.wrapped = fbis;
                StreamWrapper exceptionPool = new StreamWrapper(exceptionObj);
                DecodeCallback callback = new DecodeCallback(12, fbis, exceptionObj, false);
                BitmapResource result;
                try {

                    BitmapDownsampler decoder = (BitmapDownsampler)target;
                    result = decoder.decode(new DataSource
(exceptionPool, decoder.headerParsers, decoder.byteArrayPool), outWidth, outHeight, options, callback);
                } catch (Throwable e) {

                    // The failure path repeats the success cleanup before rethrowing, so the
                    // wrapper always returns and an owned buffer is always released.
                    exceptionObj.exception = null;
                    exceptionObj.wrapped = null;
                    synchronized (allocDeque2) {


                        allocDeque2.offer(exceptionObj);

                    }
                    if (ownsStream) {
                        fbis.release();
                    }
                    throw e;
                }

                exceptionObj.exception = null;
                exceptionObj.wrapped = null;
                synchronized (allocDeque2) {


                    allocDeque2.offer(exceptionObj);

                }

                if (ownsStream) {
                    fbis.release();
                }
                return result;

        }

    }

    @Override
    public final boolean handles(Object source,   Options options) throws IOException {
        switch (kind){
            case 0:

                // The wrapped decoder alone decides.
                return  ((ResourceDecoder)target).handles(source, options);
            case 1:
                ImageDecoder.Source imageSource = (ImageDecoder.Source)source;

                return true;
            case 2:
                Uri uri = (Uri)source;
                // Only android.resource URIs pass. A content: or file: URI, or one with a null
                // scheme, returns false.
                return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme());
            default:

                InputStream is = (InputStream)source;

                return  true;

        }

    }

    public BitmapResource decodeImageSource(  ImageDecoder.Source source,   int width,  int height,  Options options) throws IOException {
        DecodeFormat decodeFormat = (DecodeFormat) options.get(BitmapDownsampler.DECODE_FORMAT);
        DownsampleStrategy downsampleStrategy = (DownsampleStrategy) options.get(DownsampleStrategy.OPTION);
        // A missing option counts as false. The null check comes first so the cast never unboxes
        // null.
        boolean allowHardwareDecode =
                options.get(BitmapDownsampler.ALLOW_HARDWARE_CONFIG) != null
                        && (Boolean) options.get(BitmapDownsampler.ALLOW_HARDWARE_CONFIG);
        PreferredColorSpace preferredColorSpace = (PreferredColorSpace) options.get(BitmapDownsampler.PREFERRED_COLOR_SPACE);
        // ImageDecoder calls the listener after reading the header and before decoding pixels.
        // Size, format and color space are applied there.
        Bitmap result =
                ImageDecoder.decodeBitmap(
                        source,
                        new HeaderDecodedListener(
                                this,
                                width,
                                height,
                                allowHardwareDecode,

                                decodeFormat, downsampleStrategy, preferredColorSpace));
        // Level 2 is Log.VERBOSE, so the size line appears only when verbose logging is on for
        // this tag.
        if (Log.isLoggable("BitmapImageDecoder", 2)) {
            Log.v(
                    "BitmapImageDecoder",
                    "Decoded ["
                            + result.getWidth()
                            + "x"
                            + result.getHeight()
                            + "] for ["
                            + width
                            + "x"
                            + height
                            + "]");
        }

        // The bitmap is wrapped with the TypedHolder from extra, which the no-argument constructor
        // supplies.
        return new BitmapResource((TypedHolder) extra, result);
    }
}
