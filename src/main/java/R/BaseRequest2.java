/*
 * Abstract base type whose only contract is a release method that subclasses implement.
 */
package R;


public abstract class BaseRequest2 {
    public abstract void release();
}
