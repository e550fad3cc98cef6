/*
 * Image view that keeps drawing when the normal draw throws, for example on a recycled bitmap. The
 * exception is logged and a default app icon is shown in its place. The icon loader and the
 * fallback bitmap are fetched lazily on the first failure and kept, so later failures reuse the
 * same bitmap.
 */
package com.vivo.globalanimation.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.animation.AppIconLoader;
import app.animation.GbaLog;

public class CommonImageView extends AppCompatImageView {
    private Context context;

    private AppIconLoader iconLoader;

    private Bitmap fallbackBitmap = null;


    public CommonImageView(Context context) {
        super(context);
        this.context = context;
    }

    public CommonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CommonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception exception) {

            GbaLog.errorDetailed("CommonImageView", "catch error of trying to use a recycled bitmap !!!", exception);
            // The default icon is requested once per view; every later failure sets the cached
            // bitmap again.
            if (this.fallbackBitmap == null) {
                if (this.iconLoader == null) {
                    this.iconLoader = AppIconLoader.getInstance();
                }
                this.fallbackBitmap = this.iconLoader.getDefaultIcon(this.context);
            }
            // setImageBitmap replaces the failing image, so the next draw uses the fallback rather
            // than the bitmap that threw.
            setImageBitmap(this.fallbackBitmap);
        }
    }
}
