/*
 * ClickableSpan that holds an action object; a click only calls getClass on it, which throws
 * NullPointerException when the action is null.
 */
package app.span;

import android.text.style.ClickableSpan;
import android.view.View;


public final class ActionClickableSpan extends ClickableSpan {
    public final Object action;

    public ActionClickableSpan(Object action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        this.action.getClass();
    }
}
