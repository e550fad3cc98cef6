package app.lighteffect;

import android.media.AudioManager;

import app.animation.GbaLog;

import java.util.ArrayList;

class AudioServerStateListener extends AudioManager.AudioServerStateCallback {
    final VirtualLightControllerImpl controller;

    AudioServerStateListener(VirtualLightControllerImpl controller) {
        this.controller = controller;
    }

    @Override
    public void onAudioServerDown() {
        GbaLog.debug("VirtualLightControllerImpl", "mPlayingAppList:" + VirtualLightControllerImpl.mPlayingAppList);
        GbaLog.debug("VirtualLightControllerImpl", "setAudioServerStateCallback: audio server down");
        // Every tracked pid is reported as stopped when the audio server goes down.
        if (!VirtualLightControllerImpl.mPlayingAppList.isEmpty()) {
            // Report every playing app as stopped
            for (Integer pid : new ArrayList<>(VirtualLightControllerImpl.mPlayingAppList.keySet())) {
                // Each entry becomes a TrackState string with streamType=3 and playState=0; the
                // second argument is null.
                this.controller.mAudioFeatureCallback.onCallback("TrackState:pid=" + pid + ";streamType=3;playState=0;", null);
            }
        }
    }

    @Override
    public void onAudioServerUp() {
        GbaLog.debug("VirtualLightControllerImpl", "setAudioServerStateCallback: audio server up");
    }
}
