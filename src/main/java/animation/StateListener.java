package animation;

/**
 * Told when the drawing process reports that the effect view was removed (protect info type -4).
 */
public interface StateListener {
    void onStateChanged();
}
