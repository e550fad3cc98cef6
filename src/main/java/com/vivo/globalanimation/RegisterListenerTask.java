/*
 * Registers the service's drawingListener with the bound interface on the executor. If a
 * disconnect has cleared the interface before the task runs, nothing is registered, and a
 * RemoteException is only logged.
 */
package com.vivo.globalanimation;

import android.os.RemoteException;

import app.animation.GbaLog;

class RegisterListenerTask implements Runnable {

    /**
     * 服务连接器
     */
    final DrawingServiceConnection connection;

    RegisterListenerTask(DrawingServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            if (connection.service.iDrawingInterface != null) {
                connection.service.iDrawingInterface.registerCallback(connection.service.drawingListener);
            }
        } catch (RemoteException e) {
            GbaLog.errorDetailed("DrawingService", "registerListener", e);
        }
    }

}
