/*
 * Runs an action chosen by type: 0 refreshes a gesture style screen, and any other value handles
 * an effect action on a light effect settings fragment. target must match the type, or the cast
 * throws ClassCastException.
 */
package com.vivo.globalanimation.settings;

import callback.ActionCallback;

public final class StyleActionCallback implements ActionCallback {
    public final int type;
    public final Object target;

    public StyleActionCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void execute() {
        int currentType = this.type;
        Object owner = this.target;
        switch (currentType) {
            case 0:
                GestureStyleSettingsActivity.refreshView((GestureStyleSettingsActivity) owner);
                return;
            default:
                LightEffectSettingsFragment.handleEffectAction((LightEffectSettingsFragment) owner);
                return;
        }
    }
}
