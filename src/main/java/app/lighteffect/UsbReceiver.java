/*
 * Translates power broadcasts into UsbHandler messages. Power-connected posts 0,
 * power-disconnected posts 1, and USB_REMOVE_LIVE asks CommunicationManager to remove effect
 * protection for id 1. Battery-changed posts 0 only on a change from unplugged to plugged, tracked
 * in the shared GlobalAnimationService.usbStyleUnavailable flag. Any exception while handling is
 * logged, not thrown.
 */
package app.lighteffect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.animation.GbaLog;
import com.vivo.globalanimation.CommunicationManager;
import com.vivo.globalanimation.GlobalAnimationService;

class UsbReceiver extends BroadcastReceiver {
    final UsbController controller;

    UsbReceiver(UsbController controller, MonsterCallback monsterCallback) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String str = intent.getAction();
            GbaLog.info("UsbControllerImpl", "onReceive action = " + str);
            boolean pluggedIn = true;
            if ("android.intent.action.BATTERY_CHANGED".equals(str)) {
                int status = intent.getIntExtra("status", -1);
                int n = intent.getIntExtra("plugged", -1);
                // 0 means unplugged, 4 means wireless charging
                if (n == 0 || n == 4) {
                    pluggedIn = false;
                }
                GbaLog.info("UsbControllerImpl", "status = " + status + " , pluggedType = " + n + " , pluggedIn = " + pluggedIn + " , mOldPluggedIn = " + GlobalAnimationService.usbStyleUnavailable);
                // This posts only when the device is now plugged in and the stored flag is false.
                // For example, a stored false with plugged type 1 posts 0, while a stored true
                // posts nothing. The flag is overwritten with the new state in every case.
                if (!(pluggedIn == GlobalAnimationService.usbStyleUnavailable || !pluggedIn)) {
                    // Each post first removes a pending message of the same number, so at most one
                    // copy waits in the queue.
                    controller.handler.removeMessages(0);
                    controller.handler.sendEmptyMessage(0);
                }
                GlobalAnimationService.usbStyleUnavailable = pluggedIn;
            } else if ("android.intent.action.ACTION_POWER_CONNECTED".equals(str)) {
                controller.handler.removeMessages(0);
                controller.handler.sendEmptyMessage(0);
            } else if ("android.intent.action.ACTION_POWER_DISCONNECTED".equals(str)) {
                controller.handler.removeMessages(1);
                controller.handler.sendEmptyMessage(1);
            } else if (str.equals("com.vivo.globalanimation.receiver.USB_REMOVE_LIVE")) {
                CommunicationManager.getInstance().removeEffectProtect(1);
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("UsbControllerImpl", "Intent getIntExtra error!", e);
        }
    }
}
