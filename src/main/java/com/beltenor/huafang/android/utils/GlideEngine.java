/*
 * Implements the picture selector library's ImageEngine hooks on top of Glide, as one instance
 * held by a nested holder class and obtained through createGlideEngine. Each load method first
 * checks the context with ActivityCompatHelper.assertValidRequest and skips the request when that
 * check fails. Pause and resume forward directly to Glide's request manager for the context
 * without that check.
 */
package com.beltenor.huafang.android.utils;

import com.luck.picture.lib.utils.ActivityCompatHelper;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideEngine implements com.luck.picture.lib.engine.ImageEngine {

    /**
     * The holder class is initialized, and the instance built, only on the first createGlideEngine
     * call. JVM class initialization makes that creation happen once even with concurrent callers.
     */
    public static final class InstanceHolder {
        static final GlideEngine instance = new GlideEngine();

        private InstanceHolder() {
        }
    }

    public static GlideEngine createGlideEngine() {
        return InstanceHolder.instance;
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        // When assertValidRequest(context) is false, nothing is loaded and the ImageView keeps its current
        // content.
        if (ActivityCompatHelper.assertValidRequest(context)) {
            RequestManager requestManager = Glide.with(context);
            // A single bitmap is decoded at 180x180, and CenterCrop runs before RoundedCorners(8),
            // so the corners are rounded on the cropped square.
            requestManager.asBitmap().load(url).override(180, 180).transform(new CenterCrop(), new RoundedCorners(8)).into(imageView);
        }
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            RequestManager requestManager = Glide.with(context);
            // Grid thumbnails are decoded at 200x200 and center-cropped, without rounding.
            requestManager.load(url).override(200, 200).centerCrop().into(imageView);
        }
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            RequestManager requestManager = Glide.with(context);
            // Without override, Glide sizes the load to the ImageView's own dimensions.
            requestManager.load(url).into(imageView);
        }
    }

    @Override
    public void pauseRequests(Context context) {
        // Unlike the load methods, no validity check is made on the context here.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private GlideEngine() {
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            RequestManager requestManager = Glide.with(context);
            // The caller's maxWidth and maxHeight are handed to override as the target size.
            requestManager.load(url).override(maxWidth, maxHeight).into(imageView);
        }
    }
}
