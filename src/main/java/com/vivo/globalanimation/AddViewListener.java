/*
 * Reacts to light-state callbacks for the drawing service. State 1 cancels the pending delayed
 * self-stop (message -99) while music is playing, and states 3 and 2 are forwarded as ffmp states
 * 2 and 4.
 */
package com.vivo.globalanimation;

import app.light.LightCallback;
import app.animation.GbaLog;

class AddViewListener implements LightCallback {

    /**
     * 主服务对象
     */
    final DrawingService service;

    AddViewListener(DrawingService service) {
        this.service = service;
    }

    @Override
    public void onLightShown(int state) {
        if (state == 1) {
            // keep the service alive while music is playing
            if (DrawingService.isMusicPlaying) {
                service.mainHandler.removeMessages(-99);
                GbaLog.debug("DrawingService", "checkMusicAddView VIRTUAL_UPDATE_MUSIC_PLAYING STOP_DRAWING_SERVICE");
            }
        } else if (state == 3) {
            service.notifyLightFfmpState(2);
        } else if (state == 2) {
            service.notifyLightFfmpState(4);
        }

    }

}
