// Stand-in for the barteksc android-pdf-viewer (served by no registry we can reach): the listener PDFView calls after drawing each page, the canvas moved to the page's corner.
package com.github.barteksc.pdfviewer.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
