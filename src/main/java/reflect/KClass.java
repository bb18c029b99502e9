package reflect;

import declarations.DeclarationContainer;

/**
 * A declaration container backed by a Java class.
 */
public interface KClass extends DeclarationContainer {
    /**
     * Returns the Java [Class] behind this container.
     */
    Class getJClass();
}
