package app.input;

import i0.z_2;

import j0.V_2;

public final class FocusTargetNode extends N.e_2 implements i0.f_2, S.m_2 {
    @Override
    public final void h(S.j_2 scope) {
        // scope.b gets false only when mode is 1.
        Z.c_2 local = (Z.c_2) z_2.h(this, V_2.k);
        int mode = ((Z.a_2) local.a.getValue()).a;
        scope.b(!(mode == 1));
    }

}
