package com.vivo.globalanimation.widget;

/**
 * Replays the current index with the other visible flag, without releasing the existing drawable
 * first.
 */
class FadePreviewRefreshTask implements Runnable {
    final FadePreviewView view;
    FadePreviewRefreshTask(FadePreviewView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.initDrawable(view.style, !view.visible);
    }
}
