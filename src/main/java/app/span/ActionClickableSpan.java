package app.span;

import android.text.style.ClickableSpan;
import android.view.View;

import p0.g;

public final class ActionClickableSpan extends ClickableSpan {
    public final g action;

    public ActionClickableSpan(g action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // A null action makes onClick throw NullPointerException.
        this.action.getClass();
    }
}
