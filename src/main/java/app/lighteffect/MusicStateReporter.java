package app.lighteffect;

import animation.ConfirmClickListener;

import com.vivo.globalanimation.CommunicationManager;

import java.util.HashMap;

/**
 * Keeps no reference to the controller; reads its static playing flag when run.
 */
class MusicStateReporter implements ConfirmClickListener {

    MusicStateReporter(VirtualLightControllerImpl controller) {
    }

    @Override
    public void reportMusicState() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("isMusicPlaying", String.valueOf(VirtualLightControllerImpl.mIsMusicPlaying));
        // Sends the playing flag as text under the key isMusicPlaying.
        CommunicationManager.getInstance().drawAnimation(9, paramsMap, true, false);
    }
}
