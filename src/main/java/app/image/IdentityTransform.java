/*
 * Glide transformation that returns the given resource as is and adds nothing to the disk cache
 * key; one shared instance is exposed.
 */
package app.image;

import android.content.Context;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

/** Transformation that hands the resource back unchanged. */
public final class IdentityTransform implements Transformation {
    public static final IdentityTransform instance = new IdentityTransform();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public final Resource transform(Context context, Resource resource, int i, int i2) {
        // No resizing happens, so the width and height arguments are ignored.
        return resource;
    }
}
