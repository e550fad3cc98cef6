/*
 * Starts a background load of the remote configuration when an update-finished broadcast names the
 * virtual light config as its first identifier. Broadcasts with no extras, missing or empty
 * identifiers, or a different first identifier do nothing. Later identifiers are not checked. A
 * wrong extra type or any other exception is caught and logged.
 */
package com.vivo.globalanimation.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.animation.GbaLog;

import java.util.Arrays;

public class RemoteConfigReceiver extends BroadcastReceiver {

    /**
     * Created along with the receiver, so it is bound to the looper of the thread that constructs
     * it; loader threads post their results here.
     */
    RemoteConfigHandler handler = new RemoteConfigHandler(null);

    @Override
    @SuppressLint({"SecDev_Perf_05", "SecDev_Quality_DR_15"})
    public void onReceive(Context context, Intent intent) {
        try {
            if ("com.vivo.daemonService.bratavo.update_finish_broadcast_VirtualLight".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                String[] keys = (String[]) bundle.get("identifiers");
                if (keys == null || keys.length == 0) {
                    return;
                }

                GbaLog.debug("RemoteConfigReceiver", "identifiers: " + Arrays.toString(keys));
                if ("virtual_light_config".equals(keys[0])) {
                    // Keeps the query off the thread running onReceive; each matching broadcast
                    // starts its own thread.
                    new Thread(new RemoteConfigLoader(this, context)).start();
                }
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("RemoteConfigReceiver", "Intent getExtras error!", e);
        }
    }
}
