package app.context;

import android.content.Context;

public abstract class ContextProvider {
    public abstract Context getContext();

    public static ContextProvider getDefaultInstance() {
        // When no name is set, the "DEFAULT_INSTANCE" entry is used.
        String name = x2.c_2.e;
        if(name == null) {
            return x2.c_2.c("DEFAULT_INSTANCE");
        }
        return x2.c_2.c(name);
    }
}
