/*
 * Runs MonsterController view work on this handler's thread: message 0 adds the view, 1 removes
 * it, and 2 only logs an update. Other codes are ignored.
 */
package app.lighteffect;

import android.os.Handler;
import android.os.Message;

import app.animation.GbaLog;

import java.util.Objects;

class MonsterHandler extends Handler {
    final MonsterController controller;

    MonsterHandler(MonsterController monsterController) {
        this.controller = monsterController;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what == 0) {
            this.controller.addView2();
        } else if (what == 1) {
            this.controller.removeView();
        } else if (what == 2) {
            Objects.requireNonNull(this.controller);
            GbaLog.info("MonsterControllerImpl", "updateView");
        }
    }
}
