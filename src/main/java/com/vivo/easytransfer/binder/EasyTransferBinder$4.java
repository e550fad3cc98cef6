/*
 * Runnable for an untyped backup: it initialises transferHandler with the application context and
 * 2, then calls onBackup with progressCallBack. A null handler, a false onInit or any thrown
 * Exception ends with progressCallBack.onFinish(-1).
 */
package com.vivo.easytransfer.binder;

class EasyTransferBinder$4 implements Runnable {
    final EasyTransferBinder this$0;

    EasyTransferBinder$4(EasyTransferBinder this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        try {
            if (this.this$0.transferHandler == null || !this.this$0.transferHandler.onInit(this.this$0.context.getApplicationContext(), 2)) {
                this.this$0.progressCallBack.onFinish(-1);
            } else {
                this.this$0.transferHandler.onBackup(this.this$0.progressCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.this$0.progressCallBack.onFinish(-1);
        }
    }
}
