// Stand-in for the barteksc android-pdf-viewer (served by no registry we can reach): how PDFView scales a page to the view.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
