/*
 * Shows a PDF fetched from a URL given in the launching intent, under a title bar whose back
 * button finishes the screen. onCreate reads the url and title extras and shows a progress dialog.
 * It then opens the URL stream in a background AsyncTask. In onPostExecute, on the UI thread, the
 * stream goes to the PDFView with this activity registered as every listener. The progress dialog
 * is dismissed on load completion, on a document error or on a page error, and the other callbacks
 * only log.
 */
package com.beltenor.huafang.android.activity;

import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.beltenor.common.L;
import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.viewModel.view.CustomMediumTextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PDFActivity extends BaseActivity implements
        OnLoadCompleteListener,
        OnErrorListener,
        OnPageChangeListener,
        OnPageErrorListener,
        OnRenderListener,
        OnDrawListener {
    @NotNull
    private final String TAG = "PDFActivity";

    /**
     * Entry point for ActivityClickDispatcher kind 3, which onCreate attaches to the back button.
     */
    public static void onBackClick(PDFActivity activity, View view) {
        finishActivity(activity, view);
    }

    /**
     * The clicked view is not used, because finishing needs only the activity.
     */
    private static void finishActivity(PDFActivity activity, View it) {
        activity.finish();
    }

    @Override
    public void loadComplete(int nbPages) {
        L.e(TAG, "loadComplete nbPages=" + nbPages);
        // Dismisses the progress dialog that onCreate shows, one of three dismissal points along
        // with onError and onPageError.
        dismissDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfactivity);
        L.e(TAG, "onCreate");
        // Both extras come from the launching intent, and either may be null if the caller left it
        // out.
        String urlstring = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        RelativeLayout rlBar = findViewById(R.id.rlBar);
        ((CustomMediumTextView) rlBar.findViewById(R.id.tvTitle)).setText(title);
        ((AppCompatImageButton) rlBar.findViewById(R.id.btnBack)).setOnClickListener(new ActivityClickDispatcher(this, 3));
        PDFView pdfView = findViewById(R.id.pdfView);
        // Caps pinch zoom at three times the fitted size.
        pdfView.setMaxZoom(3f);
        L.e(TAG, "url:" + urlstring);
        showDialog();
        View txtNothing = findViewById(R.id.txt_nothing);
        // TextUtils.isEmpty treats null and the empty string alike, so a missing url extra also
        // finishes the screen before any network work starts.
        if (TextUtils.isEmpty(urlstring)) {
            finish();
            return;
        }
        // The placeholder is hidden only once a url is known to be present.
        txtNothing.setVisibility(View.GONE);
        // Inside the anonymous task, "this" means the task itself, so the activity is captured
        // separately for the listener registrations.
        PDFActivity activity = this;
        // A one-element array lets the background thread store the stream where onPostExecute can
        // read it, since captured locals must be effectively final.
        InputStream[] streams = new InputStream[1];
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                try {
                    // Opening the stream runs off the main thread. On IOException the trace is
                    // printed and the slot stays null.
                    streams[0] = new URL(urlstring).openStream();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aLong) {
                // onPostExecute runs on the UI thread, which the PDFView setup requires.
                super.onPostExecute(aLong);
                // Feed the downloaded stream to the viewer, fitting pages to the width
                pdfView.fromStream(streams[0]).pageFitPolicy(FitPolicy.WIDTH).onLoad(activity).onError(activity)
                        .onPageChange(activity).onPageError(activity).onRender(activity).onDraw(activity).load();
            }
        }.execute();
    }

    @Override
    public void onError(@Nullable Throwable t) {
        // A document-level failure still ends the progress dialog, so the screen does not stay
        // blocked.
        L.e(TAG, "onError t=" + t);
        dismissDialog();
    }

    @Override
    public void onInitiallyRendered(int nbPages) {
        // Logging only, as are onLayerDrawn and onPageChanged.
        L.e(TAG, "onInitiallyRendered nbPages=" + nbPages);
    }

    @Override
    public void onLayerDrawn(@Nullable Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
        L.e(TAG, "onLayerDrawn pageWidth=" + pageWidth);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        L.e(TAG, "onPageChanged page=" + page + "  pageCount=" + pageCount);
    }

    @Override
    public void onPageError(int page, @Nullable Throwable t) {
        // A single failed page also dismisses the dialog, even if other pages render.
        L.e(TAG, "onPageError page=" + page + "  t=" + t);
        dismissDialog();
    }
}
