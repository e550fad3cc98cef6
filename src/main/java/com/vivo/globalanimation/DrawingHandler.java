/*
 * Runs every drawing-service action on the looper it is built with, keyed by message.what.
 * Negative codes mostly tear down: they remove views, stop animations, cancel doze, or stop the
 * service with -99. Positive codes set up views, notification, incoming-call, music and scene
 * drawing. Most setup cases call scheduleScreenOffTimeout and remove any pending -99, so the
 * delayed self-stop cannot cut an active animation. Many cases also drop queued copies of their
 * own code, so a burst runs once. Incoming-call cases skip drawing in game mode, full-screen
 * landscape or landscape, and report ffmp state 4 only while a counter is at most 2.
 */
package com.vivo.globalanimation;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import animation.AnimationConstants;
import app.light.VirtualLightManager;
import app.light.VisualizerAudioManager;
import app.syrito.IncomingSceneDrawing;
import app.syrito.SyriToDrawing;
import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;

import java.util.Objects;

class DrawingHandler extends Handler {

    /**
     * 主服务对象
     */
    final DrawingService service;

    DrawingHandler(DrawingService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case -31:
                // -31 clears suspension and -30 sets it; each first drops queued copies of its own
                // code.
                service.mainHandler.removeMessages(-31);
                if (service.mEffectView != null) {
                    service.mEffectView.setSuspended(false);
                }
                break;
            case -30:
                service.mainHandler.removeMessages(-30);
                if (service.mEffectView != null) {
                    service.mEffectView.setSuspended(true);
                }
                break;
            case -8:
                DrawingService.stopIncomingAnimation(service);
                break;
            case -5:
                service.mainHandler.removeMessages(-5);
                // The scene callback is registered again before stopping. The delayed light stop
                // with recovery runs, with delay 0, only when the current scene is 3.
                service.registerVirtualUpdateSceneCallback();
                int currentScene = VirtualLightManager.getInstance().getCurrentScene();
                if (currentScene == 3) {
                    VirtualLightManager.getInstance().delayStopLightAndRecovery("DrawingService$notificationMoved", 0);
                }
                service.notifyVirtualNotifyStop();
                break;
            case -4:
                service.mainHandler.removeMessages(-4);
                // -4 also reports the effect end, unlike -3, which only removes the view.
                // AnimationCallback.onEnd posts -4, while DrawingCallback posts -3.
                service.removeEffectView();
                service.notifyEffectEnd();
                break;
            case -3:
                service.mainHandler.removeMessages(-3);
                service.removeEffectView();
                break;
            case -2:
                service.mainHandler.removeMessages(-2);
                service.removeUsbView();
                service.notifyUsbRemoved();
                break;
            case -1:
                service.mainHandler.removeMessages(-1);
                service.removeGestureView();
                break;
            case 1:
                // Adding the gesture view uses timeout kind 1, while the USB, effect and
                // notification cases use 3 and music uses 2.
                service.scheduleScreenOffTimeout(1);
                service.foregroundPackage = VivoUtils.getDeviceModel();
                service.startHandlerThread();
                service.mainHandler.removeMessages(-99);
                service.mainHandler.removeMessages(1);
                service.addGestureView();
                break;
            case 2:
                service.mainHandler.removeMessages(-2);
                service.scheduleScreenOffTimeout(3);
                service.mainHandler.removeMessages(-99);
                service.mainHandler.removeMessages(2);
                DrawingService.addUsbView(service);
                break;
            case 3:
                service.scheduleScreenOffTimeout(3);
                service.mainHandler.removeMessages(-99);
                service.mainHandler.removeMessages(3);
                DrawingService.addEffectView(service);
                break;
            case -101:
                service.mainHandler.removeMessages(-101);
                VirtualLightManager.getInstance().cancelDozeRequest();
                // -101 cancels the doze request, then runs the -5 stop path through the queue
                // rather than calling it directly.
                service.mainHandler.sendEmptyMessage(-5);
                break;
            case -100:
                // -100 leaves the decision to stopIfIdle, whereas -99 stops unconditionally.
                DrawingService.stopIfIdle(service);
                break;
            case -99:
                service.mainHandler.removeMessages(-99);
                GbaLog.debug("DrawingService", "stop drawingService");
                // Pending -99 messages are dropped before stopping, so stops scheduled from
                // several places (60 s from DrawingCallback, 10 s from a lost connection) end in
                // one stopService call.
                service.stopService(new Intent(service.mContext, DrawingService.class));
                break;
            case 5:
                service.scheduleScreenOffTimeout(3);
                service.registerVirtualUpdateSceneCallback();
                service.mainHandler.removeMessages(-99);
                service.mainHandler.removeMessages(5);
                service.startNotificationComing();
                break;
            case 6:
                service.mainHandler.removeMessages(6);
                service.registerVirtualUpdateSceneCallback();
                String notifyEventType = (String) message.obj;
                // obj is the animationId string that DrawingCallback attaches for notifyType 2.
                service.virtualNotifyDoze(notifyEventType);
                break;
            case 7:
                DrawingService.startVirtualNotification(service);
                break;
            case 8:
                service.removeEmptyView();
                service.scheduleScreenOffTimeout(3);
                service.mainHandler.removeMessages(-99);
                service.addMusicPlayCallbackListener();
                service.registerVirtualUpdateSceneCallback();
                // Game mode or full-screen landscape blocks the ring animation only when the
                // in-call activity is not on top; with it on top, control falls through to the
                // landscape check.
                if (SettingsUtils.isGameMode(GlobalAnimationApplication.getAppContext())
                        || LightEffectUtils.isFullScreenLandscape(GlobalAnimationApplication.getAppContext())) {
                    GbaLog.info("DrawingService", "Top activity game mode or watch video");
                    if (!VivoUtils.isActivityOnTop(service.mContext, AnimationConstants.inCallActivityName)) {
                        // incomingState and incomingCount each stop growing once they exceed 2,
                        // which limits how often ffmp state 4 is reported for blocked calls.
                        if (service.incomingState <= 2) {
                            service.incomingState++;
                            service.notifyLightFfmpState(4);
                        }
                        VisualizerAudioManager.getInstance().setEnabled("DrawingServicestartAnimator1", false);
                        VirtualLightManager.getInstance().stopVirtualLight("startAnimator1", true);
                        VirtualLightManager.getInstance().notifyContentState("startAnimator1", false);
                        return;
                    }
                }
                if (VivoUtils.isLandscapeMode(service.mContext)) {
                    if (service.incomingCount <= 2) {
                        service.incomingCount++;
                        service.notifyLightFfmpState(4);
                    }
                    VirtualLightManager.getInstance().stopVirtualLight("startAnimator2", true);
                    VirtualLightManager.getInstance().notifyContentState("startAnimator2", false);
                    return;
                }
                // The scene is marked active and the visualizer enabled before the animator-driven
                // drawing starts.
                IncomingSceneDrawing.getInstance().setActive(true);
                VisualizerAudioManager.getInstance().setEnabled("DrawingService$onStartCommand", true);
                IncomingSceneDrawing.getInstance().startIncomingDrawingWithAnimator();
                break;
            case 9:
                service.removeEmptyView();
                service.scheduleScreenOffTimeout(3);
                GbaLog.debug("DrawingService", "VIRTUAL_INCALL_RING_ANIMATION");
                service.mainHandler.removeMessages(-99);
                service.mainHandler.removeMessages(9);
                service.addMusicPlayCallbackListener();
                service.registerVirtualUpdateSceneCallback();
                // Runs the same checks as case 8, but the blocked path leaves the visualizer as it
                // is. The unblocked path draws without the animator and then passes the
                // screen-state string carried in obj.
                if (SettingsUtils.isGameMode(GlobalAnimationApplication.getAppContext())
                        || LightEffectUtils.isFullScreenLandscape(GlobalAnimationApplication.getAppContext())) {
                    GbaLog.info("DrawingService", "Top activity game mode or watch video");
                    if (!VivoUtils.isActivityOnTop(service.mContext, AnimationConstants.inCallActivityName)) {
                        if (service.incomingState <= 2) {
                            service.incomingState++;
                            service.notifyLightFfmpState(4);
                        }
                        VirtualLightManager.getInstance().stopVirtualLight("startAnimator1", true);
                        VirtualLightManager.getInstance().notifyContentState("startAnimator1", false);
                        return;
                    }
                }
                if (VivoUtils.isLandscapeMode(service.mContext)) {
                    if (service.incomingCount <= 2) {
                        service.incomingCount++;
                        service.notifyLightFfmpState(4);
                    }
                    VirtualLightManager.getInstance().stopVirtualLight("startAnimator2", true);
                    VirtualLightManager.getInstance().notifyContentState("startAnimator2", false);
                    return;
                }
                IncomingSceneDrawing.getInstance().startIncomingDrawing();
                IncomingSceneDrawing.getInstance().onScreenStateChanged((String) message.obj);
                break;
            case 10:
                service.scheduleScreenOffTimeout(2);
                service.mainHandler.removeMessages(-99);
                service.mainHandler.removeMessages(10);
                // -10000 means no screen state was delivered
                if (message.arg1 != -10000) {
                    SyriToDrawing.getInstance().setScreenState(message.arg1);
                }
                service.registerVirtualUpdateSceneCallback();
                service.startMusicPlayback();
                break;
            case 11:
                if (message.arg1 != -10000) {
                    SyriToDrawing.getInstance().setScreenState(message.arg1);
                }
                break;
            case 15:
                // Ends the incoming drawing first, then stops the virtual light and clears its
                // content state.
                IncomingSceneDrawing.getInstance().incomingEnd();
                VirtualLightManager.getInstance().stopVirtualLight("DrawingService$onDisplayChanged2", true);
                VirtualLightManager.getInstance().notifyContentState("DrawingService$onDisplayChanged2", false);
                break;
            case 16:
                service.removeEmptyView();
                // Outside game mode and landscape, the effect view is added through message 17
                // after 300 ms, which a DrawingCallback effect remove can still cancel. Otherwise
                // ffmp state 5 is reported and nothing is added.
                if (!SettingsUtils.isGameMode(GlobalAnimationApplication.getAppContext()) && !VivoUtils.isLandscapeMode(GlobalAnimationApplication.getAppContext())) {
                    GbaLog.info("DrawingService", " is not game mode and is not watch video");
                    sendEmptyMessageDelayed(17, 300L);
                } else {
                    GbaLog.info("DrawingService", "not game mode or is not watch video");
                    service.notifyLightFfmpState(5);
                }
                break;
            case 17:
                service.scheduleScreenOffTimeout(3);
                service.mainHandler.removeMessages(-99);
                // Pending 3 is removed so a queued immediate add does not duplicate the add that
                // follows.
                service.mainHandler.removeMessages(3);
                service.notifyIncallFlagState();
                DrawingService.addEffectView(service);
                break;
            case 18:
                service.removeEmptyView();
                service.scheduleScreenOffTimeout(3);
                service.mainHandler.removeMessages(-99);
                service.mainHandler.removeMessages(3);
                // Inverts the case 16 check. Outside game mode and landscape it only reports ffmp
                // state 5; in game mode or landscape it adds the effect view at once.
                if (!SettingsUtils.isGameMode(GlobalAnimationApplication.getAppContext()) && !VivoUtils.isLandscapeMode(GlobalAnimationApplication.getAppContext())) {
                    service.notifyLightFfmpState(5);
                } else {
                    GbaLog.info("DrawingService", "Top game mode or watch video");
                    service.notifyIncallFlagState();
                    DrawingService.addEffectView(service);
                }
                break;
            case 19:
                service.mainHandler.removeMessages(19);
                SyriToDrawing syriToDrawing = SyriToDrawing.getInstance();
                // Fails fast if the singleton is missing instead of registering null as the audio
                // callback.
                Objects.requireNonNull(syriToDrawing);
                VisualizerAudioManager.getInstance().registerAudioCallback(syriToDrawing);
                SyriToDrawing.getInstance().setActive(true);
                VisualizerAudioManager.getInstance().setEnabled("DrawingService$onAudioFeatureChange", true);
                break;
            default:
                break;
        }
    }
}
