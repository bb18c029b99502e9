/*
 * Serves PDF files from a temporary folder through a WebApi stub and opens PDFActivity with
 * "title" and "url" extras. Pages are rendered through the Pdf.Renderer and Pdf.Page shadows with
 * native graphics, so the pixels of the drawn viewer can be read back. The screen's isShowing
 * tells whether its loading dialog is up; tests await it going down and then read the messages
 * logged under the "PDFActivity" tag, which name the viewer's callbacks. The folder is fresh for
 * each test, so a file saved in one test is missing in the other.
 */
package com.beltenor.huafang.android.activity;

import static com.beltenor.huafang.android.activity.SettingActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.device.Pdf;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import stubs.web.WebApi;

/** J12's PDF screen: it fetches the document, the viewer shows its pages and the loading dialog comes down when the viewer reports. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Pdf.Renderer.class, Pdf.Page.class})
public class PDFActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final WebApi api = new WebApi();
    private String pages;

    @Before
    public void serve() throws IOException {
        // The stub serves files from this folder under the /pages/ path, so the address built
        // below reaches them.
        api.docs = tmp.newFolder("pages");
        // Port 0 lets the stub take a free port, which start returns.
        pages = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + api.start(0) + "/pages/";
    }

    @After
    public void stop() {
        api.stop();
    }

    private static PDFActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class).putExtra("title", "Agreement").putExtra("url", url);
        return Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
    }

    private static List<String> log() {
        // Keeps only each message's text, so assertions can test whole strings with contains.
        return ShadowLog.getLogsForTag("PDFActivity").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void theAgreementsPagesAreShownOnceFetched() throws IOException {
        try (PDDocument doc = new PDDocument()) {
            // Makes two A4 pages with large bold black "Page n" text near the top, so the first
            // drawn page has dark pixels on a mostly white page and the viewer must report two
            // pages.
            for (int i = 1; i <= 2; i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                    text.beginText();
                    text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD), 72);
                    text.newLineAtOffset(40, 700);
                    text.showText("Page " + i);
                    text.endText();
                }
            }
            doc.save(new File(api.docs, "MembershipAgreement.pdf"));
        }
        PDFActivity screen = open(pages + "MembershipAgreement.pdf");
        assertEquals("Agreement", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(screen.isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.txt_nothing).getVisibility());
        await(() -> !screen.isShowing());
        // Passing the log as the failure message shows everything that was logged if the line is
        // missing.
        assertTrue(log().toString(), log().contains("loadComplete nbPages=2"));

        PDFView view = screen.findViewById(R.id.pdfView);
        // Draws the viewer into a bitmap of its own size; the rendered-callback message is checked
        // only after this draw.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        assertTrue(log().contains("onInitiallyRendered nbPages=2"));
        int[] px = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(px, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        // An opaque pixel with red below 64 stands for the black text.
        assertTrue("the first page's text is drawn", Arrays.stream(px).anyMatch(c -> Color.alpha(c) == 255 && Color.red(c) < 64));
        // More than half the pixels must have red above 240, the white page around the text.
        assertTrue("on its white page", Arrays.stream(px).filter(c -> Color.red(c) > 240).count() > px.length / 2);
    }

    @Test
    public void aMissingDocumentIsReportedAndNoAddressClosesTheScreen() {
        // Nothing was saved in this test's folder, so the stub answers this address with 404.
        PDFActivity missing = open(pages + "MembershipAgreement.pdf"); // 404
        await(() -> !missing.isShowing());
        assertTrue(log().stream().anyMatch(m -> m.startsWith("onError")));
        // A fetch error leaves the screen open, while a null or empty address finishes it during
        // setup.
        assertTrue(!missing.isFinishing());

        assertTrue(open(null).isFinishing());
        assertTrue(open("").isFinishing());
    }
}
