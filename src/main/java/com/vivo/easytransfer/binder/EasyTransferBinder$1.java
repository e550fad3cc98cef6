/*
 * Forwards transfer progress events from a ProgressCallBack to the remoteCallback held by the
 * enclosing EasyTransferBinder. Each of the four methods checks remoteCallback for null on every
 * call, so events are dropped while no remote listener is set. Each also catches RemoteException,
 * so a failed cross-process call is printed and logged instead of reaching the code that reports
 * progress.
 */
package com.vivo.easytransfer.binder;

import android.os.RemoteException;

import com.vivo.easytransfer.chunk.ProgressCallBack;

import vivo.util.VLog;

class EasyTransferBinder$1 implements ProgressCallBack {
    /**
     * This is the enclosing binder, and remoteCallback is read from it on each event, so a later
     * change of listener takes effect at once.
     */
    final EasyTransferBinder this$0;

    EasyTransferBinder$1(EasyTransferBinder this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onStart(int totalPackage) {
        if (this.this$0.remoteCallback != null) {
            try {
                this.this$0.remoteCallback.onStart(totalPackage);
            } catch (RemoteException e) {
                e.printStackTrace();
                VLog.d("EasyTransferBinder", "progressCallBack onStart() called with: code = [" + totalPackage + "]");
            }
        }
    }

    @Override
    public void onFinish(int code) {
        if (this.this$0.remoteCallback != null) {
            try {
                this.this$0.remoteCallback.onFinish(code);
            } catch (RemoteException e) {
                e.printStackTrace();
                VLog.d("EasyTransferBinder", "onFinish() called with: code = [" + code + "]");
            }
        }
    }

    @Override
    public void onProgressCount(long totalNumber, long curSize) {
        if (this.this$0.remoteCallback != null) {
            try {
                this.this$0.remoteCallback.onProgressCount(totalNumber, curSize);
            } catch (RemoteException e) {
                e.printStackTrace();
                VLog.d("EasyTransferBinder", "onProgressCount() called with: totalCount = [" + totalNumber + "], currentCount = [" + curSize + "]");
            }
        }
    }

    @Override
    public void onProgressSize(long totalNumber, long curSize) {
        if (this.this$0.remoteCallback != null) {
            try {
                this.this$0.remoteCallback.onProgressSize(totalNumber, curSize);
            } catch (RemoteException e) {
                e.printStackTrace();
                VLog.d("EasyTransferBinder", "onProgressSize() called with: totalSize = [" + totalNumber + "], currentSize = [" + curSize + "]");
            }
        }
    }
}
