// Stand-in for the barteksc android-pdf-viewer (served by no registry we can reach): the listener PDFView calls after its first drawing of the document.
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    void onInitiallyRendered(int nbPages);
}
