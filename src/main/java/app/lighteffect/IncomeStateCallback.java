package app.lighteffect;

import android.hardware.devicestate.DeviceState;
import android.hardware.devicestate.DeviceStateManager;

import animation.AnimationCancelListener;

import app.animation.GbaLog;

/**
 * The owner's type depends on the role. onCancel needs an EffectHandler and onDeviceStateChanged a
 * LightEffectController; any other owner throws ClassCastException.
 */
class IncomeStateCallback implements DeviceStateManager.DeviceStateCallback, AnimationCancelListener {
    final Object owner;
    public IncomeStateCallback(Object obj) {
        this.owner = obj;
    }

    @Override
    public void onCancel() {
        // Clears the in-call sync flag and drops any pending message 8.
        LightEffectController.inCallSync = false;
        ((EffectHandler) this.owner).controller.handler.removeMessages(8);
        GbaLog.debug("LightEffectControllerImpl", " MSG_ADD_SYNC_INCALL UpdateIncomeStatus ");
    }

    @Override
    public void onDeviceStateChanged(DeviceState state) {
        ((LightEffectController) this.owner).onDeviceStateChanged(state.getIdentifier());
    }
}
