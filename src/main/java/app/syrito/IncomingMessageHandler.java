/*
 * Main-thread side of the incoming-call light. Message 257 carries samples and a 0..100 level and
 * drives the wave and level effects, and 258 stops the light. It reaches the drawing through a
 * weak reference, so messages that arrive after the drawing is collected are dropped.
 */
package app.syrito;

import android.os.Handler;
import android.os.Message;

import app.animation.GbaLog;
import app.animation.SettingsUtils;

import java.lang.ref.WeakReference;

class IncomingMessageHandler extends Handler {
    WeakReference<IncomingSceneDrawing> drawingRef;

    IncomingMessageHandler(IncomingSceneDrawing instance) {
        this.drawingRef = new WeakReference<>(instance);
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        IncomingSceneDrawing instance = this.drawingRef.get();
        if (instance != null) {
            switch (msg.what) {
                case 257:
                    // Level updates are ignored unless the current scene is 2, the scene
                    // incomingStart sets while ringing.
                    if (instance.sceneState.getCurrentScene() != 2) {
                        return;
                    }
                    if (instance.shouldFilter()) {
                        instance.sceneState.stopVirtualLight("IncomingSceneDrawing$MainHandler1", true);
                        instance.sceneState.notifyContentState("IncomingSceneDrawing$MainHandler1", false);
                        return;
                    } else if (instance.incomingEnded) {
                        instance.sceneState.setCurrentScene("IncomingSceneDrawing$IncomingHandler", 1);
                        instance.sceneState.setLastScene("IncomingSceneDrawing$IncomingHandler", 2);
                        instance.sceneState.stopVirtualLight("IncomingSceneDrawing$MainHandler3", true);
                        instance.sceneState.notifyContentState("IncomingSceneDrawing$MainHandler3", false);
                        return;
                    } else {
                        int level = msg.arg1;
                        short[] data = (short[]) msg.obj;
                        instance.sceneState.notifyContentState("IncomingSceneDrawing$MSG_UPDATE_VIEW1", false);
                        int mode = SettingsUtils.getIncomingAnimation(instance.context);
                        // A negative animation setting means no effect is drawn, although the
                        // content state was already reset above.
                        if (mode < 0) {
                            return;
                        }
                        // Both effects use the same mode: the wave is drawn from the samples and
                        // the level from arg1.
                        instance.sceneState.startVirtualLightByWave(data, mode, false, false);
                        instance.sceneState.startVirtualLightByLevel(level, mode, false);
                        return;
                    }
                case 258:
                    GbaLog.debug("IncomingSceneDrawing", "receive MSG_STOP_LIGHT");
                    instance.sceneState.stopVirtualLight("IncomingSceneDrawing$MSG_STOP_LIGHT", true);
                    instance.sceneState.notifyContentState("IncomingSceneDrawing$MSG_STOP_LIGHT", false);
                    return;
                default:
                    return;
            }
        }
    }
}
