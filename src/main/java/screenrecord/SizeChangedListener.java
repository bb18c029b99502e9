package screenrecord;

/**
 * Listener type PlayView accepts for changes of its surface size.
 */
public interface SizeChangedListener {
}
