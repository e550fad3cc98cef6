/*
 * Keeps the drawing it acts on and, when the countdown expires, changes that drawing's fields
 * directly before calling its reportData.
 */
package app.syrito;

import android.content.Intent;
import android.os.SystemClock;
import android.view.Display;

import app.animation.CountDownCallback;
import app.animation.GbaLog;
import app.light.VisualizerAudioManager;

/**
 * Countdown callback for SyriToDrawing. On expiry it marks the drawing timed out, stops audio
 * and the timer, broadcasts a stop, stops the light and reports.
 */
class TimeoutListener implements CountDownCallback {
    final SyriToDrawing drawing;

    TimeoutListener(SyriToDrawing drawing) {
        this.drawing = drawing;
    }

    @Override
    public void onTimeOut() {
        // startTime must come from SystemClock.elapsedRealtime for this duration to mean anything.
        GbaLog.debug("SyriToDrawing", "show animation duration: " + (SystemClock.elapsedRealtime() - drawing.startTime));

        drawing.timedOut = true;
        VisualizerAudioManager.getInstance().setEnabled("SyriToDrawing$onTimeOut",false);
        // Cleared before the reportData call at the end of this method.
        drawing.reportSent = false;
        drawing.timer.stopCountDown();
        Intent intent = new Intent();
        intent.setAction("com.vivo.globalanimation.receiver.STOP_MUSIC_SCENE");
        intent.putExtra("from", "SyriToDrawing$onTimeOut");
        intent.putExtra("timeOut", "true");
        drawing.context.sendBroadcast(intent);
        drawing.sceneManager.stopVirtualLight("SyriToDrawing$onTimeOut",true);
        drawing.levelSmoother.reset();

        // Content is reported inactive only when the screen is in STATE_DOZE; other states skip
        // this step.
        if (drawing.screenState == Display.STATE_DOZE) {
            drawing.sceneManager.notifyContentState("SyriToDrawing$onTimeOut",false);
        }

        drawing.reportData();
    }
}
