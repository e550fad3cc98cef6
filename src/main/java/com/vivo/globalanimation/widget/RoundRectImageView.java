/*
 * Clips an image view to a rounded rectangle, but only on fold devices whose screen is not tall,
 * and only while setFullScreenEffect has not turned the effect off. The radius comes from the
 * view's styled attributes. It defaults to 22 dp on such fold devices and 12 dp elsewhere. onDraw
 * builds the clip path from that radius before the image is drawn.
 */
package com.vivo.globalanimation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.globalanimation.R;

import app.animation.VivoUtils;
import app.animation.GbaLog;

public class RoundRectImageView extends AppCompatImageView {

    /**
     * Field initialisers run after the superclass constructor, so getContext() is already set
     * here.
     */
    private float cornerRadius = VivoUtils.dpToPx(getContext(), 12);
    private float defaultCornerRadius = VivoUtils.dpToPx(getContext(), 22);

    private Path clipPath;

    private boolean fullScreenEffect;


    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        VivoUtils.dpToPx(getContext(), 15);

        clipPath = new Path();

        // 读取自定义属性
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundRectImageView);

        // 33 is the platform's night-yes flag combined with the normal UI type. The result is only
        // logged below.
        boolean isNightMode = getContext().getApplicationContext().getResources().getConfiguration().uiMode == 33;
        // 如果属性里配了 cornerRadius，就用属性的；
        if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen()) {
            // Reads index 0 of the styleable array; the default applies when the attribute is
            // absent.
            cornerRadius = a.getDimension(0, defaultCornerRadius);
        } else {
            GbaLog.debug("RoundRectImageView","是否是夜间模式:" + isNightMode);
            cornerRadius = a.getDimension(0, cornerRadius);
        }

        // The TypedArray is recycled once the radius has been read, returning it to the platform's
        // pool.
        a.recycle();

        app.animation.ReflectHelper.setNightMode(this, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!fullScreenEffect && VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen()) {
            // Clipping is skipped when either measured side is no larger than the radius.
            if (getMeasuredWidth() > cornerRadius && getMeasuredHeight() > cornerRadius) {
                clipPath.reset();
                // Straight edges join quadratic curves whose control point is the true corner, so
                // each corner bends over the radius length.
                clipPath.moveTo(cornerRadius, 0);
                clipPath.lineTo(getMeasuredWidth() - cornerRadius, 0);
                clipPath.quadTo(getMeasuredWidth(), 0, getMeasuredWidth(), cornerRadius);
                clipPath.lineTo(getMeasuredWidth(), getMeasuredHeight() - cornerRadius);
                clipPath.quadTo(getMeasuredWidth(), getMeasuredHeight(), getMeasuredWidth() - cornerRadius, getMeasuredHeight());
                clipPath.lineTo(cornerRadius, getMeasuredHeight());
                clipPath.quadTo(0, getMeasuredHeight(), 0, getMeasuredHeight() - cornerRadius);
                clipPath.lineTo(0, cornerRadius);
                clipPath.quadTo(0, 0, cornerRadius, 0);
                // The clip is set before super.onDraw so the image is drawn only inside the path.
                canvas.clipPath(clipPath);

            }
        }
        super.onDraw(canvas);
    }

    /**
     * true turns the rounded clip off from the next onDraw on.
     */
    public void setFullScreenEffect(boolean isFullScreenEffect) {
        this.fullScreenEffect = isFullScreenEffect;
    }
}
