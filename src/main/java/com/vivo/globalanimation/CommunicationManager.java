/*
 * Routes animation requests from this process to the drawing side. If a drawing process is live
 * and a callback is set, requests go to that callback. Otherwise they start DrawingService with an
 * Intent. A HandlerThread-backed CommunicationHandler takes delayed numeric messages, which
 * drawAnimationWithBean, sendToDrawing and the schedule and cancel methods arm and clear around
 * each dispatch. Each protected play adds its type to protectMap and starts ProcessLiveKeeper;
 * once the map empties, the keeper stops and sendToDrawing(-1) re-arms message 5. End requests
 * that arrive with no live drawing set needDeal flags, which setDrawingCallback later replays as
 * handler messages.
 */
package com.vivo.globalanimation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import androidx.constraintlayout.motion.widget.LightEffectStyleUtils;

import com.vivo.globalanimation.bean.EffectInfoToServiceBean;
import com.vivo.globalanimation.bean.EffectStyleBean;
import com.vivo.globalanimation.bean.LightEffectBean;

import animation.AnimationCancelListener;
import animation.EndCallListener;
import animation.AnimationManager;
import animation.ProcessLiveKeeper;
import animation.StateListener;
import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.SettingsUtils;
import app.light.VirtualLightManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class CommunicationManager {
    private static final String TAG = "CommunicationManager";
    @SuppressLint("StaticFieldLeak")
    private static volatile CommunicationManager instance = null;
    /**
     * Application context, used to start DrawingService, send broadcasts and read the
     * incoming-call settings in fillLightEffectData.
     */
    private Context context;
    /**
     * Every use casts this to DrawingCallbackProxy, so only that implementation can be passed to
     * setDrawingCallback.
     */
    private volatile AnimationManager drawingCallback;
    /**
     * Requests reach drawingCallback only when this is true and drawingCallback is non-null;
     * setting it false also empties protectMap.
     */
    private volatile boolean drawingProcLive;
    private CommunicationHandler handler;
    /**
     * Gate for arming message 9 on in-call types 5 and 7 in scheduleStateCheck. That method clears
     * it after arming once, and so does scheduleLightEffectCheck while the drawing process is not
     * live; only setInCallAllowed turns it back on.
     */
    private boolean inCallAllowed;
    /**
     * These four flags record an end request for types 5, 2, 0 and 4 that arrived with no live
     * drawing. A later play of the same type clears its flag, and setDrawingCallback consumes the
     * rest.
     */
    private boolean needDealEndCall;
    private boolean needDealEndEffect;
    private boolean needDealEndGestureView;
    private boolean needDealEndVirtualNotify;
    private AnimationCancelListener effectListener;
    private EndCallListener endCallListener;
    private StateListener stateListener;
    /**
     * Keys are protected animation types and values are always 1, so only the key set and its size
     * matter; re-adding a type does not count twice.
     */
    private volatile HashMap<Integer, Integer> protectMap = new HashMap<>();
    private ProcessLiveKeeper wakeLockHelper;
    /**
     * Owns the looper that handler runs on; release quits it.
     */
    private HandlerThread workThread;

    @SuppressLint("SecDev_Quality_DR_14")
    private CommunicationManager() {
        this.inCallAllowed = true;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("new CommunicationManager ");
        stringBuilder.append(GlobalAnimationApplication.getProcessName(GlobalAnimationApplication.getAppContext(), Process.myPid()));
        GbaLog.info(TAG, stringBuilder.toString());
        this.context = GlobalAnimationApplication.getAppContext();
        this.wakeLockHelper = new ProcessLiveKeeper();
        this.workThread = new HandlerThread("communicationmanager_thread");
        this.workThread.start();
        this.handler = new CommunicationHandler(this, this.workThread.getLooper());
    }
    
    /**
     * Only calls that see a null instance take the class monitor. That is the same monitor the
     * drawing methods hold, so a first call can wait on one of them.
     */
    public static CommunicationManager getInstance() {
        if (instance == null) {
            synchronized (CommunicationManager.class) {
                if (instance == null) {
                    instance = new CommunicationManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * Each cancel method removes the pending messages of one check code (7 here, 6, 9 and 8
     * below). After release has nulled the handler, each is a no-op.
     */
    public void cancelEffectIncomingCheck() {
        CommunicationHandler communicationHandler = this.handler;
        if (communicationHandler != null) {
            communicationHandler.removeMessages(7);
        }
    }
    
    public void cancelEffectNotifyCheck() {
        CommunicationHandler communicationHandler = this.handler;
        if (communicationHandler != null) {
            communicationHandler.removeMessages(6);
        }
    }
    
    public void cancelInCallCheck() {
        CommunicationHandler communicationHandler = this.handler;
        if (communicationHandler != null) {
            communicationHandler.removeMessages(9);
        }
    }
    
    public void cancelVirtualNotifyCheck() {
        CommunicationHandler communicationHandler = this.handler;
        if (communicationHandler != null) {
            communicationHandler.removeMessages(8);
        }
    }
    
    /**
     * With the callback gone, later plays start DrawingService instead. Removing message 5 stops
     * the long timer armed by sendToDrawing(-1) from firing for a callback that is no longer set.
     */
    public void clearCallback() {
        this.drawingCallback = null;
        this.handler.removeMessages(5);
    }
    
    /**
     * Passes a null bean, so a type 2 request that falls back to startDrawingService puts a null
     * effectInfoToServiceBean extra on the Intent.
     */
    public void drawAnimation(int animationType, Map<String, String> map, boolean animationPlay, boolean isProtected) {
        drawAnimationWithBean(animationType, map, animationPlay, isProtected, null);
    }
    
    /**
     * The whole body holds the class monitor, so protectMap, the needDeal flags and the
     * live/callback check stay consistent with setDrawingProcLive, setDrawingCallback and
     * removeEffectProtect. animationPlay selects start or stop handling; isProtected adds or
     * releases keep-alive protection for the type.
     */
    public void drawAnimationWithBean(int animationType, Map<String, String> map, boolean animationPlay, boolean isProtected, EffectInfoToServiceBean effectInfoToServiceBean) {
        synchronized (CommunicationManager.class) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("drawing animationType:");
            stringBuilder.append(animationType);
            stringBuilder.append(" draw:");
            stringBuilder.append(animationPlay);
            stringBuilder.append("drawingProcLive");
            stringBuilder.append(this.drawingProcLive);
            GbaLog.info(TAG, stringBuilder.toString());
            try {
                // A new play of a type drops any deferred end for that same type, so
                // setDrawingCallback will not replay a stale end after this start.
                if (animationPlay) {
                    if (animationType == 5) {
                        this.needDealEndCall = false;
                    }
                    if (animationType == 2) {
                        this.needDealEndEffect = false;
                    }
                    if (animationType == 0) {
                        this.needDealEndGestureView = false;
                    }
                    if (animationType == 4) {
                        this.needDealEndVirtualNotify = false;
                    }
                    // dispatchDrawing returns false when no remote callback is registered or the
                    // remote call threw. Only a true result arms a delayed check through
                    // scheduleStateCheck.
                    if (this.drawingProcLive && this.drawingCallback != null) {
                        // Fall back to starting the drawing service when no drawing callback is registered
                        if (!((DrawingCallbackProxy) this.drawingCallback).dispatchDrawing(animationType, map, effectInfoToServiceBean)) {
                            startDrawingService(animationType, map, effectInfoToServiceBean);
                        } else {
                            scheduleStateCheck(animationType, map);
                        }
                    } else {
                        startDrawingService(animationType, map, effectInfoToServiceBean);
                    }
                    // Removing message 5 keeps the long idle timer from firing while anything is
                    // protected. Example: playing type 2 as protected twice leaves one key, so a
                    // single protected stop of type 2 empties the map and stops the keeper.
                    if (isProtected) {
                        this.handler.removeMessages(5);
                        this.protectMap.put(Integer.valueOf(animationType), Integer.valueOf(1));
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append(" protectMap size ");
                        stringBuilder2.append(this.protectMap.size());
                        GbaLog.info(TAG, stringBuilder2.toString());
                        GbaLog.info(TAG, "\u6dfb\u52a0\u4fdd\u6d3b");
                        this.wakeLockHelper.startProcessLive(this.context);
                    }
                } else {
                    // Pending checks are removed before the stop is dispatched, so a check armed
                    // by the earlier play cannot fire after it. If the dispatch fails, a stop
                    // never falls back to the service. A non-numeric effectViewAction makes
                    // parseInt throw into the outer catch.
                    if (this.drawingProcLive && this.drawingCallback != null) {
                        removeDelayedChecks(animationType, map);
                        if (!((DrawingCallbackProxy) this.drawingCallback).dispatchDrawing(animationType, map, effectInfoToServiceBean)) {
                            if (animationType != 2) {
                                if (animationType == 5) {
                                    LightEffectUtils.reportWarning("10118_4", "10118_4_2");
                                }
                            } else if (!(map == null || map.size() <= 0 || map.get("effectViewAction") == null || Integer.parseInt(map.get("effectViewAction")) != 0 || effectInfoToServiceBean == null || effectInfoToServiceBean.getLightEffectBean() == null)) {
                                if (effectInfoToServiceBean.getLightEffectBean().getMode() == 0) {
                                    LightEffectUtils.reportWarning("10118_4", "10118_4_6");
                                }
                            }
                        }
                    } else {
                        // Only types 5, 2, 0 and 4 are remembered for replay; a stop of any other
                        // type is dropped while no drawing process is live.
                        if (animationType == 5) {
                            this.needDealEndCall = true;
                        }
                        if (animationType == 2) {
                            this.needDealEndEffect = true;
                        }
                        if (animationType == 0) {
                            this.needDealEndGestureView = true;
                        }
                        if (animationType == 4) {
                            this.needDealEndVirtualNotify = true;
                        }
                        StringBuilder stringBuilder3 = new StringBuilder();
                        stringBuilder3.append("\u6e32\u67d3\u8fdb\u7a0b\u4e0d\u5728\u4e86\uff0c\u4e0d\u505a\u64cd\u4f5cdrawingProcLive:");
                        stringBuilder3.append(this.drawingProcLive);
                        GbaLog.info(TAG, stringBuilder3.toString());
                    }
                    // When the last protected type is removed, the keeper stops and
                    // sendToDrawing(-1) is sent. That call re-arms message 5 only if the drawing
                    // process is live; otherwise it just logs an error.
                    if (isProtected) {
                        this.protectMap.remove(Integer.valueOf(animationType));
                        if (this.protectMap.size() == 0) {
                            GbaLog.info(TAG, "\u79fb\u9664\u4fdd\u6d3b");
                            this.wakeLockHelper.stopProcessLive();
                            sendToDrawing(-1, null);
                        } else {
                            StringBuilder stringBuilder4 = new StringBuilder();
                            stringBuilder4.append("protectMap:");
                            stringBuilder4.append(this.protectMap);
                            GbaLog.info(TAG, stringBuilder4.toString());
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from dispatch, the service start or parsing lands here and is
                // reported by type and direction. A failed play adds no protection if it threw
                // before the isProtected step.
                GbaLog.errorDetailed(TAG, "drawing", e);
                if (animationPlay) {
                    if (animationType == 0) {
                        LightEffectUtils.reportWarning("10118_1", "10118_1_1");
                    } else if (animationType == 2) {
                        if (map != null && map.size() > 0 && map.get("effectViewAction") != null && Integer.parseInt(map.get("effectViewAction")) == 1 && map.get("effectViewActionType") != null) {
                            int effectViewActionType = Integer.parseInt(map.get("effectViewActionType"));
                            if (effectViewActionType == 1 || effectViewActionType == 2) {
                                LightEffectUtils.reportWarning("10118_3", "10118_3_2");
                            } else {
                                LightEffectUtils.reportWarning("10118_5", "10118_5_2");
                            }
                        }
                    } else if (animationType == 4) {
                        LightEffectUtils.reportWarning("10118_5", "10118_5_1");
                    } else if (animationType == 5) {
                        LightEffectUtils.reportWarning("10118_3", "10118_3_1");
                    } else if (animationType == 6) {
                        LightEffectUtils.reportWarning("10118_6", "10118_6_1");
                    }
                } else {
                    if (animationType != 2) {
                        if (animationType == 5) {
                            LightEffectUtils.reportWarning("10118_4", "10118_4_1");
                        }
                    } else if (map != null && map.size() > 0 && map.get("effectViewAction") != null && Integer.parseInt(map.get("effectViewAction")) == 0 && effectInfoToServiceBean != null && effectInfoToServiceBean.getLightEffectBean() != null && effectInfoToServiceBean.getLightEffectBean().getMode() == 0) {
                        LightEffectUtils.reportWarning("10118_4", "10118_4_3");
                    }
                    // Protection is still released on a failed stop, so an exception does not
                    // leave the keeper running for this type.
                    if (isProtected) {
                        this.protectMap.remove(Integer.valueOf(animationType));
                        if (this.protectMap.size() == 0) {
                            GbaLog.info(TAG, "\u79fb\u9664\u4fdd\u6d3b");
                            this.wakeLockHelper.stopProcessLive();
                            sendToDrawing(-1, null);
                        } else {
                            StringBuilder stringBuilder5 = new StringBuilder();
                            stringBuilder5.append("protectMap:");
                            stringBuilder5.append(this.protectMap);
                            GbaLog.info(TAG, stringBuilder5.toString());
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Each notify method reads its listener into a local once, so a concurrent setter cannot null
     * it between the check and the call. The listener runs on the caller's thread.
     */
    public void notifyEffectListener() {
        AnimationCancelListener effectListener = this.effectListener;
        if (effectListener != null) {
            effectListener.onCancel();
        }
    }
    
    public void notifyEndCallListener() {
        EndCallListener endCallListener = this.endCallListener;
        if (endCallListener != null) {
            endCallListener.onEndCall();
        }
    }
    
    public void notifyStateListener() {
        StateListener stateListener = this.stateListener;
        if (stateListener != null) {
            stateListener.onStateChanged();
        }
    }
    
    /**
     * After this the handler is null, and the schedule and cancel methods become no-ops. Methods
     * that use the handler without a check, such as clearCallback, sendToDrawing and
     * setDrawingCallback, must not be called afterwards. getInstance keeps returning this same
     * released object.
     */
    public void release() {
        HandlerThread handlerThread = this.workThread;
        if (handlerThread != null) {
            handlerThread.quit();
            this.workThread = null;
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }
    
    /**
     * Called when the drawing side reports an effect ended. Removing a type that is absent is
     * harmless, but an already empty map still stops the keeper and sends -1 again. Type 4 also
     * clears the virtual light content state, but only while the current scene is 3.
     */
    public void removeEffectProtect(int animationType) {
        synchronized (CommunicationManager.class) {
            this.protectMap.remove(Integer.valueOf(animationType));
            if (animationType == 4 && VirtualLightManager2.getInstance().getCurrentScene() == 3) {
                VirtualLightManager2.getInstance().setContentState(TAG, false);
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("effectRemoveProtect protectTime ");
            stringBuilder.append(this.protectMap.size());
            stringBuilder.append(" animationType:");
            stringBuilder.append(animationType);
            GbaLog.info(TAG, stringBuilder.toString());
            if (this.protectMap.size() > 0) {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("protectMap:");
                stringBuilder2.append(this.protectMap);
                GbaLog.info(TAG, stringBuilder2.toString());
            } else {
                GbaLog.info(TAG, "\u79fb\u9664\u4fdd\u6d3b  ");
                this.wakeLockHelper.stopProcessLive();
                sendToDrawing(-1, null);
            }
        }
    }
    
    /**
     * Each rule cancels the check that scheduleStateCheck may have armed. Type 2 with
     * effectViewAction 0 removes 7 but not 6; type 4 with notifyType -1 or -2 removes 8; type 5
     * with inCallType 8 or 15 removes 9. Parse errors are logged and otherwise ignored.
     */
    public void removeDelayedChecks(int animationType, Map<String, String> map) {
        if (animationType == 2) {
            if (!(map == null || map.size() <= 0 || map.get("effectViewAction") == null)) {
                try {
                    if (Integer.parseInt(map.get("effectViewAction")) == 0) {
                        this.handler.removeMessages(7);
                    }
                } catch (Exception e) {
                    GbaLog.error(TAG, "removeFFmpMessage error");
                }
            }
        } else if (animationType == 4) {
            if (!(map == null || map.size() <= 0 || map.get("notifyType") == null)) {
                try {
                    int notifyAnimationType = Integer.parseInt(map.get("notifyType"));
                    if (notifyAnimationType != -1) {
                        if (notifyAnimationType == -2) {
                            this.handler.removeMessages(8);
                        }
                    } else {
                        this.handler.removeMessages(8);
                    }
                } catch (Exception e) {
                    GbaLog.error(TAG, "removeFFmpMessage error");
                }
            }
        } else if (animationType == 5 && map != null && map.size() > 0 && map.get("inCallType") != null) {
            try {
                int inCallType = Integer.parseInt(map.get("inCallType"));
                if (inCallType == 8 || inCallType == 15) {
                    this.handler.removeMessages(9);
                }
            } catch (Exception e) {
                GbaLog.error(TAG, "VIRTUAL_INCALL_ANIMATION error");
            }
        }
    }
    
    /**
     * Nothing is removed first, so each call queues one more message 19 after 750 ms;
     * scheduleEffectRestore does the same with message 18.
     */
    public void scheduleDelayedRecovery() {
        CommunicationHandler communicationHandler = this.handler;
        if (communicationHandler != null) {
            communicationHandler.sendEmptyMessageDelayed(19, 750);
        }
    }
    
    public void scheduleEffectRestore() {
        CommunicationHandler communicationHandler = this.handler;
        if (communicationHandler != null) {
            communicationHandler.sendEmptyMessageDelayed(18, 750);
        }
    }
    
    /**
     * The delay is in milliseconds; the stub passes 50 or 200.
     */
    public void scheduleLightEffect(long delay) {
        CommunicationHandler communicationHandler = this.handler;
        if (communicationHandler != null) {
            communicationHandler.sendEmptyMessageDelayed(17, delay);
        }
    }
    
    /**
     * With the drawing process down, clearing inCallAllowed stops the next in-call play from
     * arming message 9 until setInCallAllowed(true) is called.
     */
    public void scheduleLightEffectCheck() {
        if (!this.drawingProcLive) {
            this.inCallAllowed = false;
        }
        CommunicationHandler communicationHandler = this.handler;
        if (communicationHandler != null) {
            communicationHandler.sendEmptyMessageDelayed(16, 200);
        }
    }
    
    /**
     * Called only after a successful dispatch, to arm a check 1500 ms later. Removing before
     * sending keeps at most one pending message per code. Example: two type 2 plays with
     * effectViewAction 1 and effectViewActionType 2 at t=0 and t=1000 ms make message 7 fire once,
     * at about t=2500 ms.
     */
    public void scheduleStateCheck(int animationType, Map<String, String> map) {
        if (animationType == 2) {
            if (!(map == null || map.size() <= 0 || map.get("effectViewAction") == null)) {
                try {
                    if (Integer.parseInt(map.get("effectViewAction")) == 1) {
                        if (map.get("effectViewActionType") != null) {
                            int effectViewActionType = Integer.parseInt(map.get("effectViewActionType"));
                            if (effectViewActionType == 1 || effectViewActionType == 2) {
                                GbaLog.debug(TAG, " MSG_EFFECT_INCOMING_CHECK_STATE ");
                                if (this.handler.hasMessages(7)) {
                                    this.handler.removeMessages(7);
                                }
                                this.handler.sendEmptyMessageDelayed(7, 1500);
                            } else if (effectViewActionType == 3) {
                                GbaLog.debug(TAG, " MSG_EFFECT_NOTIFICA_CHECK_STATE ");
                                if (this.handler.hasMessages(6)) {
                                    this.handler.removeMessages(6);
                                }
                                this.handler.sendEmptyMessageDelayed(6, 1500);
                            }
                        }
                    }
                } catch (Exception e) {
                    GbaLog.error(TAG, "setFFmpEffectAnimationDelayTime error");
                }
            }
        } else if (animationType == 4) {
            if (!(map == null || map.size() <= 0 || map.get("notifyType") == null)) {
                try {
                    if (Integer.parseInt(map.get("notifyType")) == 2) {
                        GbaLog.debug(TAG, " MSG_VIRTUAL_NOTIFICA_CHECK_STATE ");
                        this.handler.removeMessages(8);
                        this.handler.sendEmptyMessageDelayed(8, 1500);
                    }
                } catch (Exception e) {
                    GbaLog.error(TAG, "setFFmpEffectAnimationDelayTime error");
                }
            }
        } else if (animationType == 5 && map != null && map.size() > 0 && map.get("inCallType") != null) {
            try {
                int inCallType = Integer.parseInt(map.get("inCallType"));
                // Message 9 is armed only once per opening of inCallAllowed; it is cleared here
                // before the send.
                if ((inCallType == 5 || inCallType == 7) && this.inCallAllowed) {
                    GbaLog.debug(TAG, "Constants.VIRTUAL_INCALL_ANIMATION");
                    this.inCallAllowed = false;
                    this.handler.removeMessages(9);
                    this.handler.sendEmptyMessageDelayed(9, 1500);
                }
            } catch (Exception e) {
                GbaLog.error(TAG, "setFFmpEffectAnimationDelayTime error");
            }
        }
    }
    
    /**
     * Messages are forwarded only when the drawing process is live and a callback is set, after
     * some codes adjust pending checks. Type -1 restarts the 1,200,000 ms message 5 timer; type 2
     * with effectViewAction 2 cancels checks 6 and 7; type 12 cancels 8 and 9 when
     * mIsInfraredOcclusion parses as true. Boolean.parseBoolean never throws and accepts "true" in
     * any case.
     */
    public void sendToDrawing(int animationType, Map<String, String> messageMap) {
        synchronized (CommunicationManager.class) {
            if (this.drawingProcLive && this.drawingCallback != null) {
                if (animationType == -1) {
                    this.handler.removeMessages(5);
                    this.handler.sendEmptyMessageDelayed(5, 1200000);
                } else if (animationType == 2) {
                    try {
                        if (!(messageMap == null || messageMap.size() <= 0 || messageMap.get("effectViewAction") == null || Integer.parseInt(messageMap.get("effectViewAction")) != 2)) {
                            this.handler.removeMessages(6);
                            this.handler.removeMessages(7);
                        }
                    } catch (Exception e) {
                        GbaLog.error(TAG, "MSG_EFFECT_NOTIFICA_CHECK_STATE error");
                    }
                } else {
                    try {
                        if (animationType == 12 && messageMap != null && messageMap.size() > 0 && messageMap.get("mIsInfraredOcclusion") != null
                                && Boolean.parseBoolean(messageMap.get("mIsInfraredOcclusion"))) {
                            this.handler.removeMessages(8);
                            this.handler.removeMessages(9);
                        }
                    } catch (Exception e) {
                        GbaLog.error(TAG, "VIRTUAL_UPDATE_INFRAREDOCCLUSITION error");
                    }
                }
                ((DrawingCallbackProxy) this.drawingCallback).sendToCallback(animationType, messageMap);
            } else {
                // With no live drawing, only a type 9 music state is passed on, as a broadcast.
                // The error line is logged in every case of this branch, even after the broadcast.
                if (animationType == 9 && messageMap != null && messageMap.size() > 0 && messageMap.get("isMusicPlaying") != null) {
                    Intent intent2 = new Intent();
                    intent2.setAction("com.vivo.globalanimation.receiver.UpdateMusicPlayingState");
                    intent2.putExtra("isMusicPlaying", messageMap.get("isMusicPlaying"));
                    GlobalAnimationApplication.getAppContext().sendBroadcast(intent2);
                    GbaLog.debug(TAG, "communicationWithDrawing VIRTUAL_UPDATE_MUSIC_PLAYING");
                }
                GbaLog.error(TAG, "communicationWithDrawing error");
            }
        }
    }
    
    /**
     * Replays deferred ends once each: messages 1, 3 and 4 at once, and message 2 after 300 ms.
     * Each flag is cleared before its message is sent, so a second call does not replay it again.
     */
    public void setDrawingCallback(AnimationManager callback) {
        synchronized (CommunicationManager.class) {
            this.drawingCallback = callback;
            if (this.needDealEndCall) {
                GbaLog.info(TAG, "isNeedDealEndCall");
                this.needDealEndCall = false;
                this.handler.sendEmptyMessage(1);
            }
            if (this.needDealEndEffect) {
                GbaLog.info(TAG, "isNeedDealEndEffect");
                this.needDealEndEffect = false;
                this.handler.sendEmptyMessageDelayed(2, 300);
            }
            if (this.needDealEndGestureView) {
                GbaLog.info(TAG, "isNeedDealEndGestrueView");
                this.needDealEndGestureView = false;
                this.handler.sendEmptyMessage(3);
            }
            if (this.needDealEndVirtualNotify) {
                GbaLog.info(TAG, "isNeedDealEndVirtualNotifyAnimation");
                this.needDealEndVirtualNotify = false;
                this.handler.sendEmptyMessage(4);
            }
        }
    }
    
    /**
     * Logging runs outside the lock. False drops all protection entries, so a later protected stop
     * or removeEffectProtect finds an empty map and stops the keeper. Example: types 2 and 4 are
     * protected, false is set, then removeEffectProtect(2) sees size 0.
     */
    public void setDrawingProcLive(boolean drawingProcLive) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("setDrawingProcLive :");
        stringBuilder.append(drawingProcLive);
        GbaLog.info(TAG, stringBuilder.toString());
        synchronized (CommunicationManager.class) {
            if (!drawingProcLive) {
                this.protectMap.clear();
            }
            this.drawingProcLive = drawingProcLive;
        }
    }
    
    public void setEffectListener(AnimationCancelListener effectListener) {
        this.effectListener = effectListener;
    }
    
    public void setEndCallListener(EndCallListener endCallListener) {
        this.endCallListener = endCallListener;
    }
    
    public void setInCallAllowed(boolean flag) {
        this.inCallAllowed = flag;
    }
    
    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }
    
    /**
     * Copies every map entry as a string extra. animationType is put last, so a map key
     * "animationType" is overwritten by the int; the bean is attached only for type 2.
     */
    private void startDrawingService(int animationType, Map<String, String> map, EffectInfoToServiceBean effectInfoToServiceBean) {
        Intent intent = new Intent(this.context, DrawingService.class);
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        if (animationType == 2) {
            intent.putExtra("effectInfoToServiceBean", effectInfoToServiceBean);
        }
        intent.putExtra("animationType", animationType);
        this.context.startService(intent);
    }
    
    /**
     * Static and passed the manager explicitly; a null manager throws NullPointerException before
     * any settings are read. Style, alpha, width and duration come from the incoming-call
     * settings, while the repeat mode and count are fixed.
     */
    static LightEffectBean fillLightEffectData(CommunicationManager communicationManager, LightEffectBean lightEffectBean, int mode) {
        Objects.requireNonNull(communicationManager);
        ArrayList<EffectStyleBean> effectStyles = new ArrayList<>();
        ArrayList colorStyles = new ArrayList<>();
        int styleId = SettingsUtils.getIncomingCallStyle(communicationManager.context);
        int colorId = SettingsUtils.getIncomingCallColor(communicationManager.context);
        int alpha = SettingsUtils.getIncomingCallAlpha(communicationManager.context);
        int width = SettingsUtils.getIncomingCallWidth(communicationManager.context);
        int duration = SettingsUtils.getIncomingCallDuration(communicationManager.context);
        int repeatMode = 1;
        int repeatCount = 240;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("getLightEffectData, applyColorParams = ");
        stringBuilder.append(SettingsUtils.getIncomingCallApplyColor(communicationManager.context));
        GbaLog.debug(TAG, stringBuilder.toString());
        stringBuilder = new StringBuilder();
        stringBuilder.append("getLightEffectData mode = ");
        stringBuilder.append(mode);
        stringBuilder.append(" , styleId = ");
        stringBuilder.append(styleId);
        stringBuilder.append(" , colorId = ");
        stringBuilder.append(colorId);
        stringBuilder.append(" , alpha = ");
        stringBuilder.append(alpha);
        stringBuilder.append(" , width = ");
        stringBuilder.append(width);
        stringBuilder.append(" , duration = ");
        stringBuilder.append(duration);
        stringBuilder.append(" , repeatMode = ");
        stringBuilder.append(repeatMode);
        stringBuilder.append(" , repeatCount = ");
        stringBuilder.append(repeatCount);
        GbaLog.debug(TAG, stringBuilder.toString());
        // Effect styles are built for the given mode, then looked up by styleId for the color
        // styles, positions and cycle time.
        LightEffectStyleUtils.fillEffectStyles(effectStyles, mode);
        int[] colors = new int[]{0, -10897409, -6274049, 0};
        LightEffectStyleUtils.fillColorStyles(colorStyles, ((EffectStyleBean) effectStyles.get(LightEffectStyleUtils.indexOfEffectStyle(effectStyles, styleId))).getType());
        lightEffectBean.setColors(colors);
        lightEffectBean.setStyleId(styleId);
        // The alpha setting is a percentage; for example, 60 becomes 0.6f.
        lightEffectBean.setAlpha(((float) alpha) / 100.0f);
        lightEffectBean.setPaintWidth(width);
        lightEffectBean.setDuration(duration);
        lightEffectBean.setPositions(LightEffectStyleUtils.getPositions(effectStyles, styleId));
        lightEffectBean.setCycleTime(LightEffectStyleUtils.getCycleTime(effectStyles, styleId));
        lightEffectBean.setRepeatMode(repeatMode);
        lightEffectBean.setRepeatCount(repeatCount);
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("getLightEffectData lightEffectBean = ");
        stringBuilder2.append(lightEffectBean);
        GbaLog.info(TAG, stringBuilder2.toString());
        return lightEffectBean;
    }
}
