/*
 * Translates callbacks from the protect service into messages on the drawing service's main
 * handler, so all view and animation work runs on the handler's thread. sendEffectMap carries
 * lighter updates: the delayed stop, effect view actions, the music and infrared flags, and screen
 * state. sendEffectInfo also carries the effect bean and dispatches view add/remove, effect,
 * notification, incall, music and scene requests. Map values are strings parsed per key, and a
 * parse failure is logged and drops the message, except for screen state, where the message is
 * still sent. The static flags isMusicPlaying and isInfraredOcclusion are written here and read
 * elsewhere, for example by AddViewListener.
 */
package com.vivo.globalanimation;

import android.os.Message;
import android.text.TextUtils;

import app.animation.GbaLog;

import com.vivo.globalanimation.bean.EffectInfoToServiceBean;

import java.util.Map;

/**
 * 绘画回调
 */
class DrawingCallback extends CallbackListenerStub {

    /**
     * 主服务对象
     */
    final DrawingService service;

    DrawingCallback(DrawingService service) {
        super();
        this.service = service;
    }

    @Override
    public void sendEffectMap(int callbackType, Map<String, String> map) {
        // callbackType selects the action; any type not listed is ignored.
        switch (callbackType) {
            case -1:
                // Type -1 schedules the self-stop message -99 one minute later. Handler setup
                // cases such as 1, 2, 3 and 5 remove it when new work arrives, and AddViewListener
                // removes it while music plays.
                service.mainHandler.sendEmptyMessageDelayed(-99, 60000L);
                break;
            case 2:
                if (map != null) {
                    try {
                        // Worked mapping: "1" posts 3 (add effect view), "0" posts -3 (remove it),
                        // "2" posts -30 (suspend) and "3" posts -31 (resume). Other numbers do
                        // nothing, and a missing key or non-numeric value throws into the log.
                        int result = Integer.parseInt((String) map.get("effectViewAction"));
                        if (result == 1) {
                            service.mainHandler.sendEmptyMessage(3);
                        } else if (result == 0) {
                            service.mainHandler.sendEmptyMessage(-3);
                        } else if (result == 2) {
                            service.mainHandler.sendEmptyMessage(-30);
                        } else if (result == 3) {
                            service.mainHandler.sendEmptyMessage(-31);
                        }
                    } catch (Exception e) {
                        GbaLog.errorDetailed("DrawingService", "effectViewAction", e);
                    }
                }
                break;
            case 9:
                if (map != null) {
                    try {
                        // Boolean.parseBoolean returns true only for "true" in any case, so a
                        // missing key turns the flag off.
                        DrawingService.isMusicPlaying = Boolean.parseBoolean((String) map.get("isMusicPlaying"));
                        GbaLog.info("DrawingService", "开始播音乐了" + DrawingService.isMusicPlaying);
                    } catch (Exception e) {
                        GbaLog.errorDetailed("DrawingService", "Constants.VIRTUAL_UPDATE_MUSIC_PLAYING", e);
                    }
                }
                break;
            case 14:
                // Type 14 posts 19, which registers SyriToDrawing for audio callbacks and enables
                // the visualizer.
                service.mainHandler.sendEmptyMessage(19);
                break;
            case 11:
                // The message is always sent. arg1 holds the parsed screen state, or -10000 when
                // the map is null or the key is empty so the handler skips setScreenState, or the
                // default 0 of a new Message when parsing fails.
                Message msg = new Message();
                if (map != null && (!TextUtils.isEmpty((CharSequence) map.get("currentScreenState")))) {
                    try {
                        GbaLog.info("DrawingService", "得到currentScreenState" + map.get("currentScreenState"));
                        msg.arg1 = Integer.parseInt((String) map.get("currentScreenState"));
                    } catch (Exception e) {
                        GbaLog.errorDetailed("DrawingService", "currentScreenState", e);
                    }
                } else {
                    msg.arg1 = -10000;
                }
                msg.what = 11;
                service.mainHandler.sendMessage(msg);
                break;
            case 12:
                if (map != null) {
                    try {
                        GbaLog.debug("DrawingService", " update mIsInfraredOcclusion ");
                        DrawingService.isInfraredOcclusion = Boolean.parseBoolean(map.get("mIsInfraredOcclusion"));
                    } catch (Exception ex) {
                        GbaLog.errorDetailed("DrawingService", "update mIsInfraredOcclusion", ex);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void sendEffectInfo(int callbackType, Map<String, String> map, EffectInfoToServiceBean data) {
        GbaLog.info("DrawingService", "startDrawingCallBack animationType:" + callbackType);
        switch (callbackType) {
            // Types 0 and 1 add or remove the gesture view (1/-1) and the USB view (2/-2). Only an
            // exact "true" for isAddView adds, and a null map removes.
            case 0:
                if (map != null && map.get("isAddView").equals("true")) {
                    service.mainHandler.sendEmptyMessage(1);
                } else {
                    service.mainHandler.sendEmptyMessage(-1);
                }
                break;
            case 1:
                if (map != null && map.get("isAddView").equals("true")) {
                    service.mainHandler.sendEmptyMessage(2);
                } else {
                    service.mainHandler.sendEmptyMessage(-2);
                }
                break;
            case 2:
                // All three bean fields are replaced before the map is checked, so even an empty
                // map updates them, and null data sets all three to null.
                service.effectInfoToServiceBean = data;
                service.lightEffectBean = service.effectInfoToServiceBean != null ? service.effectInfoToServiceBean.getLightEffectBean() : null;
                service.settingLightEffectBeanToServiceBean = service.effectInfoToServiceBean != null ? service.effectInfoToServiceBean.getLightEffectBeanToServiceBean() : null;
                if (map != null && map.size() > 0) {
                    try {
                        int effectViewAction = Integer.parseInt((String) map.get("effectViewAction"));
                        int effectViewActionType;
                        if (effectViewAction == 1) {
                            // The settings light effect is applied here, on the caller's thread,
                            // before any message is posted, so it is already applied when the
                            // handler later adds the view.
                            service.applySettingLightEffect(service.settingLightEffectBeanToServiceBean);
                            effectViewActionType = Integer.parseInt((String) map.get("effectViewActionType"));
                            GbaLog.debug(" effectViewActionType ", String.valueOf(effectViewActionType));
                            // Worked: type 1 sets bean mode 0 and posts 16 (delayed add after a
                            // game/landscape check). Type 2 sets mode 0 and posts 18. Any other
                            // value sets mode 1 and posts 3 for an immediate add.
                            if (effectViewActionType == 1) {
                                if (service.lightEffectBean != null) {
                                    service.lightEffectBean.setMode(0);
                                }
                                service.mainHandler.sendEmptyMessage(16);
                            } else if (effectViewActionType == 2) {
                                if (service.lightEffectBean != null) {
                                    service.lightEffectBean.setMode(0);
                                }
                                service.mainHandler.sendEmptyMessage(18);
                            } else {
                                if (service.lightEffectBean != null) {
                                    service.lightEffectBean.setMode(1);
                                }
                                service.mainHandler.sendEmptyMessage(3);
                            }
                        } else if (effectViewAction == 0) {
                            // Removing a pending 17 cancels the 300 ms delayed add that message 16
                            // queues, so a remove arriving during that delay wins.
                            service.mainHandler.removeMessages(17);
                            service.mainHandler.sendEmptyMessage(-3);
                        } else if (effectViewAction == 2) {
                            service.mainHandler.sendEmptyMessage(-30);
                        } else if (effectViewAction == 3) {
                            service.mainHandler.sendEmptyMessage(-31);
                        }
                    } catch (Exception e) {
                        GbaLog.errorDetailed("DrawingService", "Constants.EFFECT_ANIMATION", e);
                    }
                }
                break;
            case 4:
                if (map != null) {
                    try {
                        // notifyType -1 posts -5 (notification stop), and -2 posts -101 (cancel
                        // doze, then stop). 2 posts 6 with animationId as obj, and any other value
                        // posts 5 to start the notification animation.
                        int notifyType = Integer.parseInt((String) map.get("notifyType"));
                        GbaLog.debug("DrawingService", "Constants.VIRTUAL_NOTIFY_ANIMATION notifyType: " + notifyType);
                        if (notifyType == -1) {
                            service.mainHandler.sendEmptyMessage(-5);
                        } else if (notifyType == -2) {
                            service.mainHandler.sendEmptyMessage(-101);
                        } else if (notifyType == 2) {
                            Message messageOne = new Message();
                            messageOne.what = 6;
                            messageOne.obj = map.get("animationId");
                            // Pending 6 messages are dropped first, so only the latest doze
                            // request stays queued.
                            service.mainHandler.removeMessages(6);
                            service.mainHandler.sendMessage(messageOne);
                        } else {
                            service.mainHandler.sendEmptyMessage(5);
                        }
                    } catch (Exception e) {
                        GbaLog.errorDetailed("DrawingService", "notifyEvent", e);
                    }
                }
                break;
            case 5:
                if (map != null) {
                    try {
                        Message message = new Message();
                        // inCallType 7 updates the infrared flag and posts 9 with the raw
                        // currentScreenState string as obj. 8 posts -8 to stop the incoming
                        // animation, and 15 posts 15 to end it. Any other value updates the flag
                        // and posts 8, and a null map also posts 8.
                        int inCallType = Integer.parseInt((String) map.get("inCallType"));
                        if (inCallType == 7) {
                            DrawingService.isInfraredOcclusion = Boolean.parseBoolean(map.get("mIsInfraredOcclusion"));
                            message.what = 9;
                            message.obj = map.get("currentScreenState");
                            service.mainHandler.sendMessage(message);
                        } else if (inCallType == 8) {
                            service.mainHandler.sendEmptyMessage(-8);
                        } else if (inCallType == 15) {
                            service.mainHandler.sendEmptyMessage(15);
                        } else {
                            DrawingService.isInfraredOcclusion = Boolean.parseBoolean(map.get("mIsInfraredOcclusion"));
                            service.mainHandler.sendEmptyMessage(8);
                        }
                    } catch (Exception e) {
                        GbaLog.errorDetailed("DrawingService", "inCallType", e);
                    }
                } else {
                    service.mainHandler.sendEmptyMessage(8);
                }
                break;
            case 6:
                // Uses the same screen-state encoding as type 11 in sendEffectMap, but posts 10,
                // which also starts music playback.
                Message msg = new Message();
                try {
                    if (map != null && (!TextUtils.isEmpty((CharSequence) map.get("currentScreenState")))) {
                        GbaLog.info("DrawingService", "得到currentScreenState" + map.get("currentScreenState"));
                        msg.arg1 = Integer.parseInt((String) map.get("currentScreenState"));
                    } else {
                        msg.arg1 = -10000;
                    }
                } catch (Exception e) {
                    GbaLog.errorDetailed("DrawingService", "currentScreenState", e);
                }
                msg.what = 10;
                service.mainHandler.sendMessage(msg);
                break;
            case 9:
                if (map != null) {
                    try {
                        // Unlike type 9 in sendEffectMap, turning music on here also cancels a
                        // pending self-stop.
                        DrawingService.isMusicPlaying = Boolean.parseBoolean((String) map.get("isMusicPlaying"));
                        if (DrawingService.isMusicPlaying) {
                            service.mainHandler.removeMessages(-99);
                            GbaLog.debug("DrawingService", "VIRTUAL_UPDATE_MUSIC_PLAYING STOP_DRAWING_SERVICE");
                        }
                        GbaLog.info("DrawingService", "主进程开始播音乐了" + DrawingService.isMusicPlaying);
                    } catch (Exception e) {
                        GbaLog.errorDetailed("DrawingService", "Constants.VIRTUAL_UPDATE_MUSIC_PLAYING", e);
                    }
                }
                break;
            case 10:
                // Type 10 posts 7 to start the virtual notification.
                service.mainHandler.sendEmptyMessage(7);
                break;
            case 14:
                service.mainHandler.sendEmptyMessage(19);
                break;
            default:
                break;
        }

    }

}
