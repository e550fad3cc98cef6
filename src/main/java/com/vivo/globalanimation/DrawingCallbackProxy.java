/*
 * Adapts the manager's AnimationManager calls to the first IEffectService callback registered in
 * the owning service's callbackList, reading the list under service.lock. sendToCallback forwards
 * plain messages, and dispatchDrawing forwards effect info and reports whether it was delivered.
 * As an InputEventListener, it also posts a handler message when a touch goes down.
 */
package com.vivo.globalanimation;

import android.content.Intent;
import android.view.InputEvent;
import android.view.MotionEvent;

import com.vivo.globalanimation.bean.EffectInfoToServiceBean;

import animation.IEffectService;
import animation.AnimationManager;
import app.animation.GbaLog;
import frame.InputEventListener;

import java.util.Map;

class DrawingCallbackProxy implements InputEventListener, AnimationManager {
    /**
     * Each method casts owner to the type it needs: DrawingService for input events, and
     * CommunicationServiceStub for the two callback methods.
     */
    final Object owner;

    public DrawingCallbackProxy(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onInputEvent(InputEvent event) {
        MotionEvent me;
        if (event instanceof MotionEvent) {
            me = (MotionEvent) event;
        } else {
            me = null;
        }
        // Only the first touch of a gesture posts message 9.
        if (me != null && me.getAction() == MotionEvent.ACTION_DOWN) {
            ((DrawingService) this.owner).mThreadHandler.sendEmptyMessage(9);
        }
    }

    @Override
    public void sendToCallback(int animationType, Map<String, String> params) {
        try {
            synchronized (((CommunicationServiceStub) this.owner).service.lock) {
                if (((CommunicationServiceStub) this.owner).service.callbackList.getRegisteredCallbackCount() > 0) {
                    IEffectService callback = (IEffectService) ((CommunicationServiceStub) this.owner).service.callbackList.getRegisteredCallbackItem(0);
                    if (callback != null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("startDrawingCallBack type:");
                        stringBuilder.append(animationType);
                        GbaLog.debug("CommunicationService", stringBuilder.toString());
                        callback.sendEffectMap(animationType, params);
                    }
                } else {
                    GbaLog.debug("CommunicationService", "emoteCallbackList.getRegisteredCallbackCount() length ==0 ");
                }
            }
        } catch (Exception e) {
            if (animationType == 9 && params != null && params.size() > 0 && params.get("isMusicPlaying") != null) {
                Intent intent = new Intent();
                intent.setAction("com.vivo.globalanimation.receiver.UpdateMusicPlayingState");
                intent.putExtra("isMusicPlaying", params.get("isMusicPlaying"));
                GlobalAnimationApplication.getAppContext().sendBroadcast(intent);
                GbaLog.debug("CommunicationService", "communicationWithDrawing VIRTUAL_UPDATE_MUSIC_PLAYING");
            }
            GbaLog.errorDetailed("CommunicationService", "communication", e);
        }
    }

    @Override
    public boolean dispatchDrawing(int animationType, Map<String, String> params, EffectInfoToServiceBean effectInfoToServiceBean) {
        boolean isDispatch = false;
        try {
            synchronized (((CommunicationServiceStub) this.owner).service.lock) {
                if (((CommunicationServiceStub) this.owner).service.callbackList.getRegisteredCallbackCount() > 0) {
                    IEffectService callback = (IEffectService) ((CommunicationServiceStub) this.owner).service.callbackList.getRegisteredCallbackItem(0);
                    if (callback != null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("startDrawingCallBack animationType :");
                        stringBuilder.append(animationType);
                        GbaLog.debug("CommunicationService", stringBuilder.toString());
                        callback.sendEffectInfo(animationType, params, effectInfoToServiceBean);
                    }
                    isDispatch = true;
                } else {
                    GbaLog.debug("CommunicationService", "emoteCallbackList.getRegisteredCallbackCount() length ==0 ");
                }
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("CommunicationService", "startDrawing", e);
        }
        return isDispatch;
    }
}
