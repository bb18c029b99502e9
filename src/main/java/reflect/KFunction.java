package reflect;

import functions.BaseFunction;

/**
 * Adds arity, the parameter count, to BaseFunction.
 */
public interface KFunction extends BaseFunction {
    /**
     * Returns the arity of this function.
     */
    int getArity();
}
