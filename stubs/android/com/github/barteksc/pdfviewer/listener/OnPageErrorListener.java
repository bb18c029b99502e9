// Stand-in for the barteksc android-pdf-viewer (served by no registry we can reach): the listener PDFView calls when a page cannot be rendered.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
