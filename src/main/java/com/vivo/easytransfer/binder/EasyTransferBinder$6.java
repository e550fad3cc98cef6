/*
 * Runnable for an untyped restore: it initialises transferHandler with the application context and
 * 3, then calls onRestore with progressCallBack. A null handler, a false onInit or any thrown
 * Exception ends with progressCallBack.onFinish(-1).
 */
package com.vivo.easytransfer.binder;

class EasyTransferBinder$6 implements Runnable {
    final EasyTransferBinder this$0;

    EasyTransferBinder$6(EasyTransferBinder this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        try {
            if (this.this$0.transferHandler == null || !this.this$0.transferHandler.onInit(this.this$0.context.getApplicationContext(), 3)) {
                this.this$0.progressCallBack.onFinish(-1);
            } else {
                this.this$0.transferHandler.onRestore(this.this$0.progressCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.this$0.progressCallBack.onFinish(-1);
        }
    }
}
