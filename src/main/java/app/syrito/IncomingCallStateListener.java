/*
 * Receives call-state changes for IncomingScene and maps them onto its start and end. Ringing
 * starts the incoming animation unless isFilter blocks it, while off-hook and idle both end it. It
 * writes firstIn and callState directly on the scene.
 */
package app.syrito;

import android.telephony.PhoneStateListener;

import app.animation.GbaLog;
import animation.LogUtil;

import com.vivo.globalanimation.CommunicationManager;

class IncomingCallStateListener extends PhoneStateListener {
    final IncomingScene scene;

    IncomingCallStateListener(IncomingScene scene) {
        this.scene = scene;
    }

    @Override // android.telephony.PhoneStateListener
    public void onCallStateChanged(int callState, String incomingNumber) {
        super.onCallStateChanged(callState, incomingNumber);
        LogUtil.appendAndLog(new StringBuilder("onCallStateChanged->state: ").append(callState).append(", isFirstIn = "),
                this.scene.firstIn, "IncomingScene");
        // The idle state delivered right after registering is ignored
        if (this.scene.firstIn && callState == 0) {
            this.scene.firstIn = false;
            return;
        }
        // Any first event other than idle clears firstIn and is then handled normally.
        this.scene.firstIn = false;
        this.scene.callState = callState;
        // A filtered ringing call only resets the content state. No animation starts, and
        // callState stays 1.
        if (this.scene.isFilter() && this.scene.callState == 1) {
            this.scene.sceneManager.setContentState("IncomingScene$PhoneStateListener1", false);
        } else if (this.scene.callState != 0) {
            if (this.scene.callState == 1) {
                GbaLog.debug("IncomingScene", "receive CALL_STATE_RINGING");
                CommunicationManager.getInstance().setInCallAllowed(true);
                IncomingScene.incomingStart(this.scene);
            } else if (this.scene.callState == 2) {
                GbaLog.debug("IncomingScene", "receive CALL_STATE_OFFHOOK");
                IncomingScene.incomingEnd(this.scene);
            }
        } else {
            GbaLog.debug("IncomingScene", "receive CALL_STATE_IDLE");
            // Idle is stored as -1, the same value the scene starts with.
            this.scene.callState = -1;
            IncomingScene.incomingEnd(this.scene);
        }
    }
}
