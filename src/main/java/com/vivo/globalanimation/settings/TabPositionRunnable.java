package com.vivo.globalanimation.settings;

/**
 * Posted to the effect-style RecyclerView, so initTabPositionSelected runs after its pending
 * layout pass.
 */
public final class TabPositionRunnable implements Runnable {
    public final LightEffectRestoreRunnable owner;
    @Override
    public final void run() {
        owner.activity.initTabPositionSelected();
    }
    public TabPositionRunnable(LightEffectRestoreRunnable owner) {
        this.owner = owner;
    }
}
