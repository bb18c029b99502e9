package app.input;

import i0.V_2;
import i0.k0;
import i0.z_2;

public final class FocusStateChangeNode extends N.e_2 implements k0, i0.k_2 {
    public V_2 focusState;
    public boolean observing;
    public static final KindTag CHANGE_TAG;

    @Override
    public final Object c() {
        return CHANGE_TAG;
    }

    @Override
    public final boolean A() {
        return false;
    }

    @Override
    public final void p(V_2 coordinates) {
        // The coordinates are stored on every call, even when not observing.
        this.focusState = coordinates;
        // Nothing is sent to ROOT_TAG unless observing is set. Both branches also require m on
        // this node.
        if(this.observing) {
            boolean attached = coordinates.b0().m;
            KindTag rootTag = SharedNodeBase.ROOT_TAG;
            if(attached) {
                V_2 current = this.focusState;
                if(current != null && current.b0().m && this.m) {
                    z_2.i(this, rootTag);
                }
            }
            else if(this.m) {
                z_2.i(this, rootTag);
            }
        }
    }

    static {
        CHANGE_TAG = new KindTag(2);
    }
}
