// Stand-in for the barteksc android-pdf-viewer (served by no registry we can reach): the listener PDFView calls when the document cannot be opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
