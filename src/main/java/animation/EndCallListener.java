package animation;

/**
 * Told when the drawing process reports the end of a call (protect info type 15).
 */
public interface EndCallListener {
    void onEndCall();
}
