// Stand-in for the barteksc android-pdf-viewer (served by no registry we can reach): the failure of rendering one page.
package com.github.barteksc.pdfviewer.exception;

public class PageRenderingException extends Exception {
    private final int page;

    public PageRenderingException(int page, Throwable cause) {
        super(cause);
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
