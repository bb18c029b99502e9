// Stand-in for the barteksc android-pdf-viewer (served by no registry we can reach): the page handle view.
// The app names only its type (an isolated helper hides it); this PDFView scrolls by touch without one.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.widget.RelativeLayout;

public class DefaultScrollHandle extends RelativeLayout {
    public DefaultScrollHandle(Context context) {
        super(context);
    }
}
