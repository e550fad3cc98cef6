/*
 * Runnable that starts a typed backup with the encrypt-aware callback: it initialises
 * transferHandler with the application context and 2, then calls onBackup with val$type. A null
 * handler skips onInit, and that case, a false onInit or any Exception reports onFinish(-1) on
 * progressCallBackWithEncrypt.
 */
package com.vivo.easytransfer.binder;

class EasyTransferBinder$3 implements Runnable {
    final EasyTransferBinder this$0;
    final int val$type;

    EasyTransferBinder$3(EasyTransferBinder this$0, int type) {
        this.this$0 = this$0;
        this.val$type = type;
    }

    @Override
    public void run() {
        try {
            if (this.this$0.transferHandler == null || !this.this$0.transferHandler.onInit(this.this$0.context.getApplicationContext(), 2)) {
                this.this$0.progressCallBackWithEncrypt.onFinish(-1);
            } else {
                this.this$0.transferHandler.onBackup(this.this$0.progressCallBackWithEncrypt, this.val$type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.this$0.progressCallBackWithEncrypt.onFinish(-1);
        }
    }
}
