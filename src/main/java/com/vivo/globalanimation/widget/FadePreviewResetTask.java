package com.vivo.globalanimation.widget;

/**
 * Releases the current frame drawable, then replays the current style with the other visible
 * flag, so the on and off frames take turns.
 */
class FadePreviewResetTask implements Runnable {
    final FadePreviewView view;
    FadePreviewResetTask(FadePreviewView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if(view.drawable != null) {
            view.drawable.stop();
            view.drawable.release();
            view.drawable = null;
        }
        view.initDrawable(view.style, !view.visible);
    }
}
