/*
 * Moves the service's overlay by the finger's travel. Each move adds the raw-coordinate change
 * since the previous event to the layout position, then asks the service's handler to apply it.
 */
package app.screenrecord;

import android.view.MotionEvent;
import android.view.View;

import com.beltenor.medialib.TestDecoderService;

/**
 * Drags TestDecoderService's overlay with the finger; the handler applies the new position.
 */
public final class FloatWindowTouchListener implements View.OnTouchListener {
    public final TestDecoderService service;
    private float lastX;
    private float lastY;

    public FloatWindowTouchListener(TestDecoderService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because the view itself moves under the finger. For
                // example, last x 100 and now 112 moves the overlay 12 px right, and 112 becomes
                // the new reference.
                service.layoutParams.x += (int) (event.getRawX() - lastX);
                service.layoutParams.y += (int) (event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                service.handler.sendEmptyMessage(0);
                return true;
            default:
                return false;
        }
    }
}
