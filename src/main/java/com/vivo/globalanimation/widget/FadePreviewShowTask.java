/*
 * Posted runnable that plays the frame sequence for one stored style index, with the visible flag
 * set.
 */
package com.vivo.globalanimation.widget;

class FadePreviewShowTask implements Runnable {
    final FadePreviewView view;
    final int index;
    FadePreviewShowTask(FadePreviewView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void run() {
        view.initDrawable(index, true);
    }
}
