/*
 * Declares a two-method callback, onStart and onEnd, taking no arguments.
 */
package animation;

public interface AnimationListener {
    void onStart();

    void onEnd();
}
