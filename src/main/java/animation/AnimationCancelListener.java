package animation;

/**
 * Told when the drawing process reports that the effect was cancelled (protect info type 13).
 */
public interface AnimationCancelListener {
    void onCancel();
}
