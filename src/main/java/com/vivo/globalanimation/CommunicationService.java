/*
 * Bound service whose binder is a CommunicationServiceStub built around this instance. Once
 * clients unbind, it tears down drawing-side state through the CommunicationManager singleton: it
 * cancels the checks for the current animation style, marks the drawing process as not live and
 * clears the callback. lock, animationManager and callbackList have package visibility for use
 * outside this class.
 */
package com.vivo.globalanimation;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import animation.AnimationManager;
import animation.IEffectService;
import app.animation.GbaLog;

public class CommunicationService extends Service {
    private static final String TAG = "CommunicationService";

    @SuppressLint({"SecDev_Intent_01", "SecDev_Quality_DR_6"})
    private DrawingInterfaceStub binder = new CommunicationServiceStub(this);

    final Object lock = new Object();
    volatile AnimationManager animationManager;
    volatile RemoteCallbackList<IEffectService> callbackList = new RemoteCallbackList<>();

    /**
     * Style 1 cancels the effect notify and incoming checks, and style 2 cancels the virtual
     * notify and in-call checks. Any other value, including 0 before the application sets the
     * static field, cancels nothing.
     */
    public void refreshAnimationState() {
        int animationStyle = GlobalAnimationApplication.animationStyle;
        if (animationStyle == 1) {
            CommunicationManager.getInstance().cancelEffectNotifyCheck();
            CommunicationManager.getInstance().cancelEffectIncomingCheck();
        } else if (animationStyle == 2) {
            CommunicationManager.getInstance().cancelVirtualNotifyCheck();
            CommunicationManager.getInstance().cancelInCallCheck();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Return the DrawingInterfaceStub object
        GbaLog.info(TAG, "onBind ");
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GbaLog.debug(TAG, "onDestroy");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        GbaLog.info(TAG, "onUnbind");
        refreshAnimationState();
        CommunicationManager.getInstance().setDrawingProcLive(false);
        CommunicationManager.getInstance().clearCallback();
        return super.onUnbind(intent);
    }
}
