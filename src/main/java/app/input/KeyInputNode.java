package app.input;


import kotlin.coroutines.intrinsics.CoroutineSingletons;


// Compose node internals: Compose is not on the class path, so its types and calls are left out.
public final class KeyInputNode extends BaseInputModifierNode {

    /**
     * Nothing is added beyond what f already sets.
     */
    @Override
    public final void onApplySemantics(Object receiver) {
    }

    public KeyInputNode(Object handler, kotlin.jvm.functions.Function0 boundsCallback) {
        super(handler, boundsCallback);
    }
}
