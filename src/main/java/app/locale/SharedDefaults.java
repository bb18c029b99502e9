package app.locale;

public abstract class SharedDefaults {
    public static final r0.b_2 EMPTY;

    static {
        // One shared instance is created at class initialization.
        EMPTY = new r0.b_2();
    }

}
