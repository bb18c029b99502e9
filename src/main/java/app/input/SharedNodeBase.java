/*
 * Provides the shared ROOT_TAG, a KindTag of kind 3 created once at class load.
 */
package app.input;


public abstract class SharedNodeBase {
    public static final KindTag ROOT_TAG;

    static {
        ROOT_TAG = new KindTag(3);
    }

}
