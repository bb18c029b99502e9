package app.input;

import a4.B_2;
import a4.P_2;
import a4.r;
import a4.u_2;

public final class PointerDispatchNode extends N.e_2 {
    public v.b_2 pendingHandler;
    public r0.b_2 pendingCancel;

    /**
     * When m is set, the event is delivered later inside a launched coroutine. Otherwise handler.a
     * runs synchronously on this thread.
     */
    public final void dispatch(v.b_2 handler, v.a_2 event) {
        if(this.m) {
            P_2 job = (P_2)((g4.d_2)this.z()).a.n(r.b);
            B_2 handle = null;
            // If the context carries a job, a callback holding the handler and event is registered
            // on it. The returned handle travels with the transport.
            if(job != null) {
                B.f_2 onCancel = new B.f_2(10, handler, event);
                handle = job.c(onCancel);
            }

            u_2.l(this.z(), null, new TransportManager(handler, event, handle, null), 3);
            return;
        }
        handler.a(event);
    }

    @Override
    public final boolean A() {
        return false;
    }
}
