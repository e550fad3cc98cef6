/*
 * Steps a CountDownUtil's countdown once a second: each message 1 takes 1000 from its duration and
 * posts another a second later, until the duration is not positive and the timeout callback runs.
 */
package app.animation;

import android.os.Handler;
import android.os.Message;

import androidx.appcompat.widget.LogHelper;

import java.lang.ref.WeakReference;

final class CountDownHandler extends Handler {
    /**
     * Weak, so queued messages do not keep the CountDownUtil reachable.
     */
    WeakReference<CountDownUtil> countDownRef;

    CountDownHandler(CountDownUtil countDownUtil, LightEffectUtils lightEffectUtils) {
        this.countDownRef = new WeakReference<>(countDownUtil);
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        CountDownUtil countDownUtil = countDownRef.get();
        if (countDownUtil == null) {
            return;
        }
        if (message.what == 1) {
            GbaLog.debug("CountDownUtil", "receive MSG_COUNT_DOWN");
            LogHelper.appendAndLog(new StringBuilder().append("instance.mDuration:"), countDownUtil.duration, "CountDownUtil");
            // A duration of 3000 times out on the fourth message, three seconds after the start.
            if (countDownUtil.duration > 0) {
                countDownUtil.duration -= 1000;
                sendEmptyMessageDelayed(1, 1000L);
            } else if (countDownUtil.callback != null) {
                GbaLog.debug("CountDownUtil", "time out");
                countDownUtil.callback.onTimeOut();
            }
        }
    }
}
