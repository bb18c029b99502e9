package emoji;

/**
 * The configured emoji data loader; instance is null until emoji support is configured, and
 * BackgroundTask asks a configured one to load.
 */
public final class EmojiLoader {
    public static volatile EmojiLoader instance;
    public volatile boolean loadRequested;

    public static EmojiLoader getInstance() {
        EmojiLoader loader = instance;
        if (loader == null) {
            throw new IllegalStateException("EmojiLoader is not configured");
        }
        return loader;
    }

    public void load() {
        loadRequested = true;
    }
}
