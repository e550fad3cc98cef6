/*
 * Tracks the binding to the protect service that feeds DrawingCallback. On connect, it stores the
 * interface in the service, sets musicPlaying, and registers the drawing listener on the executor
 * rather than in the callback itself. On disconnect, it unregisters, clears the interface, and
 * schedules the service to stop 10 seconds later through message -99.
 */
package com.vivo.globalanimation;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import animation.IProtectService;
import app.animation.GbaLog;

class DrawingServiceConnection implements ServiceConnection {

    /**
     * 主服务对象
     */
    final DrawingService service;

    DrawingServiceConnection(DrawingService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder bindService) {
        GbaLog.info("DrawingService", "onServiceConnected");
        service.musicPlaying = true;
        IProtectService drawingInterface;
        if (bindService == null) {
            drawingInterface = null;
        } else {
            // use the local implementation when in the same process, otherwise a remote proxy
            IInterface localInterface = bindService.queryLocalInterface("com.vivo.globalanimation.IDrawingInterface");
            drawingInterface = localInterface instanceof IProtectService
                    ? (IProtectService) localInterface : new DrawingServiceProxy(bindService);
        }
        // The interface is stored before the task is queued, because RegisterListenerTask reads it
        // from the service when it runs.
        service.iDrawingInterface = drawingInterface;
        service.executorService.execute(new RegisterListenerTask(this));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        GbaLog.info("DrawingService", "onServiceDisconnected");
        try {
            if (service.iDrawingInterface != null) {
                service.iDrawingInterface.unregisterCallback(service.drawingListener);
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("DrawingService", "unregisterListener", e);
        }
        service.iDrawingInterface = null;
        // The 10 s stop is scheduled even when there was no interface to unregister, and
        // also when unregistering throws.
        service.mainHandler.sendEmptyMessageDelayed(-99, 10000L);
    }

}
