/*
 * Holds transition animation settings and lazily builds a default AnimSpec from the picture
 * library's enter and exit animation resources.
 */
package app.transition;

import com.luck.picture.lib.R;

public final class TransitionState {
    public AnimSpec defaultAnimations;
    public AnimSpec animations;
    public TransitionConfig options;

    public final AnimSpec getDefaultAnimations() {
        // The spec is built on the first call and the same instance is returned afterwards; the
        // pop animations reuse the enter and exit resources.
        if(this.defaultAnimations == null) {
            int enter = R.anim.ps_anim_enter;
            int exit = R.anim.ps_anim_exit;
            AnimSpec spec = new AnimSpec();
            spec.enterAnim = enter;
            spec.exitAnim = exit;
            spec.popEnterAnim = enter;
            spec.popExitAnim = exit;
            this.defaultAnimations = spec;
        }
        return this.defaultAnimations;
    }
}
