/*
 * Hands messages to a SyriToDrawing that is held only weakly, so a queued message cannot keep the
 * drawing alive; once it has been collected, messages are dropped. One code passes audio data to
 * updateUI, and the other stops the virtual light and reports the stop.
 */
package app.syrito;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class DrawingHandler extends Handler {
    WeakReference<SyriToDrawing> drawingRef;

    DrawingHandler(SyriToDrawing drawing) {
        drawingRef = new WeakReference<>(drawing);
    }

    @Override
    public void handleMessage(Message msg) {
        SyriToDrawing drawing = drawingRef.get();
        if (drawing == null) {
            return;
        }

        // 257: new audio data, 258: stop the light
        switch (msg.what) {
            case 257:
                // arg1 and obj are passed on unchanged; the sender must put a short[] in obj or
                // the cast throws.
                drawing.updateUI(msg.arg1, (short[]) msg.obj);
                break;
            case 258:
                drawing.sceneManager.stopVirtualLight("SyriToDrawing$MSG_STOP_LIGHT",true);
                drawing.notifyListener("SyriToDrawing$MSG_STOP_LIGHT");
                drawing.sceneManager.notifyContentState("SyriToDrawing$MSG_STOP_LIGHT",false);
                break;
        }
    }
}
