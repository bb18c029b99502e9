/*
 * Abstract source of an Android Context, which subclasses supply through getContext.
 */
package app.context;

import android.content.Context;

public abstract class ContextProvider {
    public abstract Context getContext();

}
