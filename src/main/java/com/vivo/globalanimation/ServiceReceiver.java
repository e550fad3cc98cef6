/*
 * BroadcastReceiver shared by two services, with state choosing the behaviour. For DrawingService
 * it tracks the static music-playing flag from one action. For GlobalAnimationService it follows
 * super power save enter and exit broadcasts and switch-change broadcasts. It updates the
 * service's flags, its virtual light controller and the three scene singletons. Exceptions thrown
 * while reading the intent are caught and logged rather than propagated.
 */
package com.vivo.globalanimation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.animation.GbaLog;
import app.animation.SettingsUtils;
import app.syrito.IncomingScene;
import app.syrito.SyriTo;
import app.syrito.NotificationScene;

class ServiceReceiver extends BroadcastReceiver {
    // 0: receiver of DrawingService, 1: receiver of GlobalAnimationService
    public int state;
    /**
     * Cast to DrawingService or GlobalAnimationService according to state, so it must match the
     * constructor that set state.
     */
    final Object target;

    public ServiceReceiver(GlobalAnimationService globalAnimationService, EmptyStubTwo emptyStubTwo) {
        this.state = 1;
        this.state = 1;
        this.target = globalAnimationService;
    }

    public ServiceReceiver(DrawingService drawingService, DrawingHandler drawingHandler) {
        this.state = 0;
        this.state = 0;
        this.target = drawingService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (this.state) {
            case 0:
                try {
                    // A null intent or a null action throws NullPointerException here or in
                    // equals, and the catch below logs it.
                    String action = intent.getAction();
                    GbaLog.info("DrawingService", "  action ===   " + action);
                    if (action.equals("com.vivo.globalanimation.receiver.UpdateMusicPlayingState")) {
                        // The extra is read as a string. parseBoolean returns true only for "true"
                        // in any case, so a missing extra or any other text sets false.
                        DrawingService.isMusicPlaying = Boolean.parseBoolean(intent.getStringExtra("isMusicPlaying"));
                        GbaLog.info("DrawingService", "SceneReceiver" + DrawingService.isMusicPlaying);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    GbaLog.errorDetailed("DrawingService", "getStringExtra error ", e);
                    return;
                }
            default:
                // This path returns early on a null intent instead of relying on the catch.
                if (intent == null) {
                    return;
                }
                try {
                    if ("intent.action.super_power_save_send".equals(intent.getAction())) {
                        String stringExtra = intent.getStringExtra("sps_action");
                        GbaLog.debug("GlobalAnimationService", "action = " + stringExtra);
                        // Entering sets pendingFlag. Exiting clears it and sets gestureFirstApply,
                        // which SettingsObserver passes to the next GestureController it builds.
                        // Any other sps_action value does nothing.
                        if ("entered".equals(stringExtra)) {
                            GbaLog.debug("GlobalAnimationService", "SPS_ACTION_ENTER");
                            ((GlobalAnimationService) this.target).pendingFlag = true;
                            return;
                        } else if ("exited".equals(stringExtra)) {
                            GbaLog.debug("GlobalAnimationService", "SPS_ACTION_EXIT");
                            ((GlobalAnimationService) this.target).pendingFlag = false;
                            ((GlobalAnimationService) this.target).gestureFirstApply = true;
                            return;
                        } else {
                            return;
                        }
                    } else if ("com.vivo.globalanimation.receiver.SWITCH.CHANGE".equals(intent.getAction())) {
                        String stringExtra2 = intent.getStringExtra("update_change_state");
                        GbaLog.debug("GlobalAnimationService", "flag：" + stringExtra2);
                        // An empty or missing flag is ignored. Each known flag refreshes one
                        // feature, and unknown flags fall through to the return.
                        if (!TextUtils.isEmpty(stringExtra2)) {
                            if (stringExtra2.equals("update_music_playing_state")) {
                                // An active controller is told to update its music playing state,
                                // and an inactive one is asked to check playback. A null
                                // controller only logs.
                                if (((GlobalAnimationService) this.target).virtualLightController != null) {
                                    if (((GlobalAnimationService) this.target).virtualLightController.isActive()) {
                                        ((GlobalAnimationService) this.target).virtualLightController.updateMusicPlayingState();
                                        return;
                                    } else {
                                        ((GlobalAnimationService) this.target).virtualLightController.checkMusicPlaying();
                                        return;
                                    }
                                }
                                GbaLog.debug("GlobalAnimationService", "mVirtualLightController：==null");
                            } else if (stringExtra2.equals("music_scene_check_change")) {
                                // Each scene flag re-reads its switch from settings and applies it
                                // to the matching singleton. The broadcast therefore carries only
                                // which switch changed, not the new value.
                                SyriTo.getInstance().setActive(SettingsUtils.isMusicSwitch(context));
                            } else if (stringExtra2.equals("incoming_scene_check_change")) {
                                IncomingScene.getInstance().setActive(SettingsUtils.isIncomingSwitch(context));
                            } else if (stringExtra2.equals("notification_scene_check_change")) {
                                NotificationScene.getInstance().setActive(SettingsUtils.isVirtualNotificationSwitch(context));
                            }
                        }
                    }
                    return;
                } catch (Exception e2) {
                    GbaLog.errorDetailed("GlobalAnimationService", "Intent getStringExtra error!", e2);
                    return;
                }
        }
    }
}
