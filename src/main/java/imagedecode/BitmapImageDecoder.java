/*
 * Adapts several image sources to Glide's ResourceDecoder contract. Both decode and handles switch
 * on kind, which also fixes how target and extra must be typed. Kind 0 wraps another decoder and
 * turns its result into a lazily created BitmapDrawable resource. Kind 1 decodes with the platform
 * ImageDecoder, sized through Glide's header listener. Kind 2 builds a ResourceBitmapDecoder for
 * each call. The stream kind buffers the input and hands it to a StreamBitmapDecoder. handles
 * accepts every source for kind 1 and the stream kind, filters kind 2 by uri scheme, and asks the
 * wrapped decoder for kind 0.
 */
package imagedecode;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.PreferredColorSpace;

import com.bumptech.glide.load.resource.bitmap.ResourceBitmapDecoder;
import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;

import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Decodes images in one of several ways chosen by {@code kind}: wrapping another decoder with
 * resources (0), through {@link ImageDecoder} (1), from an {@code android.resource} uri (2), or
 * from an input stream (other kinds).
 */
public final class BitmapImageDecoder implements ResourceDecoder {
    /**
     * Fields by kind: kind 0 has a ResourceDecoder target with Resources extra. Kind 1 has
     * HardwareConfigState with a BitmapPool. Kind 2 has ResourceDrawableDecoder with a BitmapPool.
     * Other kinds have a Downsampler with an ArrayPool.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    /**
     * Nothing checks that target and extra fit kind; a mismatch shows up as ClassCastException at
     * the first decode.
     */
    public BitmapImageDecoder(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * BitmapPoolAdapter keeps no bitmaps, so a released kind 1 bitmap is recycled rather than
     * pooled for reuse.
     */
    public BitmapImageDecoder() {
        this.kind = 1;
        this.target = HardwareConfigState.getInstance();
        this.extra = new BitmapPoolAdapter();
    }

    /**
     * Kind 0 form: the result of decoder is wrapped with res as a drawable.
     */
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

                // The wrapped decoder gets the same size and options unchanged.
                Resource encoded = ((ResourceDecoder)target).decode(source, outWidth, outHeight, options);
                Resources resources = (Resources)extra;

                // If the wrapped decoder returns null, obtain also returns null, so "cannot
                // decode" passes straight through.
                return LazyBitmapDrawableResource.obtain(resources, encoded);
            case 1:
                // ImageDecoder exists only from API 28, so kind 1 needs at least that level.
                return decodeImageSource((ImageDecoder.Source)source, outWidth, outHeight, options);
            case 2:
                Uri uri = (Uri)source;
                // A fresh ResourceBitmapDecoder is made on each call; it decodes the drawable
                // through target and converts it to a bitmap, using extra as the pool.
                return new ResourceBitmapDecoder((ResourceDrawableDecoder)target, (BitmapPool)extra).decode(uri, outWidth, outHeight, options);
            default:

                InputStream is = (InputStream)source;
                RecyclableBufferedInputStream fbis;
                boolean ownsStream;
                // A stream that is already Glide's recyclable buffered type is used as is and left
                // to whoever created it. Any other stream is wrapped with a buffer from the
                // ArrayPool, and this method must then release that buffer.
                if (is instanceof RecyclableBufferedInputStream) {
                    fbis = (RecyclableBufferedInputStream) is;
                    ownsStream = false;
                } else {
                    fbis = new RecyclableBufferedInputStream(is, (ArrayPool)extra);
                    ownsStream = true;
                }
                Resource result;
                try {

                    result = new StreamBitmapDecoder((Downsampler)target, (ArrayPool)extra).decode(fbis, outWidth, outHeight, options);
                } catch (Throwable e) {

                    // On a failure the wrapper's buffer is returned before the exception is
                    // rethrown, so the pool does not lose it.
                    if (ownsStream) {
                        fbis.release();
                    }
                    throw e;
                }

                // The success path releases the buffer too; only wrappers made here are released.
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

                // Kind 0 defers entirely to the wrapped decoder.
                return  ((ResourceDecoder)target).handles(source, options);
            case 1:
                ImageDecoder.Source imageSource = (ImageDecoder.Source)source;

                // Every ImageDecoder source is accepted; the cast fails only for a source of
                // another type.
                return true;
            case 2:
                Uri uri = (Uri)source;
                // Only android.resource uris pass. A content or file uri returns false, and so
                // does a uri with no scheme, because equals on the constant gets null.
                return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme());
            default:

                InputStream is = (InputStream)source;

                // Any input stream is accepted; whether it holds a readable image is found only in
                // decode.
                return  true;

        }

    }

    public BitmapResource decodeImageSource(  ImageDecoder.Source source,   int width,  int height,  Options options) throws IOException {
        // DefaultOnHeaderDecodedListener reads the image header and applies the requested size and
        // options before the pixels are decoded.
        Bitmap result =
                ImageDecoder.decodeBitmap(
                        source,
                        new DefaultOnHeaderDecodedListener(
                                width,
                                height,
                                options));
        // Level 2 is Log.VERBOSE, so the size message is built only when verbose logging is
        // enabled for this tag.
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

        // The bitmap is wrapped with the BitmapPool from extra, which the no-argument constructor
        // supplies.
        return new BitmapResource(result, (BitmapPool) extra);
    }
}
