package app.syrito;

import app.animation.UpdateScheduler;

/**
 * Kind 0 expects an IncomingScene target. Any other kind casts the target to SyriToDrawing.
 */
class DelayedAction implements Runnable {
    public final int kind;
    final Object target;

    public DelayedAction(BaseScene scene, int kind) {
        this.kind = kind;
        this.target = scene;
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (this.kind) {
            case 0:
                UpdateScheduler.getInstance().setListener(((IncomingScene) this.target).callback);
                return;
            default:
                ((SyriToDrawing) this.target).lastScreenState = -1;
                return;
        }
    }
}
