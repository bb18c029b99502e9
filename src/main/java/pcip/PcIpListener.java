package pcip;

/** The same listener as {@link listener.PcIpListener}, under the name the engine uses. */
public interface PcIpListener extends listener.PcIpListener {
}
