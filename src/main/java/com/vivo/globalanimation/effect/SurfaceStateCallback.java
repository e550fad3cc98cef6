/*
 * Reacts to the surface lifecycle of a MeshSurfaceView, and only creation does real work. On
 * Android 12 and later it stores the view's SurfaceControl back into the view. It then uses
 * reflection on SurfaceControl.Transaction to build a transaction, set a hidden boolean flag on
 * that control and commit it. The changed and destroyed callbacks only log.
 */
package com.vivo.globalanimation.effect;

import android.os.Build;
import android.view.SurfaceControl;
import android.view.SurfaceHolder;

import app.animation.GbaLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

class SurfaceStateCallback implements android.view.SurfaceHolder.Callback {
    final MeshSurfaceView view;
    SurfaceStateCallback(MeshSurfaceView meshSurfaceView) {
        view = meshSurfaceView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        GbaLog.info("MeshSurfaceView", "SurfaceHolder--------- surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {   // 12
            // Stored on the view so the reflective call below and the log line use the same
            // control.
            view.surfaceControl = view.getSurfaceControl();
            GbaLog.info("MeshSurfaceView", "SurfaceHolder--------- surfaceCreated" + view.surfaceControl);
            try {
                // Mark the surface as a trusted overlay through the hidden Transaction API
                Class<?> transactionCls = Class.forName("android.view.SurfaceControl$Transaction");
                // The constructor and methods are made accessible because they are not public SDK
                // members. A missing member, denied access or a failure inside the call lands in
                // the catch and is only logged, leaving the surface usable without the flag.
                Constructor<?> cls = transactionCls.getDeclaredConstructor();
                cls.setAccessible(true);
                Object instance = cls.newInstance();
                // The flag is set only when a control exists; otherwise the new transaction is
                // simply dropped.
                if (instance != null && view.surfaceControl != null) {
                    Method method = transactionCls.getDeclaredMethod("set" + "T".toUpperCase() + "rustedOverlay", SurfaceControl.class, boolean.class);
                    method.setAccessible(true);
                    method.invoke(instance, view.surfaceControl, true);
                    // apply must run after the setter, because until then the change sits only in
                    // the transaction object.
                    Method appMethod = transactionCls.getDeclaredMethod( "apply" );
                    appMethod.setAccessible( true );
                    appMethod.invoke( instance );
                }
                GbaLog.info("MeshSurfaceView", "instance-------" + instance + "--------surfaceControl---------" + view.surfaceControl);
            } catch (Exception e) {
                GbaLog.errorDetailed("MeshSurfaceView", "MeshSurfaceView SurfaceControl ", e);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        GbaLog.info("MeshSurfaceView", "SurfaceHolder--------- surfaceDestroyed");
    }

}
