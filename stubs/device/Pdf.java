package com.beltenor.huafang.android.device;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Device stand-in for the phone's PDF engine, which Robolectric does not have: android.graphics.pdf.PdfRenderer
 * handed on to PDFBox. The document is read from the file descriptor; page sizes are in points, as on a phone;
 * render draws the page over what the bitmap holds, scaled to the destination (the whole bitmap when none).
 */
public final class Pdf {
    private Pdf() {}

    @Implements(PdfRenderer.class)
    public static class Renderer {
        @RealObject private PdfRenderer real;
        private PDDocument document;
        private PDFRenderer renderer;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            // The descriptor stays open, as the caller's: Robolectric cannot close it from here (java.io is not opened to it).
            document = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
            renderer = new PDFRenderer(document);
        }

        @Implementation
        protected int getPageCount() {
            return document.getNumberOfPages();
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            if (index < 0 || index >= getPageCount()) throw new IllegalArgumentException("Invalid page index");
            // Unlike PdfRenderer, which throws IllegalStateException while another page is still
            // open, this stub lets any number of pages be open at once.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class, ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
            try {
                document.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class Page {
        private Renderer owner;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.owner = Shadow.extract(renderer);
            this.index = index;
        }

        private PDRectangle box() {
            return owner.document.getPage(index).getCropBox();
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return Math.round(box().getWidth());
        }

        @Implementation
        protected int getHeight() {
            return Math.round(box().getHeight());
        }

        /**
         * The transform and render mode are ignored, so the page is always stretched to fill the
         * clip, whereas PdfRenderer applies a given transform and rejects a mode other than
         * display or print.
         */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            Rect to = destClip != null ? destClip : new Rect(0, 0, destination.getWidth(), destination.getHeight());
            int w = to.width(), h = to.height();
            int[] pixels = new int[w * h];
            destination.getPixels(pixels, 0, w, to.left, to.top, w, h);
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, w, h, pixels, 0, w);
            BufferedImage page = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = page.createGraphics();
            g.setBackground(new Color(0, 0, 0, 0)); // PDFBox clears the page first: the page's own content only
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            try {
                owner.renderer.renderPageToGraphics(index, g, w / box().getWidth(), h / box().getHeight());
            } catch (IOException e) {
                throw new IllegalStateException("cannot render page " + index, e);
            } finally {
                g.dispose();
            }
            Graphics2D over = image.createGraphics();
            over.drawImage(page, 0, 0, null);
            over.dispose();
            image.getRGB(0, 0, w, h, pixels, 0, w);
            destination.setPixels(pixels, 0, w, to.left, to.top, w, h);
        }

        /**
         * Empty here, whereas PdfRenderer's page close marks the page closed so that later use of
         * it throws, and lets the renderer open another page.
         */
        @Implementation
        protected void close() {}
    }
}
