package app.input;


import kotlin.coroutines.intrinsics.CoroutineSingletons;


// Compose node internals: Compose is not on the class path, so its types and calls are left out.
public class GestureInputNode extends BaseInputModifierNode {

    public GestureInputNode(Object handler, kotlin.jvm.functions.Function0 boundsCallback) {
        super(handler, boundsCallback);
    }
}
