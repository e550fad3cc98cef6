/*
 * Turns one broadcast action into a call on the ActionCallback given to setListener. Broadcasts
 * with other actions, or ones that arrive before a listener is set, are ignored. Exceptions thrown
 * by the callback itself are caught and logged along with intent errors.
 */
package com.vivo.globalanimation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.animation.GbaLog;

import callback.ActionCallback;

public class LowPowerModeReceiver extends BroadcastReceiver {

    private ActionCallback listener;

    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if ("com.vivo.globalanimation.receiver.LOW_POWER_MODE".equals(intent.getAction())) {
                if (listener != null) {
                    listener.execute();
                }
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("LowPowerModeReceiver", "Intent getAction Error!", e);
        }
    }
}
