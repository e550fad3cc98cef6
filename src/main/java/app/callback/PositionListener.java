package app.callback;

/**
 * Told of a position, e.g. by CallbackRunnable.
 */
interface PositionListener {
    void onPosition(int position);
}
