package com.vivo.globalanimation;

import android.content.Intent;

import app.light.SceneChangeListener;

import app.animation.GbaLog;

import java.util.HashMap;

/**
 * Forwards a scene change to the drawing interface as event -8. If that interface is null or
 * updateProtectInfo throws, the same scene pair is sent as a stop-music-scene broadcast instead.
 */
class SceneUpdateCallback implements SceneChangeListener {
    final DrawingService service;

    SceneUpdateCallback(DrawingService drawingService) {
        this.service = drawingService;
    }

    @Override
    public void onSceneChanged(int i, int i2) {
        if (this.service.iDrawingInterface != null) {
            try {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("lastScene", String.valueOf(i));
                hashMap.put("currentScene", String.valueOf(i2));
                this.service.iDrawingInterface.updateProtectInfo(-8, hashMap);
                // This return skips the fallback broadcast, so the broadcast is sent only when
                // updateProtectInfo is unavailable or failed.
                return;
            } catch (Exception e) {
                GbaLog.errorDetailed("DrawingService", "virtualUpdateSceneCallback", e);
                Intent intent = new Intent();
                intent.setAction("com.vivo.globalanimation.receiver.MSG_STOP_MUSIC_SCENE");
                intent.putExtra("lastScene", i);
                intent.putExtra("currentScene", i2);
                GlobalAnimationApplication.getAppContext().sendBroadcast(intent);
            }
        } else {
            GbaLog.debug("DrawingService", "virtualUpdateSceneCallback notifyEvent null");
            Intent intent2 = new Intent();
            intent2.setAction("com.vivo.globalanimation.receiver.MSG_STOP_MUSIC_SCENE");
            intent2.putExtra("lastScene", i);
            intent2.putExtra("currentScene", i2);
            GlobalAnimationApplication.getAppContext().sendBroadcast(intent2);
        }
    }
}
