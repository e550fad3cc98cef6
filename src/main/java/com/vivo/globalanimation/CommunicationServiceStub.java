/*
 * Receives the drawing side's calls through DrawingInterfaceStub and turns them into
 * CommunicationManager actions. updateProtectInfo maps a numeric event type and optional map to
 * protection removal, listener notification, delayed scheduling or scene updates. registerCallback
 * and unregisterCallback keep the service's callbackList under service.lock. Each registration
 * installs a fresh DrawingCallbackProxy over this stub as the manager's drawing callback, which
 * DrawingCallbackProxy later uses to reach that list.
 */
package com.vivo.globalanimation;

import android.text.TextUtils;

import animation.IEffectService;
import app.animation.GbaLog;
import app.light.VirtualLightManager2;

import java.util.Map;

class CommunicationServiceStub extends DrawingInterfaceStub {
    /**
     * Gives DrawingCallbackProxy access to the service's lock and callbackList.
     */
    final CommunicationService service;

    CommunicationServiceStub(CommunicationService service) {
        this.service = service;
    }

    @Override
    public void updateProtectInfo(int type, Map<String, String> map) {
        GbaLog.info("CommunicationService", "notifyEvent type:" + type);
        if (type == 2) {
            CommunicationManager.getInstance().removeEffectProtect(2);
        } else if (type == -1) {
            CommunicationManager.getInstance().removeEffectProtect(4);
        } else if (type == 13) {
            CommunicationManager.getInstance().notifyEffectListener();
        } else if (type == -2) {
            CommunicationManager.getInstance().removeEffectProtect(1);
        } else if (type == 15) {
            CommunicationManager.getInstance().notifyEndCallListener();
        } else if (type == -4) {
            CommunicationManager.getInstance().notifyStateListener();
        } else if (type == -5) {
            // With no map, the content state is cleared and protection for type 6 is dropped.
            if (map == null || map.size() <= 0) {
                VirtualLightManager2.getInstance().setContentState("CommunicationService2", false);
                CommunicationManager.getInstance().removeEffectProtect(6);
                GbaLog.debug("CommunicationService", "Constants.VIRTUAL_MUSICDRAWING_UPDATE_UI_STATE  map == null");
                return;
            }
            String from = map.get("fromKey");
            if (!TextUtils.isEmpty(from)) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("StopSyriToReceiver from:");
                stringBuilder.append(from);
                GbaLog.info("CommunicationService", stringBuilder.toString());
                VirtualLightManager2.getInstance().setContentState(from, false);
                // For the three listed keys, the content state is cleared but protection for type
                // 6 is kept; any other non-empty fromKey also drops it.
                if (!from.equals("virtual_update_ui_key_infraredocclusion") && !from.equals("virtual_update_ui_key_music_volume") && !from.equals("virtual_update_display_infraredocclusion")) {
                    CommunicationManager.getInstance().removeEffectProtect(6);
                    return;
                }
                return;
            }
            VirtualLightManager2.getInstance().setContentState("CommunicationService1", false);
            CommunicationManager.getInstance().removeEffectProtect(6);
        } else if (type == -6) {
            // fromType selects one delayed action, for example "4" calls scheduleLightEffectCheck.
            // A missing map, an empty fromType or a parse failure falls back to
            // refreshAnimationState, while numbers outside 0 to 5 do nothing.
            try {
                if (map != null && map.size() > 0) {
                    String fromType = map.get("fromType");
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append("fromType from:");
                    stringBuilder2.append(fromType);
                    GbaLog.debug("CommunicationService", stringBuilder2.toString());
                    if (TextUtils.isEmpty(fromType)) {
                        this.service.refreshAnimationState();
                        return;
                    }
                    switch (Integer.parseInt(fromType)) {
                        case 0:
                            CommunicationManager.getInstance().scheduleLightEffect(50);
                            break;
                        case 1:
                            CommunicationManager.getInstance().scheduleEffectRestore();
                            break;
                        case 2:
                            CommunicationManager.getInstance().scheduleDelayedRecovery();
                            break;
                        case 3:
                            CommunicationManager.getInstance().cancelInCallCheck();
                            break;
                        case 4:
                            CommunicationManager.getInstance().scheduleLightEffectCheck();
                            break;
                        case 5:
                            CommunicationManager.getInstance().scheduleLightEffect(200);
                            break;
                    }
                    return;
                }
                this.service.refreshAnimationState();
            } catch (Exception e) {
                this.service.refreshAnimationState();
                GbaLog.error("CommunicationService", "LIGHT_EFFEC_FFMP_STATE");
            }
        } else if (type == -8 && map != null && map.size() > 0) {
            String lastScene = map.get("lastScene");
            String currentScene = map.get("currentScene");
            try {
                if (!TextUtils.isEmpty(lastScene)) {
                    VirtualLightManager2.getInstance().setLastScene("CommunicationService$MSG_STOP_LIGHT_AND_RECOVERY_STATE4", Integer.parseInt(lastScene));
                }
                if (!TextUtils.isEmpty(currentScene)) {
                    VirtualLightManager2.getInstance().setCurrentScene("CommunicationService$MSG_STOP_LIGHT_AND_RECOVERY_STATE4", Integer.parseInt(currentScene));
                }
            } catch (Exception e) {
                GbaLog.error("CommunicationService", "VIRTUAL_DRAWING_UPDATE_SCENE_STATE");
            }
        }
    }

    @Override
    public void registerCallback(IEffectService callback) {
        if (callback != null) {
            GbaLog.info("CommunicationService", "registerListener");
            synchronized (this.service.lock) {
                this.service.callbackList.register(callback);
                CommunicationManager.getInstance().setDrawingProcLive(true);
                this.service.animationManager = new DrawingCallbackProxy(this);
                CommunicationManager.getInstance().setDrawingCallback(this.service.animationManager);
            }
        }
    }

    @Override
    public void unregisterCallback(IEffectService callback) {
        synchronized (this.service.lock) {
            if (callback != null) {
                this.service.callbackList.unregister(callback);
            }
        }
    }
}
