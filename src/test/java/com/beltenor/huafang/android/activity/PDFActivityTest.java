package com.beltenor.huafang.android.activity;

import static com.beltenor.huafang.android.activity.SettingActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beltenor.huafang.android.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** J12's PDF screen: it fetches the document, hands it to the viewer and takes the loading dialog down when the viewer reports. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PDFActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static PDFActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class).putExtra("title", "Agreement").putExtra("url", url);
        return Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
    }

    @Test
    public void aPdfIsFetchedAndTheViewersReportEndsTheLoading() throws IOException {
        File pdf = tmp.newFile("agreement.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[]/Count 0>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n"
                .getBytes(StandardCharsets.US_ASCII));
        PDFActivity screen = open(pdf.toURI().toString());
        assertEquals("Agreement", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(screen.isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.txt_nothing).getVisibility());
        await(() -> !screen.isShowing());
    }

    @Test
    public void anUnreachableDocumentIsReportedAndAMissingOneClosesTheScreen() {
        PDFActivity unreachable = open("http://127.0.0.1:1/none.pdf");
        await(() -> !unreachable.isShowing());
        assertTrue(!unreachable.isFinishing());

        assertTrue(open(null).isFinishing());
        assertTrue(open("").isFinishing());
    }
}
