/*
 * Holds one shared int constant, NO_FLAGS, assigned in a static initializer.
 */
package app.input;


public abstract class NodeConstants {
    public static final int NO_FLAGS;

    static {
        // NO_FLAGS is zero.
        NO_FLAGS = 0;
    }

}
