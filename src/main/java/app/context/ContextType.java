/*
 * Wraps an int as a value type compared by value rather than identity, with five predefined
 * constants for the values zero through four.
 */
package app.context;

import java.util.Arrays;

public final class ContextType {
    public final int value;
    public static final ContextType TYPE_ZERO;
    public static final ContextType TYPE_ONE;
    public static final ContextType TYPE_TWO;
    public static final ContextType TYPE_THREE;
    public static final ContextType TYPE_FOUR;

    public ContextType(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(other != null) {
            Class otherClass = other.getClass();
            // Equality needs the exact same class and the same value; for example, new
            // ContextType(2) equals TYPE_TWO.
            if(ContextType.class == otherClass) {
                return this.value == ((ContextType)other).value;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes a one-element array holding the boxed value, which keeps hashing consistent with
        // equals.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.value)});
    }

    static {
        TYPE_ZERO = new ContextType(0);
        TYPE_ONE = new ContextType(1);
        TYPE_TWO = new ContextType(2);
        TYPE_THREE = new ContextType(3);
        TYPE_FOUR = new ContextType(4);
    }
}
