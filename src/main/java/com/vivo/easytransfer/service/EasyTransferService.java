/*
 * Bound service that gives every client the same EasyTransferBinder, built in the constructor with
 * a reference back to this service. It marks that binder as cancelled once clients unbind.
 */
package com.vivo.easytransfer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.easytransfer.binder.EasyTransferBinder;

public class EasyTransferService extends Service {
    private static final String TAG = "EasyTransferService ";

    private EasyTransferBinder binder;

    public EasyTransferService() {
        binder = new EasyTransferBinder();
        binder.setService(this);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        binder.cancelled = true;
        return super.onUnbind(intent);
    }
}
