/*
 * Holds one shared untyped HashMap, created once when the class initializes.
 */
package app.context;

import java.util.HashMap;

public abstract class ContextRegistry {
    public static final HashMap registry;

    static {
        registry = new HashMap<>();
    }
}
