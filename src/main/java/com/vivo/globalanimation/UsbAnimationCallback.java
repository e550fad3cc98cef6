package com.vivo.globalanimation;

import app.animation.GbaLog;
import animation.AnimationListener;

class UsbAnimationCallback implements AnimationListener {
    final DrawingService service;

    UsbAnimationCallback(DrawingService drawingService) {
        this.service = drawingService;
    }

    @Override
    public void onEnd() {
        // At animation end, message -2 goes to the service's main handler. onStart only logs.
        this.service.mainHandler.sendEmptyMessage(-2);
        GbaLog.info("DrawingService", " UsbAnimCallBack onAnimationEnd");
    }

    @Override
    public void onStart() {
        GbaLog.info("DrawingService", "UsbAnimCallBack onAnimationStart");
    }
}
