/*
 * Receives broadcasts in one of two modes fixed at construction. Mode 0 belongs to the drawing
 * service and mirrors screen on/off into its isGestureViewAdded flag. Any other mode, such as the
 * 1 set by the application constructor, handles app-wide actions. A config update goes to
 * ConfigManager, a locale change clears the cached app info list, and the crash-test and
 * low-memory actions are only logged.
 */
package com.vivo.globalanimation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import app.animation.ConfigManager;
import app.animation.FunctionConfig;
import app.animation.GbaLog;

class AppBroadcastReceiver extends BroadcastReceiver {

    /**
     * Holds either the DrawingService (mode 0) or the application (mode 1). The mode 0 branch
     * casts it to DrawingService, so a receiver built with mode 0 needs a DrawingService wrapper.
     */
    final Object wrapper;

    /**
     * 场景
     */
    public int mode;

    public AppBroadcastReceiver(ContextWrapper cw, int mode) {
        this.mode = mode;
        wrapper = cw;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0: {
                try {
                    String action = intent.getAction();
                    if (action != null) {
                        if (Intent.ACTION_SCREEN_ON.equals(action)) {
                            ((DrawingService) wrapper).isGestureViewAdded = true;
                        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                            ((DrawingService) wrapper).isGestureViewAdded = false;
                        }
                    }
                } catch (Exception e) {
                    // A failing cast or field write is logged and swallowed, so onReceive does not
                    // throw for it.
                    GbaLog.errorDetailed("DrawingService", " mBroadcastReceiver Exception: ", e);
                }
            }
            break;
            default: {
                try {
                    String action = intent.getAction();
                    GbaLog.debug("GlobalAnimationApplication", "onReceive action = " + action);
                    if ("com.vivo.globalanimation.action.CRASH_TEST".equals(action)) {
                        // nothing to do for the crash test action
                    } else if ("com.vivo.daemonService.bratavo.update_finish_broadcast_globalanimation".equals(action)) {
                        ConfigManager.handleConfigBroadcast(intent);
                    } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                        // Clearing the cached list drops entries that were built under the old
                        // locale.
                        FunctionConfig.appInfoList = null;
                    } else if ("com.vivo.rms.action.ENTER_LOW_MEM_SCENE".equals(action)) {
                        GbaLog.debug("GlobalAnimationApplication", "low mem kill self");
                    }
                } catch (Exception e) {
                    GbaLog.errorDetailed("GlobalAnimationApplication", "Intent getAction Error!", e);
                }
            }
            break;
        }
    }

    public AppBroadcastReceiver(GlobalAnimationApplication application, EmptyStubOne marker) {
        mode = 1;
        wrapper = application;
    }

}
