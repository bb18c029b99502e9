package reflect;

import kotlin.Function;

/**
 * Adds arity, the parameter count, to BaseFunction.
 */
public interface KFunction extends Function {
    /**
     * Returns the arity of this function.
     */
    int getArity();
}
