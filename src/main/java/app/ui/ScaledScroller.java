package app.ui;

import android.content.Context;
import android.widget.Scroller;

public final class ScaledScroller extends Scroller {
    public int defaultDuration;
    // When false, every scroll runs for defaultDuration
    public boolean forceDefaultDuration;

    /**
     * The four-argument form always uses defaultDuration, whatever forceDefaultDuration holds.
     */
    @Override
    public final void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.defaultDuration);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        if (!this.forceDefaultDuration) {
            duration = this.defaultDuration;
        }
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public ScaledScroller(Context context) {
        super(context);
    }
}
