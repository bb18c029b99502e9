/*
 * Forwards each event to the delegate set in the public field; events are dropped while none is
 * set.
 */
package events;

/**
 * Hands events to its delegate.
 */
public class EventDispatcher {
    public interface Delegate {
        void onEvent(Event event);
    }

    public Delegate delegate;

    public void handleEvent(Event event) {
        if (delegate != null) {
            delegate.onEvent(event);
        }
    }
}
