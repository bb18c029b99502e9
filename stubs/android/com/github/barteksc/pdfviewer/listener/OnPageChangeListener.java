// Stand-in for the barteksc android-pdf-viewer (served by no registry we can reach): the listener PDFView calls when another page comes to the middle of the view.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
