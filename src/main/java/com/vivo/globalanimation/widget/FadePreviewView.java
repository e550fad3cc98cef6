/*
 * Previews an animation style inside a fixed-size ImageView child. startAnim clears earlier state,
 * then either runs initDrawable at once for style -1 or shows an empty placeholder and posts a
 * show task 500 ms later. Styles 4000, 4001 and 4002 build a FrameAnimationDrawable that plays one
 * pass of a frame set chosen by the visible flag. Style -1 draws a rounded rect with a DST_IN
 * paint and re-posts a refresh task every 1000 ms. recycle cancels all posted tasks and releases
 * the drawable, and detaching from the window calls it.
 */
package com.vivo.globalanimation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.LogHelper;

import com.vivo.globalanimation.R;

import animation.AnimationConstants;
import app.animation.GbaLog;
import app.animation.VivoUtils;
import app.animation.frame.AnimationCallback;
import app.animation.frame.FrameAnimationDrawable;

public class FadePreviewView extends FrameLayout {
    private AnimationCallback callback;
    /**
     * Default frame sets; initFrameAnimation overwrites both for each supported style.
     */
    private int[] frameIds = AnimationConstants.bounceIds;
    private int[] altFrameIds = AnimationConstants.fadeIds;
    ImageView imageView = null;
    private RectF bounds = null;
    private Paint paint = null;
    /**
     * Child and rounded-rect size, read from dimension resources in init.
     */
    private int drawableWidth = 0;
    private int drawableHeight = 0;
    /**
     * Corner radius for the rounded rect, taken from a dimension resource in every constructor.
     */
    private int cornerRadius;
    /**
     * -1 means the None style, the one drawn with the rounded rect rather than frames.
     */
    int style = -1;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Posted tasks, each created lazily and each removed and nulled in recycle so none outlives
     * the preview.
     */
    private Runnable refreshTask = null;
    Runnable resetTask = null;
    private Runnable showTask = null;
    FrameAnimationDrawable drawable = null;
    boolean visible = true;

    private Context context;



    public FadePreviewView(Context context) {
        super(context);
        this.context = context;
        this.cornerRadius = (int) getContext().getResources().getDimension(R.dimen.preview_circle_width_half);
        init();
    }

    public FadePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.cornerRadius = (int) getContext().getResources().getDimension(R.dimen.preview_circle_width_half);
        init();
    }

    public FadePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.cornerRadius = (int) getContext().getResources().getDimension(R.dimen.preview_circle_width_half);
        init();
    }

    public FadePreviewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        this.cornerRadius = (int) getContext().getResources().getDimension(R.dimen.preview_circle_width_half);
        init();
    }

    /**
     * Records style and visible, then dispatches by style. Unknown styles return with nothing
     * drawn, but the fields are still updated.
     */
    final void initDrawable(int style, boolean visible) {
        this.visible = visible;
        this.style = style;
        GbaLog.debug("FadePreviewView", "initDrawable, style = " + style);
        switch (style) {
            case 4000:
            case 4001:
            case 4002:
                initFrameAnimation(style, visible);
                return;
            case -1:
                // Bounds are built once at drawable size and kept until recycle clears them;
                // onDraw uses them as the signal to draw the rect.
                if (this.bounds == null) {
                    this.bounds = new RectF(0.0f, 0.0f, (float) this.drawableWidth, (float) this.drawableHeight);
                }
                if (this.refreshTask == null) {
                    this.refreshTask = new FadePreviewRefreshTask(this);
                }
                // With DST_IN the paint alpha scales what is already drawn in the rect, so 255
                // keeps it and 0 clears it. Hidden mode also shows the empty placeholder image.
                if (visible) {
                    this.paint.setAlpha(255);
                    this.imageView.setImageDrawable(null);
                } else {
                    this.paint.setAlpha(0);
                    this.imageView.setImageDrawable(getContext().getDrawable(R.drawable.preview_empty));
                }
                GbaLog.debug("FadePreviewView", "repeat for None style!");
                Runnable runnable = this.refreshTask;
                if (runnable != null) {
                    // Removing first keeps a single refresh pending, so repeated calls do not
                    // stack 1000 ms callbacks.
                    removeCallbacks(runnable);
                    postDelayed(this.refreshTask, 1000);
                }
                postInvalidateOnAnimation();
                return;
            default:
                return;
        }
    }

    private void initFrameAnimation(int style, boolean visible) {
        // Each supported style gets a new drawable with a 34 ms frame delay and its own primary
        // and alternate frame sets.
        switch (style) {
            case 4000:
                this.drawable = new FrameAnimationDrawable();
                this.frameIds = AnimationConstants.pulseIds;
                this.altFrameIds = AnimationConstants.rippleIds;
                this.drawable.setFrameDelay(34);
                break;
            case 4001:
                this.drawable = new FrameAnimationDrawable();
                this.frameIds = AnimationConstants.bounceIds;
                this.altFrameIds = AnimationConstants.fadeIds;
                this.drawable.setFrameDelay(34);
                break;
            case 4002:
                this.drawable = new FrameAnimationDrawable();
                this.frameIds = AnimationConstants.slideIds;
                this.altFrameIds = AnimationConstants.zoomIds;
                this.drawable.setFrameDelay(34);
                break;
        }
        if (this.drawable != null) {
            if (this.resetTask == null) {
                this.resetTask = new FadePreviewResetTask(this);
            }
            LogHelper.appendAndLog(androidx.appcompat.app.StringBuilderUtils.newBuilder("mFrameIds.length = "), this.frameIds.length, "FadePreviewView");
            // visible picks the primary frames and otherwise the alternate set, e.g. style 4000
            // plays pulseIds when visible and rippleIds when not.
            if (visible) {
                this.drawable.setFrames(this.context, this.frameIds);
            } else {
                this.drawable.setFrames(this.context, this.altFrameIds);
            }
            // One loop only; the listener created in init receives the drawable's callbacks.
            this.drawable.setLoopLimit(1);
            this.drawable.setCallback(this.callback);
            FrameAnimationDrawable frameDrawable = this.drawable;
            if (frameDrawable != null) {
                ImageView imageView2 = this.imageView;
                if (imageView2 != null) {
                    // Transparent background so only the frames show, and playback starts only
                    // once the drawable is inside the ImageView.
                    imageView2.setBackgroundColor(0);
                    this.imageView.setImageDrawable(frameDrawable);
                    this.drawable.start3();
                }
            }
        }
    }

    public void init() {
        // The frame delay setup and night mode call run before any child exists, and init runs
        // from every constructor after cornerRadius is set.
        VivoUtils.setAnimationFrameDelay(getContext());
        app.animation.ReflectHelper.setNightMode(this, 0);
        this.drawableWidth = (int) getResources().getDimension(R.dimen.preview_animation_width_new);
        this.drawableHeight = (int) getResources().getDimension(R.dimen.preview_animation_height_new);
        GbaLog.debug("FadePreviewView", androidx.appcompat.app.StringBuilderUtils.newBuilder("init, mDrawableWidth = ").append(this.drawableWidth).append(", mDrawableHeight = ").append(this.drawableHeight).toString());
        // Flag 1 is ANTI_ALIAS_FLAG, giving smooth rounded corners; DST_IN makes the rect act as a
        // mask rather than a fill.
        this.paint = new Paint(1);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(-16777216);
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.imageView = new ImageView(this.context, null);
        LayoutParams layoutParams = new LayoutParams(this.drawableWidth, this.drawableHeight);
        // 81 is BOTTOM (80) plus CENTER_HORIZONTAL (1), so the child sits at the bottom center.
        layoutParams.gravity = 81;
        addView(this.imageView, layoutParams);
        // The callback is created once here and reused by every drawable built later.
        this.callback = new FadePreviewFrameListener(this);
    }

    /**
     * Can be called repeatedly: each step checks its field first. The drawable is stopped and
     * released before the ImageView lets go of it.
     */
    public void recycle() {
        GbaLog.debug("FadePreviewView", "recycle");
        if (this.drawable != null) {
            this.drawable.stop();
            this.drawable.release();
            ImageView imageView2 = this.imageView;
            if (imageView2 != null) {
                imageView2.setImageDrawable(null);
            }
            this.drawable = null;
        }
        // Clearing bounds stops onDraw from drawing the rect until style -1 is set up again.
        if (this.bounds != null) {
            this.bounds = null;
        }
        if (this.showTask != null) {
            removeCallbacks(this.showTask);
            this.showTask = null;
        }
        if (this.resetTask != null) {
            removeCallbacks(this.resetTask);
            this.resetTask = null;
        }
        if (this.refreshTask != null) {
            removeCallbacks(this.refreshTask);
            this.refreshTask = null;
        }
    }

    public void startAnim(int style) {
        GbaLog.debug("FadePreviewView", "startAnim styleId = " + style);
        // Earlier drawables and pending tasks are always cleared before a new style starts.
        recycle();
        postInvalidateOnAnimation();
        // Style -1 and a missing ImageView skip the delay and go straight to initDrawable with
        // visible true.
        if (style == -1 || this.imageView == null) {
            if (this.imageView != null) {
                this.imageView.setImageDrawable(null);
            }
            initDrawable(style, true);
            return;
        }
        // Other styles show the empty placeholder first; the show task runs 500 ms later, and
        // recycle removes it if that comes first.
        this.imageView.setImageDrawable(getContext().getDrawable(R.drawable.preview_empty));
        this.showTask = new FadePreviewShowTask(this, style);
        postDelayed(this.showTask, 500);
    }

    @Override // android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GbaLog.debug("FadePreviewView", "onAttachedToWindow");
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GbaLog.debug("FadePreviewView", "onDetachedFromWindow");
        recycle();
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = this.bounds;
        if (rectF != null) {
            // Draws only while bounds exist, which is the style -1 path, with both corner radii
            // set to cornerRadius.
            canvas.drawRoundRect(rectF, (float) this.cornerRadius, (float) this.cornerRadius, this.paint);
        }
    }
}
