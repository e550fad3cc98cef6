/*
 * Turns numbered messages into animation requests. Message 0 draws the effect and schedules
 * message 1 two seconds later, message 1 removes the effect, and message 2 only logs.
 */
package app.lighteffect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.animation.GbaLog;
import com.vivo.globalanimation.CommunicationManager;

import java.util.HashMap;
import java.util.Objects;

class UsbHandler extends Handler {
    final UsbController controller;

    UsbHandler(UsbController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message message) {
        HashMap<String, String> hashMap = new HashMap<>();
        int i = message.what;
        if (i == 0) {
            // Dropping any pending 1 first restarts the two-second timer, so repeated 0 messages
            // keep the effect up until 2000 ms after the last one.
            removeMessages(1);
            sendEmptyMessageDelayed(1, 2000);
            hashMap.put("isAddView", "true");
            CommunicationManager.getInstance().drawAnimation(1, hashMap, true, true);
        } else if (i == 1) {
            hashMap.put("isAddView", "false");
            CommunicationManager.getInstance().drawAnimation(1, hashMap, false, true);
        } else if (i == 2) {
            Objects.requireNonNull(controller);
            GbaLog.info("UsbControllerImpl", "updateView");
        }
    }
}
