/*
 * Creates the P2pDiscoverer on first initialization of this class; P2pDiscoverer.shared reads it.
 */
package app.p2p;

public abstract class P2pHolder {
    public static final P2pDiscoverer instance = new P2pDiscoverer();
}
