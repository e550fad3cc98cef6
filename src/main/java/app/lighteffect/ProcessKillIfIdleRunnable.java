/*
 * Waits 130 seconds and then kills the app's own process, unless the backup handler's active flag
 * is set by then. If the sleep is interrupted, the error is logged and the check runs at once.
 */
package app.lighteffect;

import android.os.Process;

import app.animation.GbaLog;

class ProcessKillIfIdleRunnable implements Runnable {
    final GlobalAnimationBackupHandler handler;

    ProcessKillIfIdleRunnable(GlobalAnimationBackupHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(130000L);
        } catch (InterruptedException ex) {
            GbaLog.errorDetailed("BackupHandlerImpl", "Thread sleep error", ex);
        }
        if (!this.handler.active) {
            Process.killProcess(Process.myPid());
        }
    }
}
