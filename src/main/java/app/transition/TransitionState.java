package app.transition;

import b3.t_2;

public final class TransitionState {
    public P2.b_2 size;
    public AnimSpec defaultAnimations;
    public AnimSpec animations;
    public TransitionConfig options;

    public final AnimSpec getDefaultAnimations() {
        // The spec is built once and cached. Pop animations reuse the enter and exit values.
        if(this.defaultAnimations == null) {
            int enter = t_2.ps_anim_enter;
            int exit = t_2.ps_anim_exit;
            AnimSpec spec = new AnimSpec();
            spec.enterAnim = enter;
            spec.exitAnim = exit;
            spec.popEnterAnim = enter;
            spec.popExitAnim = exit;
            this.defaultAnimations = spec;
        }
        return this.defaultAnimations;
    }

    public final P2.b_2 getSize() {
        P2.b_2 current = this.size;
        // When size is unset, each call returns a fresh default instance that is not stored.
        return current == null ? new P2.b_2(1) : current;
    }
}
