/*
 * Keeps a pointer-input node's handler state: the active handler, a target handler, a bounds
 * callback and an ordered map of pending pointers. updateTarget swaps both handlers only when the
 * target really changes, and clears pending pointers first. E also clears them, and drops the
 * handler when no target is set. Semantics reach subclasses through f, which calls
 * onApplySemantics.
 */
package app.input;


import android.view.KeyEvent;




import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * Abstract pointer-input node. Subclasses supply handlePointerInput, and one input job runs it
 * once created by the first pointer event.
 */
// Compose node internals: Compose is not on the class path, so its types and calls are left out.
public abstract class BaseInputModifierNode {
    public Object inputJob;
    public boolean dirty;
    public final KindTag tag;
    public Object targetHandler;
    public Object handler;
    public kotlin.jvm.functions.Function0 boundsCallback;
    /**
     * Cleared by cancelAll on every target change and on E, even when handler is null.
     */
    public final LinkedHashMap pendingPointers;
    public static final KindTag DEFAULT_KIND;

    public BaseInputModifierNode(Object handler, kotlin.jvm.functions.Function0 boundsCallback) {
        this.handler = handler;
        this.boundsCallback = boundsCallback;
        new FocusTargetNode();
        this.pendingPointers = new LinkedHashMap<>();
        this.targetHandler = this.handler;
        this.dirty = false;
        this.tag = DEFAULT_KIND;
    }

    public final void j() {
        Object job = this.inputJob;
        if(job != null) {
        }
    }

    public final boolean y() {
        return true;
    }

    public final boolean A() {
        return false;
    }

    public final void D() {
    }

    public final void E() {
        this.cancelAll();
        // While a target is still set, the handler survives and only the pointers are dropped.
        if(this.targetHandler == null) {
            this.handler = null;
        }
    }

    public final void s(Object focusState) {
    }

    public final boolean b(KeyEvent event) {
        return false;
    }

    public final boolean i(KeyEvent event) {
        return false;
    }

    public void onApplySemantics(Object receiver) {
    }


    public final void cancelAll() {
        Object current = this.handler;
        LinkedHashMap pointers = this.pendingPointers;
        if(current != null) {
            for(Object press: (Collection<Object>) pointers.values()) {
            }
        }

        pointers.clear();
    }

    public final Object c() {
        return this.tag;
    }

    public final void resetState() {
    }

    public final void e(Object scope, Object pass, long bounds) {
        // halve both packed 32-bit components
        long high = bounds >> 33;
        // Example: with high word 200 and low word 100, bounds >> 33 gives 100. The low word,
        // shifted to the top and then down by 33, gives 50, so the result packs 100 and 50. The
        // shifts are signed, so negative components round down.
        long halved = (bounds << 32 >> 33 & 0xFFFFFFFFL | high << 32) & 0xFFFFFFFFFFFFFFFFL;
        boolean needsJob = this.inputJob == null;
        if(needsJob) {
        }

        Object current = this.inputJob;
        if(current != null) {
        }
    }

    public final void updateTarget(Object targetHandler, kotlin.jvm.functions.Function0 boundsCallback) {
        // areEqual treats two nulls as equal, so an unchanged target, null included, keeps the
        // pending pointers.
        if(!kotlin.jvm.internal.Intrinsics.areEqual(this.targetHandler, targetHandler)) {
            this.cancelAll();
            this.targetHandler = targetHandler;
            this.handler = targetHandler;
        }

        this.boundsCallback = boundsCallback;
        if(this.dirty) {
            this.dirty = false;
        }

    }

    public final void f(Object receiver) {
        this.onApplySemantics(receiver);
    }

    static {
        DEFAULT_KIND = new KindTag(1);
    }

}
