/*
 * When the end-call listener fires, sends the shared musicPlaying flag as "isMusicPlaying" in
 * animation request 9 through the CommunicationManager singleton. The controller argument is not
 * stored.
 */
package app.lighteffect;

import animation.EndCallListener;

import com.vivo.globalanimation.CommunicationManager;

import java.util.HashMap;

class MusicStateReporter implements EndCallListener {

    MusicStateReporter(VirtualLightController controller) {
    }

    @Override
    public void onEndCall() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("isMusicPlaying", String.valueOf(VirtualLightController.musicPlaying));
        CommunicationManager.getInstance().drawAnimation(9, paramsMap, true, false);
    }
}
