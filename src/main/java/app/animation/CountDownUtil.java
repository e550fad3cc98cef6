/*
 * Millisecond countdown whose ticking and timeout call are done by a CountDownHandler;
 * startCountDown seeds the duration and posts its first message.
 */
package app.animation;

public class CountDownUtil {
    CountDownCallback callback;
    private CountDownHandler handler = new CountDownHandler(this, null);
    int duration = 0;

    public int getDuration() {
        return this.duration;
    }

    public void resetDuration() {
        GbaLog.debug("CountDownUtil", "resetDuration");
        this.duration = 0;
    }

    public void setCallback(CountDownCallback countDownCallback) {
        this.callback = countDownCallback;
    }

    public void startCountDown(int i) {
        GbaLog.debug("CountDownUtil", "startCountDown");
        stopCountDown();
        // A stopped countdown with time left resumes from it; only an expired or reset one takes
        // the new value.
        if (this.duration <= 0) {
            this.duration = i;
        }
        this.handler.sendEmptyMessage(1);
    }

    public void stopCountDown() {
        GbaLog.debug("CountDownUtil", "stopCountDown");
        this.handler.removeMessages(1);
    }
}
