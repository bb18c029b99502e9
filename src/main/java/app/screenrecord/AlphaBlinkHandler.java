/*
 * Makes a floating view pulse while a capture service runs. Each message flips the view's alpha
 * between 1.0 and 0.8 on every fourth call, nudges it by 0.01, and reposts message 0 to the
 * service's handler after a delay. mode picks the service class the service field is cast to, the
 * handler used and the delay: 300, 800, 180 or 800 ms. frameCounter and blinkToggle carry the
 * pulse from one call to the next. A call stops reposting once the view is null or the service is
 * being destroyed; for mode 2, once the manager is stopped.
 */
package app.screenrecord;

import android.app.Service;
import android.os.Handler;
import android.os.Message;

import com.beltenor.medialib.ScreenRecordMP4Service;
import com.beltenor.medialib.ScreenRecordMP4Service_sys;
import com.beltenor.medialib.ScreenRecordService;
import com.beltenor.medialib.ScreenRecordService_sys;

// --- Handler callbacks for periodic visual effects ---

public final class AlphaBlinkHandler implements Handler.Callback {
    /**
     * Trace from frameCounter 0: 0 % 4 is 0, so alpha is set to 1.0 and blinkToggle turns true.
     * The counter becomes 1 and, being odd, alpha drops to 0.99; the next call sees counter 2 and
     * raises it back to 1.0. At counter 4 the toggle sets 0.8, which the odd counter then lowers
     * to 0.79.
     */
    private boolean blinkMp4Service(Message message) {
        ScreenRecordMP4Service s = (ScreenRecordMP4Service) service;
        // Returning here without reposting ends the pulse cycle.
        if (s.floatingView == null || s.destroying) return false;

        if ((this.frameCounter++ % 4) == 0) {
            if (this.blinkToggle) s.floatingView.setAlpha(0.8f);
            else s.floatingView.setAlpha(1.0f);
            this.blinkToggle = !this.blinkToggle;
        }

        float a = s.floatingView.getAlpha();
        if ((this.frameCounter % 2) == 0 && a < 1.0f) s.floatingView.setAlpha(a + 0.01f);
        else s.floatingView.setAlpha(a - 0.01f);

        s.floatingHandler.sendEmptyMessageDelayed(0, 300);
        return false;
    }

    public final Service service;
    public final int mode;

    public AlphaBlinkHandler(Service service, int mode) {
        this.mode = mode;
        this.service = service;
        this.frameCounter = 0;
        this.blinkToggle = false;
    }

    public int frameCounter;
    public boolean blinkToggle;

    private boolean blinkMp4ServiceSys(Message message) {
        ScreenRecordMP4Service_sys s = (ScreenRecordMP4Service_sys) service;
        if (s.floatingView == null || s.destroying) return false;

        if ((this.frameCounter++ % 4) == 0) {
            if (this.blinkToggle) s.floatingView.setAlpha(0.8f);
            else s.floatingView.setAlpha(1.0f);
            this.blinkToggle = !this.blinkToggle;
        }

        float a = s.floatingView.getAlpha();
        if ((this.frameCounter % 2) == 0 && a < 1.0f) s.floatingView.setAlpha(a + 0.01f);
        else s.floatingView.setAlpha(a - 0.01f);

        s.floatingHandler.sendEmptyMessageDelayed(0, 800);
        return false;
    }

    private boolean blinkRecordService(Message message) {
        ScreenRecordService s = (ScreenRecordService) service;
        if (s.floatingView == null || ScreenRecordManager.getInstance().stopped) return false;

        if ((this.frameCounter++ % 4) == 0) {
            if (this.blinkToggle) s.floatingView.setAlpha(0.8f);
            else s.floatingView.setAlpha(1.0f);
            this.blinkToggle = !this.blinkToggle;
        }

        float a = s.floatingView.getAlpha();
        if ((this.frameCounter % 2) == 0 && a < 1.0f) s.floatingView.setAlpha(a + 0.01f);
        else s.floatingView.setAlpha(a - 0.01f);

        s.callbackHandler.sendEmptyMessageDelayed(0, 180);
        return false;
    }

    private boolean blinkRecordServiceSys(Message message) {
        ScreenRecordService_sys s = (ScreenRecordService_sys) service;
        if (s.floatingView == null || s.destroying) return false;

        if ((this.frameCounter++ % 4) == 0) {
            if (this.blinkToggle) s.floatingView.setAlpha(0.8f);
            else s.floatingView.setAlpha(1.0f);
            this.blinkToggle = !this.blinkToggle;
        }

        float a = s.floatingView.getAlpha();
        if ((this.frameCounter % 2) == 0 && a < 1.0f) s.floatingView.setAlpha(a + 0.01f);
        else s.floatingView.setAlpha(a - 0.01f);

        s.floatingHandler.sendEmptyMessageDelayed(0, 800);
        return false;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Any mode other than 0 to 2 falls to the ScreenRecordService_sys variant. Returning false
        // lets the Handler's own handleMessage run as well.
        switch (mode) {
            case 0: return blinkMp4Service(message);
            case 1: return blinkMp4ServiceSys(message);
            case 2: return blinkRecordService(message);
            default: return blinkRecordServiceSys(message);
        }
    }
}
