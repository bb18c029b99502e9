// Stand-in for the barteksc android-pdf-viewer's PDFView (served by no registry we can reach): a plain
// View that opens the document with android.graphics.pdf.PdfRenderer, shows its pages one under another
// (drag to scroll, pinch to zoom up to the max zoom) and calls the listeners set on the Configurator.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.barteksc.pdfviewer.exception.PageRenderingException;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public class PDFView extends View {
    private static final String TAG = "PDFView";
    private float maxZoom = 3f;
    private float zoom = 1f;
    private float offsetX;
    private float offsetY;
    private Configurator config;
    private File file;
    private PdfRenderer renderer;
    /** Page sizes in points. */
    private float[] pageWidths = new float[0];
    private float[] pageHeights = new float[0];
    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();
    private final Set<Integer> failedPages = new HashSet<>();
    private int currentPage = -1;
    private boolean rendered;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        // Only scrolling is handled, so a drag neither flings nor double-tap zooms. In the library
        // both fling and double-tap zoom are on by default.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                moveTo(offsetX + dx, offsetY + dy);
                return true;
            }
        });
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float next = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                float f = next / zoom;
                zoom = next;
                moveTo((offsetX + detector.getFocusX()) * f - detector.getFocusX(), (offsetY + detector.getFocusY()) * f - detector.getFocusY());
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public class Configurator {
        private final InputStream stream;
        private FitPolicy fitPolicy = FitPolicy.WIDTH;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;
        private OnPageChangeListener onPageChange;
        private OnPageErrorListener onPageError;
        private OnRenderListener onRender;
        private OnDrawListener onDraw;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator pageFitPolicy(FitPolicy fitPolicy) {
            this.fitPolicy = fitPolicy;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageError = listener;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            onRender = listener;
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            onDraw = listener;
            return this;
        }

        /** Copies the stream to a cache file off the main thread (PdfRenderer needs a seekable file), then opens it. */
        public void load() {
            recycle();
            config = this;
            File cacheDir = getContext().getCacheDir();
            new Thread(() -> {
                File out = null;
                ParcelFileDescriptor fd = null;
                try {
                    // This stub copies the stream to a temporary cache file and opens it with
                    // android.graphics.pdf.PdfRenderer. The library instead reads the stream into
                    // memory and opens the bytes with Pdfium.
                    out = File.createTempFile("pdfview", ".pdf", cacheDir);
                    try (InputStream in = stream; OutputStream os = new FileOutputStream(out)) {
                        byte[] buf = new byte[16384];
                        // A read returning 0 also ends the copy here, not only -1.
                        for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                    }
                    fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_ONLY);
                    PdfRenderer pdf = new PdfRenderer(fd);
                    int count = pdf.getPageCount();
                    float[] widths = new float[count];
                    float[] heights = new float[count];
                    for (int i = 0; i < count; i++) {
                        try (PdfRenderer.Page page = pdf.openPage(i)) {
                            widths[i] = page.getWidth();
                            heights[i] = page.getHeight();
                        }
                    }
                    File opened = out;
                    post(() -> opened(this, opened, pdf, widths, heights));
                } catch (Throwable t) {
                    closeQuietly(fd);
                    if (out != null) out.delete();
                    post(() -> failed(this, t));
                }
            }, "PDFView-load").start();
        }
    }

    private static void closeQuietly(ParcelFileDescriptor fd) {
        try {
            if (fd != null) fd.close();
        } catch (Exception ignored) {
        }
    }

    private void opened(Configurator c, File opened, PdfRenderer pdf, float[] widths, float[] heights) {
        if (config != c) {
            pdf.close();
            opened.delete();
            return;
        }
        file = opened;
        renderer = pdf;
        pageWidths = widths;
        pageHeights = heights;
        if (c.onLoad != null) c.onLoad.loadComplete(widths.length);
        updatePage();
        invalidate();
    }

    private void failed(Configurator c, Throwable t) {
        if (config != c) return;
        if (c.onError != null) c.onError.onError(t);
        else Log.e(TAG, "load pdf error", t);
    }

    /** Closes the document and drops its pages. */
    public void recycle() {
        config = null;
        if (renderer != null) renderer.close();
        renderer = null;
        if (file != null) file.delete();
        file = null;
        pageWidths = pageHeights = new float[0];
        clearBitmaps();
        failedPages.clear();
        currentPage = -1;
        rendered = false;
        zoom = 1f;
        offsetX = offsetY = 0;
    }

    private void clearBitmaps() {
        for (int i = 0; i < bitmaps.size(); i++) bitmaps.valueAt(i).recycle();
        bitmaps.clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    /** The scale that fits page i to the view by the fit policy, before zoom. */
    private float fit(int i) {
        float w = getWidth() / pageWidths[i];
        float h = getHeight() / pageHeights[i];
        FitPolicy policy = config == null ? FitPolicy.WIDTH : config.fitPolicy;
        return policy == FitPolicy.WIDTH ? w : policy == FitPolicy.HEIGHT ? h : Math.min(w, h);
    }

    private float contentWidth() {
        float max = 0;
        for (int i = 0; i < pageWidths.length; i++) max = Math.max(max, pageWidths[i] * fit(i) * zoom);
        return max;
    }

    private float contentHeight() {
        float sum = 0;
        for (int i = 0; i < pageHeights.length; i++) sum += pageHeights[i] * fit(i) * zoom;
        return sum;
    }

    private void moveTo(float x, float y) {
        offsetX = Math.max(0, Math.min(x, contentWidth() - getWidth()));
        offsetY = Math.max(0, Math.min(y, contentHeight() - getHeight()));
        updatePage();
        invalidate();
    }

    /** The current page is the one at the middle of the view. */
    private void updatePage() {
        if (renderer == null || getHeight() == 0) return;
        float middle = offsetY + getHeight() / 2f;
        float top = 0;
        int page = pageHeights.length - 1;
        for (int i = 0; i < pageHeights.length; i++) {
            top += pageHeights[i] * fit(i) * zoom;
            if (middle < top) {
                // A middle point below every page leaves the last page, set before the loop, as
                // current.
                page = i;
                break;
            }
        }
        if (page != currentPage) {
            currentPage = page;
            if (config.onPageChange != null) config.onPageChange.onPageChanged(page, pageHeights.length);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clearBitmaps();
        moveTo(offsetX, offsetY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer == null || getWidth() == 0) return;
        float contentWidth = contentWidth();
        float left = contentWidth < getWidth() ? (getWidth() - contentWidth) / 2 : -offsetX;
        float top = -offsetY;
        for (int i = 0; i < pageHeights.length; i++) {
            float scale = fit(i);
            float w = pageWidths[i] * scale * zoom;
            float h = pageHeights[i] * scale * zoom;
            if (top + h <= 0 || top >= getHeight()) {
                Bitmap old = bitmaps.get(i);
                if (old != null) {
                    old.recycle();
                    bitmaps.remove(i);
                }
            } else {
                Bitmap bitmap = page(i, scale);
                if (bitmap != null) {
                    float x = left + (contentWidth - w) / 2;
                    canvas.drawBitmap(bitmap, null, new RectF(x, top, x + w, top + h), null);
                    if (config.onDraw != null) {
                        canvas.save();
                        canvas.translate(x, top);
                        config.onDraw.onLayerDrawn(canvas, w, h, i);
                        canvas.restore();
                    }
                }
            }
            top += h;
        }
        if (!rendered) {
            rendered = true;
            if (config.onRender != null) config.onRender.onInitiallyRendered(pageHeights.length);
        }
    }

    /** Page i rendered at the fit scale (zoom stretches it), or null when it cannot be rendered. */
    private Bitmap page(int i, float scale) {
        Bitmap bitmap = bitmaps.get(i);
        if (bitmap != null || failedPages.contains(i)) return bitmap;
        try (PdfRenderer.Page page = renderer.openPage(i)) {
            // In this stub a page is rendered whole, once, at the fit scale and on the main thread
            // during onDraw. Zooming only stretches that bitmap. The library renders parts of
            // pages on a background thread at the current zoom.
            bitmap = Bitmap.createBitmap(Math.max(1, Math.round(pageWidths[i] * scale)), Math.max(1, Math.round(pageHeights[i] * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            bitmaps.put(i, bitmap);
            return bitmap;
        } catch (Exception e) {
            // A page that failed once is never retried until recycle() clears the set, so its
            // listener fires once per load.
            failedPages.add(i);
            PageRenderingException error = new PageRenderingException(i, e);
            if (config.onPageError != null) config.onPageError.onPageError(i, e);
            else Log.e(TAG, "Cannot open page " + error.getPage(), error);
            return null;
        }
    }
}
