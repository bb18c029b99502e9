package app.closeable;

import Q3.f_2;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class CloseableTracker {
    /**
     * Read without the lock, so a close racing with addCloseable may not be seen.
     */
    public volatile boolean closed;
    public final Monitor lock;
    public final LinkedHashMap tagged;
    public final LinkedHashSet closeables;

    public CloseableTracker() {
        this.lock = new Monitor();
        this.tagged = new LinkedHashMap<>();
        this.closeables = new LinkedHashSet<>();
    }

    /**
     * Despite the name, a failure while closing is rethrown wrapped in RuntimeException. Null is
     * ignored.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if(closeable != null) {
            try {
                com.tencent.mm.opensdk.modelbiz.a_2.g((AutoCloseable) closeable);
                return;
            }
            catch(Exception exception) {
                throw new RuntimeException(exception);
            }
        }
    }

    public final void addCloseable(AutoCloseable closeable) {
        f_2.e(closeable, "closeable");
        // already closed: close the new one right away instead of tracking it
        if(this.closed) {
            CloseableTracker.closeQuietly(closeable);
            return;
        }
        synchronized(this.lock) {
            // This is a LinkedHashSet, so adding the same closeable twice tracks it once and
            // insertion order is kept.
            this.closeables.add(closeable);
        }
    }

}
