/*
 * Declares an abstract type with an empty static initializer and no members.
 */
package app.context;

public abstract class ContextInitializer {
    static {
    }
}
