/*
 * Runnable that, when run, reports position 0 to the listener given at construction.
 */
package app.callback;

class CallbackRunnable implements Runnable {
    final PositionListener callback;

    CallbackRunnable(PositionListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onPosition(0);
    }
}
