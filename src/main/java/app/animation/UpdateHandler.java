/*
 * Runs the repeating update loop for UpdateScheduler: each message 1 calls the listener and posts
 * the next one 300 ms later. The scheduler is held weakly, so once it is collected, messages are
 * dropped and the loop ends.
 */
package app.animation;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class UpdateHandler extends Handler {
    private WeakReference<UpdateScheduler> scheduler;

    UpdateHandler(UpdateScheduler updateScheduler) {
        this.scheduler = new WeakReference<UpdateScheduler>(updateScheduler);
    }

    @Override  // android.os.Handler
    public void handleMessage(Message message) {
        UpdateScheduler updateScheduler = this.scheduler.get();
        if(updateScheduler == null) {
            return;
        }
        if(message.what == 1) {
            GbaLog.debug("UpdateUtil", "receive MSG_UPDATE");
            // Returning here without re-posting is what stops the loop after the scheduler is
            // disabled.
            if(!updateScheduler.enabled) {
                return;
            }
            if(updateScheduler.listener != null) {
                updateScheduler.listener.update();
            }
            // Keep posting updates while the scheduler is enabled
            this.sendEmptyMessageDelayed(1, 300L);
        }
    }
}
