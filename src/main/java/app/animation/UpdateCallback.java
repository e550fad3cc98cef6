package app.animation;

/**
 * Run by UpdateScheduler on each tick of its loop.
 */
public interface UpdateCallback {
    void update();
}
