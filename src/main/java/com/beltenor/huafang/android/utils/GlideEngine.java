package com.beltenor.huafang.android.utils;

import G2.c_2;

import I1.d_2;

import R1.g;
import R1.l_2;
import R1.w_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.j_2;

/**
 * Shared instance via a holder class. It is created on the first createGlideEngine call, and class
 * initialization guards it across threads.
 */
public class GlideEngine implements k3.a_2 {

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
        // When c_2.e(context) is false, nothing is loaded and the ImageView keeps its current
        // content.
        if (c_2.e(context)) {
            j_2 requestManager = b_2.c(context);
            // Album covers are requested as Bitmap at 180x180, with both transformations applied
            // in order.
            a2.a_2 request = (i_2) ((i_2) new i_2(requestManager.a, requestManager, Bitmap.class, requestManager.b).a(j_2.k).x(url).g(180, 180)).l();
            I1.j_2[] transformations = {new g(), new w_2()};
            ((i_2) request.n(new d_2(transformations), true)).v(imageView);
        }
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (c_2.e(context)) {
            j_2 requestManager = b_2.c(context);
            // Grid thumbnails are Drawable at 200x200. Changing this size changes every grid
            // cell's decode size.
            a2.a_2 request = (i_2) new i_2(requestManager.a, requestManager, Drawable.class, requestManager.b).x(url).g(200, 200);
            l_2 downsampleStrategy = l_2.b;
            ((i_2) request.o(new g())).v(imageView);
        }
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (c_2.e(context)) {
            j_2 requestManager = b_2.c(context);
            // No size override here. The five-argument overload takes maxWidth and maxHeight.
            new i_2(requestManager.a, requestManager, Drawable.class, requestManager.b).x(url).v(imageView);
        }
    }

    @Override
    public void pauseRequests(Context context) {
        b_2.c(context).j();
    }

    @Override
    public void resumeRequests(Context context) {
        b_2.c(context).k();
    }

    private GlideEngine() {
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (c_2.e(context)) {
            j_2 requestManager = b_2.c(context);
            ((i_2) new i_2(requestManager.a, requestManager, Drawable.class, requestManager.b).x(url).g(maxWidth, maxHeight)).v(imageView);
        }
    }
}
