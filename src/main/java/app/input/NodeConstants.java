package app.input;


public abstract class NodeConstants {
    public static final int NO_FLAGS;

    static {
        // NO_FLAGS is zero. The U_2 built from the provider is not kept.
        NO_FLAGS = 0;
    }

}
