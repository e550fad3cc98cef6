/*
 * Receives start and end notifications from FrameAnimationDrawable's playback.
 */
package app.animation.frame;

public interface AnimationCallback {
    
    void onAnimationStart();
    void onAnimationEnd();
}
