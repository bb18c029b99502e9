/*
 * Passes objects that are already decoded through Glide's decoder interface without real decoding.
 * Kind 0 takes a Bitmap, kind 1 a Drawable, and any other kind a File. Only the Drawable case uses
 * width, height and options.
 */
package imagedecode;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.drawable.UnitDrawableDecoder;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

/**
 * Wraps a {@link Bitmap}, {@link Drawable} or {@link File} in a resource; {@code kind} picks which.
 */
public final class ImageDecoderFactory implements ResourceDecoder {
    public final int kind;

    public ImageDecoderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Resource decode(Object image, int width, int height, Options options) {
        switch (kind){
            case 0:
                Bitmap bitmap = (Bitmap) image;

                // SimpleResource's release leaves the bitmap alone, so it is neither recycled nor
                // pooled.
                return new SimpleResource(bitmap);
            case 1:
                Drawable drawable = (Drawable) image;
                // UnitDrawableDecoder receives the requested size and options.
                return new UnitDrawableDecoder().decode(drawable, width, height, options);
            default:
                File file = (File) image;

                return new SimpleResource(file);

        }
    }


    @Override
    public final  boolean handles(Object source, Options options) {
        // The casts only check the source type and throw ClassCastException on a mismatch;
        // otherwise the answer is always true.
        switch (kind){
            case 0:
               Bitmap bitmap = (Bitmap) source;
               break;
            case 1:
               Drawable drawable = (Drawable) source;

                break;
            default:
                File file = (File) source;
                break;

        }
        return true;
    }



}
