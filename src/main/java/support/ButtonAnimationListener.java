package support;

/**
 * Told of each stage of an AnimButton's press animation.
 */
public interface ButtonAnimationListener {
    void onStart();

    void onEnd();

    void onCancel();

    void onRepeat();
}
