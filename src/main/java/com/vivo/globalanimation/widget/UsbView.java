/*
 * Hosts an ImageView, inside an inner FrameLayout, that plays a USB frame animation chosen by a
 * style ID. init reads the stored style, builds a drawable limited to one loop and sizes the image
 * view to its first frame; onAttachedToWindow then shows and starts it. startAnim recycles and
 * rebuilds the drawable in preview mode, without the loop limit, and plays it at once.
 * onDetachedFromWindow releases the drawable, so reattaching alone plays nothing until startAnim
 * builds a new one. onLayout rotates, mirrors and offsets the image for the display rotation, then
 * resizes it at most once per layoutDone reset for foldable, flip second-display, preview or
 * narrow screens.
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

import androidx.appcompat.app.StringBuilderUtils;
import androidx.appcompat.widget.LogHelper;

import com.vivo.globalanimation.R;

import app.animation.GbaLog;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;
import app.animation.frame.AnimationCallback;
import app.animation.frame.FrameAnimationDrawable;
import animation.AnimationConstants;
import animation.AnimationListener;
import animation.LogUtil;

public class UsbView extends FrameLayout {

    private static final String TAG = "UsbView";

    /**
     * Set through setIsPreview. It skips the foldable layout paths and changes the offset used at
     * 180° rotation.
     */
    private boolean isPreview;

    /**
     * Only stored and cleared here. setCallback ignores null, so clearCallback is the only way to
     * unset it.
     */
    AnimationListener callback;

    private Context context;

    private ViewGroup container;

    /**
     * True after startAnim. It drops the one-loop limit in initDrawable and forces the preview
     * scaling in onLayout, and it is reset on detach.
     */
    private boolean fromPreview = false;

    /**
     * Intrinsic size of frame 0 of the current style, used both for the layout params and for the
     * rotation offsets.
     */
    private int drawableWidth = 0;
    private int drawableHeight = 0;
    private ImageView imageView;
    private AnimationCallback frameListener;
    private int screenWidth = 0;
    //预览图动效缩放比例
    private float previewScale = 0.6035f;
    /**
     * Scale applied on a flip device's display 1.
     */
    private float fieldScale = 0.67f;
    /**
     * Lets the size adjustments in onLayout run only once; without it, every layout pass triggered
     * by setLayoutParams would apply the params again. startAnim and detach clear it.
     */
    private boolean layoutDone = false;
    // 当前的动效ID数组
    private int[] frameIds= AnimationConstants.effectIdsPrimary;

    FrameAnimationDrawable animDrawable = null;

    public UsbView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public UsbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public UsbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public UsbView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super (context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    /**
     * Always builds a new drawable, but with style -1 it sets no frames, delay or callback, and
     * frameIds keeps its old value. Style 3000 and unknown styles use the primary set at 17 ms per
     * frame, and 3001 and 3002 use 34 ms. When frame 0's size differs from the cached size, the
     * image view's params are resized to match.
     */
    private void initDrawable(int usbStyle) {
        GbaLog.debug(TAG, "initDrawable, style = " + usbStyle);
        animDrawable = new FrameAnimationDrawable();
        if (usbStyle != -1) {
            switch (usbStyle) {
                case 3000:
                    frameIds = AnimationConstants.effectIdsPrimary;
                    animDrawable.setFrameDelay(17);
                    break;
                case 3001:
                    frameIds = AnimationConstants.effectIdsSecondary;
                    animDrawable.setFrameDelay(34);
                    break;
                case 3002:
                    frameIds = AnimationConstants.effectIdsTertiary;
                    animDrawable.setFrameDelay(34);
                    break;
                default:
                    frameIds = AnimationConstants.effectIdsPrimary;
                    animDrawable.setFrameDelay(17);
                    break;
            }
            LogHelper.appendAndLog(StringBuilderUtils.newBuilder("mFrameIds.length = "), frameIds.length, TAG);
            animDrawable.setFrames(context, frameIds);


            if(!fromPreview) {
                //帧动画循环一次
                animDrawable.setLoopLimit(1);
            }

            animDrawable.setCallback(frameListener);
            boolean resetImageView = false;
            // Layout follows the size of frame 0 only.
            Drawable frame = getResources().getDrawable(frameIds[0], null);
            int newWidth = frame.getIntrinsicWidth();
            int newHeight = frame.getIntrinsicHeight();
            if(drawableWidth != newWidth) {
                drawableWidth = newWidth;
                resetImageView = true;
            }
            if(drawableHeight != newHeight) {
                drawableHeight = newHeight;
                resetImageView = true;
            }
            // imageView is still null when init calls this, because it is created afterwards; init
            // then sizes it itself.
            if(imageView != null && resetImageView) {
                //中间区域绘制动效
                LayoutParams imageViewLayoutParams = (LayoutParams) imageView.getLayoutParams();
                imageViewLayoutParams.width = drawableWidth;
                imageViewLayoutParams.height = drawableHeight;
                imageViewLayoutParams.gravity = Gravity.CENTER|Gravity.BOTTOM;
                imageView.setLayoutParams(imageViewLayoutParams);
            }
        }
    }

    public void setCallback(AnimationListener callback) {
        if (callback != null) {
            this.callback = callback;
        }
    }

    /**
     * Order matters here: frameListener must exist before initDrawable hands it to the drawable,
     * and frameIds must be chosen before frame 0 is measured. With style -1 the default primary
     * set is measured. The drawable built here is not shown yet; onAttachedToWindow attaches and
     * starts it.
     */
    public void init() {
        VivoUtils.setAnimationFrameDelay(getContext());
        frameListener = new UsbFrameCallback(this);
        container = new FrameLayout(context);
        addView(container);

        int animatorIDs = SettingsUtils.getUsbStyle(context);
        if(-1 != animatorIDs) {
            initDrawable(animatorIDs);
        }
        Drawable frame = getResources().getDrawable(frameIds[0], null);
        int newWidth = frame.getIntrinsicWidth();
        int newHeight = frame.getIntrinsicHeight();
        drawableWidth = newWidth;
        drawableHeight = newHeight;

        GbaLog.debug(TAG, StringBuilderUtils.newBuilder("init, mDrawableWidth = ").append(drawableWidth)
                .append(", mDrawableHeight = ").append(drawableHeight).toString());
        //中间区域绘制动效
        imageView = new ImageView(context, null);
        LayoutParams imageViewLayoutParams = new LayoutParams(
                drawableWidth, drawableHeight);
        imageViewLayoutParams.gravity = Gravity.CENTER|Gravity.BOTTOM;
        container.addView(imageView, imageViewLayoutParams);

        app.animation.ReflectHelper.setNightMode(this, 0);
    }

    /**
     * Nulling animDrawable makes later attach and detach calls skip the drawable until
     * initDrawable builds a new one.
     */
    public void recycle() {
        GbaLog.info(TAG, "recycle");
        if(animDrawable != null) {
            animDrawable.stop();
            animDrawable.release();
            if(imageView!=null){
                imageView.setImageDrawable(null);
            }
            animDrawable = null;
        }
    }

    public void clearCallback() {
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * fromPreview is set before the rebuild so that initDrawable skips the one-loop limit.
     * Clearing layoutDone lets the next layout pass apply the preview scale.
     */
    public void startAnim(int style) {
        fromPreview = true;
        layoutDone = false;
        GbaLog.info(TAG, "startAnim styleId = " + style);
        recycle();
        initDrawable(style);
        if(animDrawable != null) {
            if(imageView != null) {
                imageView.setImageDrawable(animDrawable);
                animDrawable.start3();
            }
        }
    }

    /**
     * Starts whichever drawable init or startAnim left. After a detach animDrawable is null, so
     * reattaching alone starts nothing.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GbaLog.debug(TAG, "onAttachedToWindow");
        if(animDrawable != null) {
            if(imageView != null) {
                imageView.setImageDrawable(animDrawable);
            }
            animDrawable.start3();
        }
    }

    /**
     * Frees the frames when the view leaves the window. The preview and layout flags are reset
     * only if a drawable existed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GbaLog.debug(TAG, "onDetachedFromWindow");
        if(animDrawable != null) {
            animDrawable.stop();
            animDrawable.release();

            if(imageView!=null){
                imageView.setImageDrawable(null);
            }

            animDrawable = null;
            fromPreview = false;
            layoutDone = false;
        }
    }

    /**
     * On a changed layout it first orients the image for the display rotation. Then at most one
     * resize runs per layoutDone reset, the first match among foldable non-wide (not preview),
     * flip display 1, and preview or narrow screen.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        screenWidth = getWidth();
        int screenHeight =  getHeight();
        // Margin that puts the image's centre at three quarters of the width: width 2000 and
        // drawable width 400 give 1500 - 200 = 1300. Only the foldable resize uses it.
        int marreinLeft = (int)((screenWidth * 0.75) - (drawableWidth/2));
        if(changed) {
            // Without a display, rotation stays 0 and no transform is applied.
            Display display = getDisplay();
            int rotation = 0;
            if (display != null) {
                rotation = display.getRotation();
            }

            if(VivoUtils.isDeviceFold() && !VivoUtils.isAspectRatioWide(context) && !isPreview){ //折叠屏且非宽屏比例时
                switch (rotation) {
                    case Surface.ROTATION_0:
                        break;
                    case Surface.ROTATION_90:
                        imageView.setScaleY(-1);
                        imageView.setRotation(90);
                        // Example at 90° on a foldable: width 2000 and drawable height 400 give
                        // 500 - 200 = 300.
                        imageView.setTranslationX((screenWidth / 4) - (drawableHeight / 2));
                        imageView.setTranslationY(-((screenHeight * 3) - drawableHeight) / 4f);
                        break;
                    case Surface.ROTATION_180:
                        imageView.setRotation(180);
                        imageView.setScaleY(1);
                        imageView.setTranslationX(-(screenWidth/2));
                        imageView.setTranslationY(-(screenHeight - drawableHeight));
                        break;
                    case Surface.ROTATION_270:
                        imageView.setScaleY(-1);
                        imageView.setRotation(270);
                        imageView.setTranslationX(-((screenWidth * 3 / 4) - (drawableHeight / 2)));
                        imageView.setTranslationY(-((screenHeight / 2 - drawableHeight)/2));
                        break;
                }
            } else {
                switch (rotation) {
                    case Surface.ROTATION_0:
                        break;
                    case Surface.ROTATION_90:
                        imageView.setScaleY(-1);
                        imageView.setRotation(90);
                        // Example: width 1080 and drawable height 400 give (1080 - 200) / 2 = 440.
                        imageView.setTranslationX((screenWidth - drawableHeight / 2) / 2F);
                        imageView.setTranslationY(-(screenHeight - drawableHeight) / 2F);
                        break;
                    case Surface.ROTATION_180:
                        imageView.setRotation(180);
                        imageView.setScaleY(1);
                        // A preview moves up by the height minus half the drawable height minus
                        // the preview USB dimension, instead of by the full drawable height.
                        if(isPreview) {
                            imageView.setTranslationY(-(screenHeight - (drawableHeight / 2) -
                                    (int)getResources().getDimension(R.dimen.view_preview_usb_y)));
                        }else {
                            imageView.setTranslationY(-(screenHeight - drawableHeight));
                        }
                        break;
                    case Surface.ROTATION_270:
                        imageView.setScaleY(-1);
                        imageView.setRotation(270);
                        imageView.setTranslationX(-(screenWidth - drawableHeight / 2) / 2F);
                        imageView.setTranslationY(-(screenHeight - drawableHeight)/2F);
                        break;
                }
            }

            StringBuilder b = new StringBuilder();
            b.append("UsbView onLayout");
            b.append(" changed:"+changed +", screenWidth:"+screenWidth+", screenHeight:"+screenHeight  + ", rotation:"+rotation);
            b.append(", mDrawableHeight: " + drawableHeight + ", mDrawableWidth:");
            LogHelper.appendAndLog(b, drawableWidth, TAG);
        }
        LogUtil.appendAndLog(StringBuilderUtils.newBuilder("isFromPreView=").append(fromPreview).append(" , isOnLayout=")
                .append(layoutDone).append(", mIsPreview: "), isPreview, TAG);

        if(!isPreview) {
            // On a foldable that is not wide, the image is anchored to the bottom at marreinLeft
            // instead of being centred.
            if(VivoUtils.isDeviceFold() && !VivoUtils.isAspectRatioWide(context) && !layoutDone) {
                layoutDone = true;
                LayoutParams imageViewLayoutParams = (LayoutParams) imageView.getLayoutParams();
                imageViewLayoutParams.width = drawableWidth;
                imageViewLayoutParams.height = drawableHeight;
                imageViewLayoutParams.setMargins(marreinLeft,0,0,0);
                imageViewLayoutParams.gravity = Gravity.BOTTOM;
                imageView.setLayoutParams(imageViewLayoutParams);
            }
        }

        // On a flip device's display 1 the image shrinks to 67% of the frame: 400 × 300 becomes
        // 268 × 201.
        if (VivoUtils.isDeviceFlip() && VivoUtils.getCurrentDisplayId(context) == 1
                && !layoutDone) {
            GbaLog.debug(TAG, "UsbView in fild small screen");
            layoutDone = true;
            LayoutParams imageViewLayoutParams = (LayoutParams) imageView.getLayoutParams();
            imageViewLayoutParams.width = (int)(drawableWidth * fieldScale);
            imageViewLayoutParams.height = (int)(drawableHeight * fieldScale);
            imageViewLayoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
            imageView.setLayoutParams(imageViewLayoutParams);
        }

        // Preview mode, or a width no larger than the base dimension, scales the image by
        // previewScale: a width of 400 becomes (int)(400 × 0.6035) = 241.
        float baseScreenSize = getResources().getDimension(R.dimen.float_window_greater_base_width);
        if(fromPreview || screenWidth <= baseScreenSize) {
            if(!layoutDone){
                layoutDone = true;
                GbaLog.debug(TAG, "In preview model");
                if (screenWidth < 558) {
                    GbaLog.debug(TAG, "scale 71%");
                    previewScale = 0.6035f;
                }
                LayoutParams imageViewLayoutParams = (LayoutParams) imageView.getLayoutParams();
                imageViewLayoutParams.width = (int)(drawableWidth * previewScale);
                imageViewLayoutParams.height = (int)(drawableHeight * previewScale);
                imageViewLayoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
                imageView.setLayoutParams(imageViewLayoutParams);
            }
        }
    }

    /**
     * Read in onLayout; the rotation offsets are recomputed only on a layout pass whose changed
     * flag is true.
     */
    public void setIsPreview(boolean b) {
        isPreview = b;
    }
}
