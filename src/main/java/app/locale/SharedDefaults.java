/*
 * Exposes a single shared plain Object instance, EMPTY, created once at class load.
 */
package app.locale;

public abstract class SharedDefaults {
    public static final Object EMPTY;

    static {
        EMPTY = new Object();
    }

}
