package app.input;



// Compose node internals: Compose is not on the class path, so its types and calls are left out.
public final class FocusTargetNode {

}
