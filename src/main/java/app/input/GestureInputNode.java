package app.input;

import c0.u_2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import u.D_2;

public class GestureInputNode extends BaseInputModifierNode {
    @Override
    public final Object handlePointerInput(u_2 job, PointerInputBlock block) {
        TapCallback tapCallback = new TapCallback(this, null, 0);
        ReleaseCallback releaseCallback = new ReleaseCallback(this, 0);
        u.e_2 defaults = D_2.a;
        Object result = a4.u_2.c(new u.n(job, tapCallback, releaseCallback, new u.d_2(job), null), block);
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        C3.h_2 unit = C3.h_2.a;
        if(result != suspended) {
            result = unit;
        }

        return result == suspended ? result : unit;
    }

    public GestureInputNode(v.b_2 handler, y.b_2 boundsCallback) {
        super(handler, boundsCallback);
    }
}
