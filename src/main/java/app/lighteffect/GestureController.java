/*
 * Decides whether the gesture animation view is shown. The constructor registers an activity
 * observer and a broadcast receiver, which both feed the GestureHandler, then either schedules a
 * delayed check or decides at once. The decision is posted to the handler as message 0 (add the
 * view) or 1 (remove it). gestureHidden is a static flag shared by the handler and the receiver;
 * it marks that the launcher's view was held back by the keyguard. destroy clears the handler
 * queue, sends a remove request directly and undoes both registrations.
 */
package app.lighteffect;

import android.content.Context;
import android.content.IntentFilter;

import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.ReflectHelper;
import app.animation.VivoUtils;

import com.vivo.globalanimation.CommunicationManager;
import com.vivo.globalanimation.GlobalAnimationApplication;

import java.util.HashMap;

import vivo.contentcatcher.IActivityObserver;

public class GestureController {
    /**
     * Set when the launcher resumes under a locked keyguard; USER_PRESENT then re-adds the view,
     * and SCREEN_OFF or a non-launcher resume clears the flag.
     */
    public static boolean gestureHidden;
    private IActivityObserver activityObserver = new GestureActivityObserver(this);
    Context context = GlobalAnimationApplication.getAppContext();
    GestureHandler handler = new GestureHandler(this);
    /**
     * Holds the device model string; the handler compares it with "PD2173" to decide whether
     * ordinary power-save mode also hides the gesture.
     */
    String romVersion;
    private GestureScreenReceiver screenReceiver;

    public GestureController(boolean z) {
        ReflectHelper.registerActivityObserver(this.activityObserver);
        this.romVersion = VivoUtils.getDeviceModel();
        // The field has no initializer, so in a new instance this branch runs every time.
        if (this.screenReceiver == null) {
            this.screenReceiver = new GestureScreenReceiver(this, null);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("intent.action.super_power_save_send");
            intentFilter.addAction("android.intent.action.USER_PRESENT");
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
            LightEffectUtils.registerReceiverCompat(this.context, this.screenReceiver, intentFilter);
        }
        if (z) {
            // When z is true the decision is deferred by 100 ms through message 50, which repeats
            // the same top-package check on the handler.
            this.handler.sendEmptyMessageDelayed(50, 100);
        } else {
            refreshVisibility();
        }
    }

    /**
     * Sends add (0) when the top package passes LightEffectStyleUtils.shouldShowGesture, else remove (1).
     */
    final void refreshVisibility() {
        String topPackageName = VivoUtils.getTopPackageName(this.context);
        GbaLog.info("GestureControllerImpl", "updateGestureViewVisibility packageName = " + topPackageName);
        if (androidx.constraintlayout.motion.widget.LightEffectStyleUtils.shouldShowGesture(this.context, topPackageName)) {
            this.handler.sendEmptyMessage(0);
        } else {
            this.handler.sendEmptyMessage(1);
        }
    }

    public void destroy() {
        GbaLog.info("GestureControllerImpl", "onDestroy");
        // Clearing the queue first keeps a pending add (message 0) from running after the remove
        // below.
        this.handler.removeCallbacksAndMessages(null);
        HashMap hashMap = new HashMap();
        hashMap.put("isAddView", "false");
        CommunicationManager.getInstance().drawAnimation(0, hashMap, false, true);
        IActivityObserver iActivityObserver = this.activityObserver;
        if (iActivityObserver != null) {
            ReflectHelper.unregisterActivityObserver(iActivityObserver);
        }
        GestureScreenReceiver gestureScreenReceiver = this.screenReceiver;
        if (gestureScreenReceiver != null) {
            this.context.unregisterReceiver(gestureScreenReceiver);
            this.screenReceiver = null;
        }
    }
}
