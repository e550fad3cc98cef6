/*
 * Adapts the ProgressCallBackWithEncrypt interface to the same remoteCallback that
 * EasyTransferBinder holds, so one remote listener serves both callback styles. onStart and
 * onFinish forward unchanged. onProgressEncryptNot is sent as onProgressCount and
 * onProgressEncryptOnly as onProgressSize, with both long arguments passed through. A null
 * remoteCallback drops the event, and a RemoteException is caught, printed and logged rather than
 * thrown back into the transfer code.
 */
package com.vivo.easytransfer.binder;

import android.os.RemoteException;

import com.vivo.easytransfer.chunk.ProgressCallBackWithEncrypt;

import vivo.util.VLog;

class EasyTransferBinder$2 implements ProgressCallBackWithEncrypt {
    final EasyTransferBinder this$0;

    EasyTransferBinder$2(EasyTransferBinder this$0) {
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
    public void onProgressEncryptNot(long totalNumber, long curSize) {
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
    public void onProgressEncryptOnly(long totalNumber, long curSize) {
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
