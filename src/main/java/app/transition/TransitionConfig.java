/*
 * Mutable holder for an enabled flag and for start, end and step int values.
 */
package app.transition;

public final class TransitionConfig {
    public boolean enabled;
    public int startValue;
    public int endValue;
    public int stepValue;
}
