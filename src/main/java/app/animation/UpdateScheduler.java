/*
 * Single shared switch for the 300 ms update loop in UpdateHandler. Enabling posts the first
 * message, disabling removes all pending ones, and setting the same value again is ignored, so the
 * loop is never started twice.
 */
package app.animation;

public final class UpdateScheduler {
    /**
     * Read directly by UpdateHandler on every message.
     */
    boolean enabled;
    private UpdateHandler handler;
    private static volatile UpdateScheduler instance;
    /**
     * Invoked on each tick while enabled; when null, the call is skipped but the loop keeps
     * running.
     */
    UpdateCallback listener;

    private UpdateScheduler() {
        this.handler = new UpdateHandler(this);
    }

    public static UpdateScheduler getInstance() {
        if(UpdateScheduler.instance == null) {
            synchronized(UpdateScheduler.class) {
                if(UpdateScheduler.instance == null) {
                    UpdateScheduler.instance = new UpdateScheduler();
                }
            }
        }
        return UpdateScheduler.instance;
    }

    public void setEnabled(boolean flag) {
        if(this.enabled == flag) {
            return;
        }
        this.enabled = flag;
        if(flag) {
            this.handler.sendEmptyMessage(1);
            return;
        }
        this.handler.removeCallbacksAndMessages(null);
    }

    public void setListener(UpdateCallback callback) {
        this.listener = callback;
    }
}
