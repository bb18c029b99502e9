/*
 * Mutable holder for four animation resource ids: enter, exit, pop enter and pop exit.
 */
package app.transition;

public final class AnimSpec {
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
}
