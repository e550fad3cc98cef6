package com.vivo.globalanimation.widget;

/**
 * Releases the current frame drawable, then replays the current index, with background unless
 * transparentBackground is set.
 */
class FadePreviewResetTask implements Runnable {
    final FadePreviewView view;
    FadePreviewResetTask(FadePreviewView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if(view.frameDrawable != null) {
            view.frameDrawable.stop();
            view.frameDrawable.release();
            view.frameDrawable = null;
        }
        view.playPreview(view.currentIndex,!view.transparentBackground);
    }
}
