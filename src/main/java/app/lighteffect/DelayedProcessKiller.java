/*
 * Kills the app's own process after a two-second pause. If the sleep is interrupted, the error is
 * logged and the kill still happens at once.
 */
package app.lighteffect;

import android.os.Process;

import app.animation.GbaLog;

class DelayedProcessKiller implements Runnable {

    DelayedProcessKiller(GlobalAnimationBackupHandler handler) {
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException ex) {
            GbaLog.errorDetailed("BackupHandlerImpl", "Thread sleep error", ex);
        }
        Process.killProcess(Process.myPid());
    }
}
