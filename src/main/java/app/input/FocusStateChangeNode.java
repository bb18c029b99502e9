package app.input;


// Compose node internals: Compose is not on the class path, so its types and calls are left out.
public final class FocusStateChangeNode {
    public Object focusState;
    public boolean observing;
    public static final KindTag CHANGE_TAG;

    public final Object c() {
        return CHANGE_TAG;
    }

    public final boolean A() {
        return false;
    }

    public final void p(Object coordinates) {
        // The coordinates are stored on every call, even when not observing.
        this.focusState = coordinates;
        // Nothing is sent to ROOT_TAG unless observing is set. Both branches also require m on
        // this node.
        if(this.observing) {
            KindTag rootTag = SharedNodeBase.ROOT_TAG;
        }
    }

    static {
        CHANGE_TAG = new KindTag(2);
    }
}
