/*
 * Per-tick check installed on UpdateScheduler while a call rings. Silence or a filter ends the
 * incoming light, and a screen that is neither on (2) nor dozing (3) schedules doze and forces the
 * display on. Otherwise the animator restarts, with the content state true only in doze.
 */
package app.syrito;

import app.animation.UpdateCallback;

class IncomingUpdateCallback implements UpdateCallback {
    final IncomingScene scene;

    IncomingUpdateCallback(IncomingScene scene) {
        this.scene = scene;
    }

    @Override // app.animation.UpdateCallback
    public void update() {
        if (IncomingScene.isSilence(this.scene) || this.scene.isFilter()) {
            IncomingScene.incomingEnd(this.scene);
        } else if (this.scene.screenState != 2 && this.scene.screenState != 3) {
            this.scene.sceneManager.setContentState("IncomingScene$update2", true);
            this.scene.sceneManager.scheduleDoze();
            this.scene.sceneManager.setForceDisplayStateOn(true, "virtual_light$update2", true);
        } else {
            this.scene.sceneManager.setContentState("IncomingScene$update1", this.scene.screenState == 3);
            this.scene.startAnimator();
        }
    }
}
