// Stand-in for the barteksc android-pdf-viewer (served by no registry we can reach): the listener PDFView calls once the document is open.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
