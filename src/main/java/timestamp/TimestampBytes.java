package timestamp;

/**
 * The text of the last toast shown through DispatchTask.
 */
public final class TimestampBytes {
    public static volatile String lastMessage;

    private TimestampBytes() {
    }
}
