/*
 * Widens the tap area of the activity's mColorCustomView by padding pixels on each side and
 * installs it as a TouchDelegate on view.
 */
package com.vivo.globalanimation.settings;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

class ColorViewTouchDelegateRunnable implements Runnable {
    final LightEffectStyleSettingsActivity activity;
    final int padding;
    final View view;

    ColorViewTouchDelegateRunnable(LightEffectStyleSettingsActivity activity, int padding, View view) {
        this.activity = activity;
        this.padding = padding;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Enlarge the touch area of the color view by the padding on every side
        Rect rect = new Rect();
        // The hit rect is in the parent's coordinates, the frame a TouchDelegate on that parent
        // expects. With padding 10, (100,200,150,250) becomes (90,190,160,260).
        this.activity.mColorCustomView.getHitRect(rect);
        rect.top -= this.padding;
        rect.bottom += this.padding;
        rect.left -= this.padding;
        rect.right += this.padding;
        this.view.setTouchDelegate(new TouchDelegate(rect, this.activity.mColorCustomView));
    }
}
