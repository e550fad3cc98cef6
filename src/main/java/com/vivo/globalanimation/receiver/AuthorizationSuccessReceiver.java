/*
 * Logs the action of each broadcast it receives and compares it with a fixed action string. Any
 * exception while reading the intent, such as one from a null intent, is caught and logged, so it
 * does not escape onReceive.
 */
package com.vivo.globalanimation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.animation.GbaLog;

public class AuthorizationSuccessReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            GbaLog.debug("AuthorizationSuccessReceiver", " AuthorizationSuccessReceiver  " + intent.getAction());
            boolean isAuthorizationBroadcast = "com.vivo.globalanimation.receiver.AUTHORIZATIO".equals(intent.getAction());
        } catch (Exception e) {
            GbaLog.errorDetailed("AuthorizationSuccessReceiver","Intent getAction Error!", e);
        }
    }
}
