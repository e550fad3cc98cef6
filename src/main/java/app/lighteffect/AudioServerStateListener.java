/*
 * When the audio server goes down, this reports every pid still held in the controller's shared
 * playingPids map as a stopped track. Each report goes through the controller's
 * audioFeatureCallback as a synthesized TrackState message. When the server comes back up, it only
 * logs.
 */
package app.lighteffect;

import android.media.AudioManager;

import app.animation.GbaLog;

import java.util.ArrayList;

class AudioServerStateListener extends AudioManager.AudioServerStateCallback {
    final VirtualLightController controller;

    AudioServerStateListener(VirtualLightController controller) {
        this.controller = controller;
    }

    @Override
    public void onAudioServerDown() {
        GbaLog.debug("VirtualLightControllerImpl", "mPlayingAppList:" + VirtualLightController.playingPids);
        GbaLog.debug("VirtualLightControllerImpl", "setAudioServerStateCallback: audio server down");
        if (!VirtualLightController.playingPids.isEmpty()) {
            // Report every playing app as stopped
            for (Integer pid : new ArrayList<>(VirtualLightController.playingPids.keySet())) {
                this.controller.audioFeatureCallback.onCallback("TrackState:pid=" + pid + ";streamType=3;playState=0;", null);
            }
        }
    }

    @Override
    public void onAudioServerUp() {
        GbaLog.debug("VirtualLightControllerImpl", "setAudioServerStateCallback: audio server up");
    }
}
