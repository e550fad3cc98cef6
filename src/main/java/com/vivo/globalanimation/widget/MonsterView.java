/*
 * Plays a frame animation built from AnimationConstants.MONSTER_FRAMES in an ImageView placed
 * inside an inner FrameLayout. init, run by every constructor, builds that view tree and a
 * FrameAnimationDrawable wired to a MonsterFrameCallback. onAttachedToWindow starts the drawable,
 * while onDetachedFromWindow and recycle stop it, release it and drop the reference. onLayout
 * gives the image the portrait shape of the view and, in landscape, rotates, flips and shifts it
 * to fit. Once the drawable field is null, no later attach starts anything unless init runs again.
 */
package com.vivo.globalanimation.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.LogHelper;

import animation.AnimationConstants;
import animation.AnimationListener;
import app.animation.frame.AnimationCallback;
import app.animation.frame.FrameAnimationDrawable;
import app.animation.GbaLog;
import app.animation.VivoUtils;

public class MonsterView extends FrameLayout {
    private static final String TAG = "MonsterView";
    /**
     * Resource ids handed to the drawable as its frames; init reads frameIds[0], so the array must
     * not be empty.
     */
    private int[] frameIds = AnimationConstants.MONSTER_FRAMES;
    private ImageView imageView;
    private ViewGroup container;
    private Context context;
    private AnimationCallback callback;
    FrameAnimationDrawable drawable = null;
    AnimationListener animationListener;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int drawableWidth = 0;
    private int drawableHeight = 0;

    public MonsterView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MonsterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MonsterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setAnimationListener(AnimationListener listener) {
        // A null listener is ignored; clearAnimationListener is the way to drop the current one.
        if (listener != null) {
            animationListener = listener;
        }
    }

    public void init() {
        GbaLog.info(TAG, "init");
        app.animation.ReflectHelper.setNightMode(this, 0);
        VivoUtils.setAnimationFrameDelay(getContext());
        callback = new MonsterFrameCallback(this);
        container = new FrameLayout(context);
        addView(container);

        // The first frame's intrinsic size gives the image view its starting layout size, which
        // onLayout later replaces.
        Drawable firstDrawable = getResources().getDrawable(frameIds[0], null);
        drawableWidth = firstDrawable.getIntrinsicWidth();
        drawableHeight = firstDrawable.getIntrinsicHeight();
        imageView = new ImageView(context, null);
        LayoutParams lp = new LayoutParams(drawableWidth,
                drawableHeight);
        // Bottom-centred gravity anchors the image; the landscape translation in onLayout is
        // worked out from this position.
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        container.addView(imageView, lp);
        drawable = new FrameAnimationDrawable();
        // 添加帧
        drawable.setFrames(context, frameIds);
        drawable.setFrameDelay(33);
        drawable.setLoopLimit(1);
        drawable.setThreadCount(1);
        drawable.setCallback(callback);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Same teardown as onDetachedFromWindow; afterwards the drawable is null, so
     * onAttachedToWindow has nothing to start.
     */
    public void recycle() {
        GbaLog.debug(TAG, "recycle");
        if (drawable != null) {
            drawable.stop();
            drawable.release();
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
            drawable = null;
        }
    }

    public void clearAnimationListener() {
        if (animationListener != null) {
            animationListener = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GbaLog.debug(TAG, "onAttachedToWindow");
        if (drawable != null) {
            if (imageView != null) {
                imageView.setImageDrawable(drawable);
            }
            // The drawable is bound to the image view again before start3, so it shows on every
            // attach while it still exists.
            drawable.start3();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GbaLog.debug(TAG, "onDetachedFromWindow");
        if (drawable != null) {
            drawable.stop();
            drawable.release();
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
            drawable = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();

            // The image always takes the portrait size; in landscape it is rotated below
            LayoutParams imageViewContainerLayoutParams
                    = (LayoutParams) imageView.getLayoutParams();

            // Width takes the shorter side and height the longer. A 2400x1080 landscape view gives
            // the image 1080x2400, and a square view takes the else branch with equal sides.
            if (viewHeight > viewWidth) {
                imageViewContainerLayoutParams.width = viewWidth;
                imageViewContainerLayoutParams.height = viewHeight;
            } else {
                imageViewContainerLayoutParams.width = viewHeight;
                imageViewContainerLayoutParams.height = viewWidth;
            }

            imageView.setLayoutParams(imageViewContainerLayoutParams);
            if (viewHeight < viewWidth) {
                int rotation = Surface.ROTATION_0;
                Display display = getDisplay();
                if (display != null) {
                    rotation = display.getRotation();
                }
                switch (rotation) {
                    case Surface.ROTATION_90:
                        GbaLog.debug(TAG, "ROTATION_90");
                        imageView.setRotation(90);
                        imageView.setScaleY(-1);
                        // Rotation turns the image about its centre, but bottom gravity leaves
                        // that centre at viewHeight - viewWidth/2. Adding (viewWidth -
                        // viewHeight)/2 moves it to viewHeight/2. For a 2400x1080 view: 1080 -
                        // 1200 = -120, plus 660 gives 540.
                        imageView.setTranslationY((-viewHeight + viewWidth) / 2f);
                        break;
                    case Surface.ROTATION_270:
                        GbaLog.debug(TAG, "ROTATION_270");
                        imageView.setRotation(270);
                        imageView.setScaleY(-1);
                        imageView.setTranslationY((-viewHeight + viewWidth) / 2f);
                        break;
                    // ROTATION_0 and ROTATION_180, including the fallback when there is no
                    // display, leave any earlier rotation, scale and translation as they were.
                    default:
                        break;
                }
            } else {
                // Portrait and square layouts clear the landscape transform.
                imageView.setRotation(0);
                imageView.setScaleY(1);
                imageView.setTranslationY(0);
            }
            LogHelper.appendAndLog(new StringBuilder().append("MonsterView onLayout changed:").append(changed)
                    .append(", screenWidth:").append(viewWidth).append(", screenHeight:"), viewHeight, TAG);
        }
    }
}
