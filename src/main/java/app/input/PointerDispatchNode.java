package app.input;


// Compose node internals: Compose is not on the class path, so its types and calls are left out.
public final class PointerDispatchNode {
    public Object pendingHandler;
    public Object pendingCancel;

    /**
     * When m is set, the event is delivered later inside a launched coroutine. Otherwise handler.a
     * runs synchronously on this thread.
     */
    public final void dispatch(Object handler, Object event) {
            // If the context carries a job, a callback holding the handler and event is registered
            // on it. The returned handle travels with the transport.

    }

    public final boolean A() {
        return false;
    }
}
