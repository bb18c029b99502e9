package app.input;

import B.h0_2;

import android.view.KeyEvent;

import androidx.compose.ui.focus.FocusStateImpl;
import androidx.compose.ui.input.pointer.PointerEventPass;

import c0.u_2;

import i0.g0_2;
import i0.i0_2;
import i0.k0;

import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * Abstract pointer-input node. Subclasses supply handlePointerInput, and one input job runs it
 * once created by the first pointer event.
 */
public abstract class BaseInputModifierNode extends i0.h_2 implements g0_2, a0.c_2, S.b_2, i0_2, k0 {
    public u_2 inputJob;
    public final DispatchDelegate dispatchDelegate;
    public boolean dirty;
    public final KindTag tag;
    public v.b_2 targetHandler;
    public v.b_2 handler;
    public P3.a_2 boundsCallback;
    public final LinkedHashMap pendingPointers;
    public static final KindTag DEFAULT_KIND;

    public BaseInputModifierNode(v.b_2 handler, y.b_2 boundsCallback) {
        this.handler = handler;
        this.boundsCallback = boundsCallback;
        new FocusTargetNode();
        this.dispatchDelegate = new DispatchDelegate(handler);
        this.pendingPointers = new LinkedHashMap<>();
        this.targetHandler = this.handler;
        this.dirty = false;
        this.tag = DEFAULT_KIND;
    }

    @Override
    public final void j() {
        // Before the first pointer event there is no job, so this does nothing.
        u_2 job = this.inputJob;
        if(job != null) {
            job.j();
        }
    }

    @Override
    public final boolean y() {
        return true;
    }

    @Override
    public final boolean A() {
        return false;
    }

    @Override
    public final void D() {
    }

    @Override
    public final void E() {
        // Pending presses are cancelled first. The handler is cleared only when no target handler
        // is set.
        this.cancelAll();
        if(this.targetHandler == null) {
            this.handler = null;
        }
    }

    @Override
    public final void s(FocusStateImpl focusState) {
        focusState.a();
    }

    @Override
    public final boolean b(KeyEvent event) {
        return false;
    }

    @Override
    public final boolean i(KeyEvent event) {
        return false;
    }

    public void onApplySemantics(o0.f_2 receiver) {
    }

    public abstract Object handlePointerInput(u_2 job, PointerInputBlock block);

    public final void cancelAll() {
        v.b_2 current = this.handler;
        LinkedHashMap pointers = this.pendingPointers;
        if(current != null) {
            // Each pending pointer gets its own cancel event. With no handler, the entries are
            // dropped without any notification.
            for(v.c_2 press: (Collection<v.c_2>) pointers.values()) {
                current.a(new r0.k_2());
            }
        }

        // The map is cleared even when there was no handler to notify.
        pointers.clear();
    }

    @Override
    public final Object c() {
        return this.tag;
    }

    public final void resetState() {
    }

    @Override
    public final void e(c0.g scope, PointerEventPass pass, long bounds) {
        // halve both packed 32-bit components
        long high = bounds >> 33;
        // Arithmetic shifts round odd values down. For example, a high half of 200 and a low half
        // of 101 become 100 and 50.
        long halved = (bounds << 32 >> 33 & 0xFFFFFFFFL | high << 32) & 0xFFFFFFFFFFFFFFFFL;
        U2.a_2.b(((int)(halved >> 0x20)), ((int)(halved & 0xFFFFFFFFL)));
        // The job is created only on the first event. Attaching it with K happens before it is
        // stored, and later events reuse it.
        boolean needsJob = this.inputJob == null;
        if(needsJob) {
            c0.g empty = c0.o_2.a;
            PointerInputBlock block = new PointerInputBlock(this, null);
            u_2 job = new u_2(null, block);
            this.K(job);
            this.inputJob = job;
        }

        u_2 current = this.inputJob;
        if(current != null) {
            current.e(scope, pass, bounds);
        }
    }

    public final void updateTarget(v.b_2 targetHandler, P3.a_2 boundsCallback) {
        // cancelAll reads this.handler, so cancelling must happen before the handler is swapped.
        // Otherwise the new handler would get the old presses' cancels.
        if(!Q3.f_2.a(this.targetHandler, targetHandler)) {
            this.cancelAll();
            this.targetHandler = targetHandler;
            this.handler = targetHandler;
        }

        this.boundsCallback = boundsCallback;
        if(this.dirty) {
            this.dirty = false;
        }

        v.b_2 current = this.handler;
        PointerDispatchNode dispatchNode = this.dispatchDelegate.dispatchNode;
        // The previous pending handler gets a cancel only if a cancel was pending for it.
        if(!Q3.f_2.a(dispatchNode.pendingHandler, current)) {
            v.b_2 previous = dispatchNode.pendingHandler;
            if(previous != null && dispatchNode.pendingCancel != null) {
                previous.a(new r0.k_2());
            }

            dispatchNode.pendingCancel = null;
            dispatchNode.pendingHandler = current;
        }
    }

    @Override
    public final void f(o0.f_2 receiver) {
        h0_2 action = new h0_2(12, this);
        W3.g[] keys = o0.o_2.a;
        receiver.b(o0.e_2.b, new o0.a_2(null, action));
        receiver.b(o0.m_2.i, C3.h_2.a);
        this.onApplySemantics(receiver);
    }

    static {
        DEFAULT_KIND = new KindTag(1);
    }

}
