package reflect;


/**
 * A declaration container backed by a Java class.
 */
public interface KClass {
    /**
     * Returns the Java [Class] behind this container.
     */
    Class getJClass();
}
