/*
 * Collects AutoCloseable resources in insertion order under a lock; once closed is set, new
 * resources are closed at once instead of being stored.
 */
package app.closeable;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class CloseableTracker {
    public volatile boolean closed;
    public final Object lock;
    public final LinkedHashMap tagged;
    public final LinkedHashSet closeables;

    public CloseableTracker() {
        this.lock = new Object();
        this.tagged = new LinkedHashMap<>();
        this.closeables = new LinkedHashSet<>();
    }

    /**
     * Does nothing on null; any Exception thrown by close is rethrown wrapped in a
     * RuntimeException.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
                return;
            }
            catch(Exception exception) {
                throw new RuntimeException(exception);
            }
        }
    }

    public final void addCloseable(AutoCloseable closeable) {
        Intrinsics.checkNotNullParameter(closeable, "closeable");
        // already closed: close the new one right away instead of tracking it
        if(this.closed) {
            CloseableTracker.closeQuietly(closeable);
            return;
        }
        // The closed check runs before the lock, so only the set is guarded; adding the same
        // resource twice stores it once.
        synchronized(this.lock) {
            this.closeables.add(closeable);
        }
    }

}
