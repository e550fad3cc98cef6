package com.vivo.globalanimation.widget;

/**
 * Replays the current index without releasing the existing drawable first.
 */
class FadePreviewRefreshTask implements Runnable {
    final FadePreviewView view;
    FadePreviewRefreshTask(FadePreviewView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.initDrawable(view.style, view.visible);
    }
}
