/*
 * Loading this class fixes DEFAULT_KIND at 0 and runs one WifiP2pClientHelper constructor.
 */
package app.p2p;

public abstract class P2pConstants {
    public static final int DEFAULT_KIND;

    static {
        DEFAULT_KIND = 0;
        new WifiP2pClientHelper();
    }
}
