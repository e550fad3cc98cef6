package app.animation.frame;

/**
 * State listener that SequentialFrameView keeps for its frame animation; the view calls no method
 * on it yet.
 */
public interface SequentialFrameAnimationListener {
}
