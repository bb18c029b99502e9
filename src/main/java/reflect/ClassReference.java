/*
 * Wraps a Java Class as a KClass with value equality: two references are equal exactly when their
 * classes are equal, and hashCode follows the class.
 */
package reflect;

import kotlin.jvm.internal.Intrinsics;

/**
 * A [KClass] that only knows its Java [Class]; used when Kotlin reflection is not available.
 */
public final class ClassReference implements KClass {
    public final Class jClass;

    public ClassReference(Class jClass) {
        // A null class is rejected here with an exception.
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        this.jClass = jClass;
    }

    @Override
    public final Class getJClass() {
        return jClass;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ClassReference
                && Intrinsics.areEqual(jClass, ((ClassReference) other).jClass);
    }

    @Override
    public final int hashCode() {
        return jClass.hashCode();
    }

    @Override
    public final String toString() {
        // For String.class this yields "class java.lang.String (Kotlin reflection is not
        // available)".
        return jClass.toString() + " (Kotlin reflection is not available)";
    }
}
