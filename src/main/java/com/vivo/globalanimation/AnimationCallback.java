/*
 * Relays scene tags and effect animation lifecycle events to the drawing service. A scene tag goes
 * to the bound interface as protect info code -5, under key "fromKey". When no interface is bound,
 * or that call throws, a STOP_MUSIC_SCENE broadcast carrying the tag is sent instead. Animation
 * end posts message -4 to the main handler, which removes the effect view and reports the end.
 */
package com.vivo.globalanimation;

import android.content.Intent;

import animation.AnimationListener;
import app.syrito.SceneTagCallback;
import app.animation.GbaLog;

import java.util.HashMap;

class AnimationCallback implements SceneTagCallback, AnimationListener {

    /**
     * 主服务对象
     */
    final DrawingService service;

    public AnimationCallback(DrawingService service) {
        this.service = service;
    }

    @Override
    public void onSceneTag(String tag) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("fromKey", tag);
        if (service.iDrawingInterface != null) {
            try {
                service.iDrawingInterface.updateProtectInfo(-5, hashMap);
            } catch (Exception e) {
                // This fallback matches the unbound branch below, so a failed remote call still
                // ends the music scene through the broadcast.
                Intent stopSyriToReceiver = new Intent();
                stopSyriToReceiver.setAction("com.vivo.globalanimation.receiver.STOP_MUSIC_SCENE");
                stopSyriToReceiver.putExtra("from", tag);
                service.mContext.sendBroadcast(stopSyriToReceiver);
                GbaLog.error("DrawingService", "syriToDrawingCallback Exception " + e);
            }
        } else {
            Intent stopSyriToReceiver = new Intent();
            stopSyriToReceiver.setAction("com.vivo.globalanimation.receiver.STOP_MUSIC_SCENE");
            stopSyriToReceiver.putExtra("from", tag);
            service.mContext.sendBroadcast(stopSyriToReceiver);
            GbaLog.debug("DrawingService", "syriToDrawingCallback iDrawingInterface ==null");
        }
    }

    @Override
    public void onEnd() {
        GbaLog.info("DrawingService", " EffectAnimCallBack onAnimationEnd");
        service.mainHandler.sendEmptyMessage(-4);
    }

    @Override
    public void onStart() {
        GbaLog.info("DrawingService", "EffectAnimCallBack onAnimationStart");
    }
}
