package app.input;

import c0.u_2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import u.B_2;
import u.D_2;

public final class KeyInputNode extends BaseInputModifierNode {
    @Override
    public final Object handlePointerInput(u_2 job, PointerInputBlock block) {
        TapCallback tapCallback = new TapCallback(this, null, 1);
        ReleaseCallback releaseCallback = new ReleaseCallback(this, 1);
        u.e_2 defaults = D_2.a;
        Object result = a4.u_2.c(new B_2(job, tapCallback, null, null, releaseCallback, null), block);
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        C3.h_2 unit = C3.h_2.a;
        if(result != suspended) {
            result = unit;
        }

        return result == suspended ? result : unit;
    }

    /**
     * Nothing is added beyond what f already sets.
     */
    @Override
    public final void onApplySemantics(o0.f_2 receiver) {
    }

    public KeyInputNode(v.b_2 handler, y.b_2 boundsCallback) {
        super(handler, boundsCallback);
    }
}
