/*
 * Turns numbered messages into light-effect drawing requests, sent through the shared
 * CommunicationManager on channel 2 with a fresh string map whose effectViewAction selects add
 * ("1"), remove ("0") or the "2" and "3" actions. Add requests also carry effectViewActionType (3
 * for message 0, 1 for message 6, 2 for message 7) and a bean built from the controller's screen
 * state, pending-refresh flag, light effect and settings. The handler shares static state with
 * LightEffectController. Within this handler only message 6 sets inCallSync, which message 7 needs
 * before it draws, and messages 8 and 17 clear it again.
 */
package app.lighteffect;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;

import app.animation.GbaLog;
import app.animation.VivoUtils;

import com.vivo.globalanimation.CommunicationManager;
import com.vivo.globalanimation.bean.EffectInfoToServiceBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;

@SuppressLint({"HandlerLeak"})
class EffectHandler extends Handler {
    // Strong reference that every drawing case reads for screen state, pendingRefresh, light
    // effect and the controller's own handler.
    final LightEffectController controller;
    // Weakly held controller, used for the liveness check at the top of handleMessage and passed
    // to setViewAdded.
    private WeakReference<LightEffectController> controllerRef;

    // The first controller is kept strongly for state reads; the second is held only weakly.
    EffectHandler(LightEffectController lightEffectController, LightEffectController lightEffectController2) {
        super();
        this.controller = lightEffectController;
        this.controllerRef = new WeakReference<>(lightEffectController2);
    }

    @Override
    public void handleMessage(Message message) {
        // Once the weakly held controller has been collected, every message is dropped here before
        // any map is built or request sent.
        LightEffectController lightEffectController = this.controllerRef.get();
        if (lightEffectController == null) {
            return;
        }
        GbaLog.debug("LightEffectControllerImpl", "handleMessage msg = " + message.what);
        HashMap<String, String> hashMap = new HashMap<>();
        switch (message.what) {
            // Records the view as not added, yet asks for an add of type 3 with the full settings
            // bean.
            case 0:
                LightEffectController.setViewAdded(lightEffectController, false);
                hashMap.put("effectViewAction", "1");
                hashMap.put("effectViewActionType", String.valueOf(3));
                CommunicationManager.getInstance().drawAnimationWithBean(2, hashMap, true, true, new EffectInfoToServiceBean(this.controller.screenState, this.controller.pendingRefresh, this.controller.lightEffect, LightEffectController.buildSettingBean(this.controller)));
                GbaLog.info("LightEffectControllerImpl", "com.vivo.globalanimation:drawing protect success——EffectAnimation！");
                return;
            // The remove bean has no settings part, and this case passes false where the add cases
            // pass true. pendingRefresh is cleared only after the bean has captured its current
            // value.
            case 1:
                hashMap.put("effectViewAction", "0");
                CommunicationManager.getInstance().drawAnimationWithBean(2, hashMap, false, true, new EffectInfoToServiceBean(this.controller.screenState, this.controller.pendingRefresh, this.controller.lightEffect));
                GbaLog.info("LightEffectControllerImpl", "com.vivo.globalanimation:drawing remove success——EffectAnimation！");
                this.controller.pendingRefresh = false;
                return;
            // Action "2" goes out through sendToDrawing with no bean; SettingsObserver posts this
            // message when a light switch is turned off.
            case 4:
                hashMap.put("effectViewAction", "2");
                CommunicationManager.getInstance().sendToDrawing(2, hashMap);
                return;
            case 6:
                // Drops any further queued copies of message 6, so a burst of sync requests
                // results in one add.
                removeMessages(6);
                LightEffectController.inCallSync = true;
                GbaLog.info("LightEffectControllerImpl", " MSG_ADD_SYNC_INCALL " + LightEffectController.inCallSync);
                LightEffectController.setViewAdded(lightEffectController, true);
                hashMap.put("effectViewAction", "1");
                hashMap.put("effectViewActionType", String.valueOf(1));
                CommunicationManager.getInstance().drawAnimationWithBean(2, hashMap, true, true, new EffectInfoToServiceBean(this.controller.screenState, this.controller.pendingRefresh, this.controller.lightEffect, LightEffectController.buildSettingBean(this.controller)));
                // The in-call add registers IncomeStateCallback, while the top-activity add in
                // case 7 registers LightAnimationCallback.
                CommunicationManager.getInstance().setEffectListener(new IncomeStateCallback(this));
                return;
            case 7:
                // Only arg1 100 is acted on; any other arg1 returns without drawing.
                if (message.arg1 == 100) {
                    GbaLog.debug("LightEffectControllerImpl", "mIsInCallSync=" + LightEffectController.inCallSync);
                    // On flip devices a deviceState other than 1 or 100 is logged as the small
                    // screen and nothing is drawn; for example, deviceState 0 returns here.
                    if (VivoUtils.isDeviceFlip()) {
                        int i = LightEffectController.deviceState;
                        if (i != 1 && i != 100) {
                            GbaLog.debug("LightEffectControllerImpl", "MSG_CHECK_ACTIVITY is flip small screen ");
                            return;
                        }
                    }
                    if (LightEffectController.inCallSync) {
                        ComponentName componentName = (ComponentName) message.obj;
                        String packageName = componentName.getPackageName();
                        // Draws only when the top activity's flattened name is the in-call
                        // activity or its package is the one other allowed package; any other
                        // activity leaves the effect off.
                        if (!"com.android.incallui/.InCallActivity".equals(componentName.flattenToShortString()) && !"com.kugou.android.ringtone".equals(packageName)) {
                            GbaLog.info("LightEffectControllerImpl", "Top activity not incall");
                            return;
                        }
                        LightEffectController.setViewAdded(lightEffectController, true);
                        hashMap.put("effectViewAction", "1");
                        hashMap.put("effectViewActionType", String.valueOf(2));
                        CommunicationManager.getInstance().drawAnimationWithBean(2, hashMap, true, true, new EffectInfoToServiceBean(this.controller.screenState, this.controller.pendingRefresh, this.controller.lightEffect, LightEffectController.buildSettingBean(this.controller)));
                        CommunicationManager.getInstance().setEffectListener(new LightAnimationCallback(this));
                        return;
                    }
                    return;
                }
                return;
            case 8:
                // Clears the sync flag first, so a later message 7 no longer draws. Unlike case 1,
                // this remove bean includes settings and pendingRefresh is left as it is.
                LightEffectController.inCallSync = false;
                hashMap.put("effectViewAction", "0");
                CommunicationManager.getInstance().drawAnimationWithBean(2, hashMap, false, true, new EffectInfoToServiceBean(this.controller.screenState, this.controller.pendingRefresh, this.controller.lightEffect, LightEffectController.buildSettingBean(this.controller)));
                GbaLog.info("LightEffectControllerImpl", "com.vivo.globalanimation:drawing remove success——EffectAnimation！");
                return;
            case 9:
                // Forgets the pending notification without sending any drawing request.
                LightEffectController.hasPendingNotification = false;
                LightEffectController.pendingNotification = null;
                return;
            case 13:
                hashMap.put("effectViewAction", "3");
                CommunicationManager.getInstance().sendToDrawing(2, hashMap);
                return;
            case 16:
                // Only screen states 1, 3 and 4 report content state false to the effect
                // controller; other states do nothing.
                if (this.controller.screenState == 3 || this.controller.screenState == 4 || this.controller.screenState == 1) {
                    this.controller.effectController.notifyContentState("LightEffectControllerImpl$setCurrentScreenState3", false);
                    return;
                }
                return;
            case 17:
                // Clears the sync flag and cancels any queued removal message 8 on the
                // controller's handler.
                LightEffectController.inCallSync = false;
                this.controller.handler.removeMessages(8);
                return;
            default:
                return;
        }
    }
}
