/*
 * Draws a scrolling, tinted wave bitmap mirrored left and right, driven by two infinite animators
 * played together. startAnimation or setAudioLevel decodes the bitmap once, scales it to the view
 * height and starts a 1.5 s and a 2 s animator. onDraw then draws two stacked copies on each side.
 * If either start call comes before the view has a width, pendingStart defers it to onSizeChanged,
 * which replays it through startAnimation. release cancels the animators and frees the bitmap, so
 * the next start decodes it again.
 */
package com.vivo.globalanimation.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.vivo.globalanimation.R;

import app.animation.ColorMatrixUtils;

public class SilentView extends BaseCommonView {
    private int viewWidth;
    private Paint strokePaint;
    private Paint bitmapPaint;
    private Bitmap bitmap;
    ColorMatrix colorMatrix;
    // Tint matrix for setHsvMatrix: colour channels come from the offsets only, alpha is kept.
    float[] colorMatrixValues = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0};
    private ColorMatrixColorFilter colorFilter;
    private Matrix drawMatrix;
    private float scaleX,scaleY;
    int viewHeight;
    private int bitmapHeight;
    float offsetY = 0;
    private ValueAnimator moveAnimator,alphaAnimator;
    int drawState = 0;
    private android.animation.AnimatorSet animatorSet = null;
    private boolean initialized = false;
    private boolean pendingStart = false;
    /**
     * Draws one copy of the wave and a second copy 1.5 view heights below it, rebuilding the
     * matrix from scratch each call. Example with view height 200 and bitmap height 100:
     * translating by 50 puts the bitmap at 50..150, and scaling by 2 about y=100 stretches it to
     * 0..200. As offsetY runs toward -1.5 view heights, the lower copy moves up into the place of
     * the first.
     */
    private void drawLayer(Canvas canvas) {
        // Refreshes the filter from colorMatrix on every draw, before the paint uses it.
        ColorMatrixUtils.applyFilterMatrix(colorFilter, colorMatrix);
        bitmapPaint.setColorFilter(colorFilter);

        //每次重新设定matrix，避免累积的情况
        drawMatrix.setTranslate(0, (viewHeight - bitmapHeight) / 2.0F);
        drawMatrix.postScale(scaleX, scaleY, 0, viewHeight / 2);

        //按动画偏移量纵向平移
        drawMatrix.postTranslate(0, offsetY);
        canvas.drawBitmap(bitmap, drawMatrix, bitmapPaint);


        //下方衔接的第二份
        drawMatrix.postTranslate(0, viewHeight * 1.5F);
        canvas.drawBitmap(bitmap, drawMatrix, bitmapPaint);
    }
    /**
     * Called by every constructor. It leaves initialized false, so the first start call decodes
     * and measures the bitmap.
     */
    private void initPaints() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(10);
        strokePaint.setColor(0xff1edfc0);

        strokePaint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.NORMAL));
        // 初始化颜色矩阵
        colorMatrix = new ColorMatrix();
        colorFilter = new ColorMatrixColorFilter(colorMatrix);

        drawMatrix = new Matrix();
        initialized = false;
    }

    public SilentView(Context context) {
        super(context, null);
        initPaints();
    }

    public SilentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SilentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
    /**
     * Cancels the running set and drops it, so the animatorSet guard in the start methods no
     * longer blocks a restart. Recycling the bitmap and clearing initialized make the next start
     * decode it again, and onDraw draws nothing while bitmap is null.
     */
    @Override
    public void release(){

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        animatorSet = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        initialized = false;

    }

    /**
     * initState is not used. A non-null animatorSet means an animation is already running, so
     * repeated calls do nothing until release.
     */
    @Override
    public void startAnimation(int initState) {
        if (animatorSet != null) { // 动画正在执行
            return; // 直接返回，不响应新的事件
        }

        // viewWidth is set only in onSizeChanged, so zero means the view has not been sized yet,
        // and only the request is recorded.
        if (viewWidth == 0) {
            // View 尺寸未初始化，等待 onSizeChanged 后再启动
            pendingStart = true;
            return;
        }

        // 初始化 AnimatorSet（确保尺寸已获取）
        animatorSet = new android.animation.AnimatorSet();

        if (!initialized) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.silent_wave);
            int bWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            // Fits the bitmap height to the view height on both axes: a view 300 high and a bitmap
            // 150 high give a scale of 2.
            scaleY = viewHeight / (float) bitmapHeight;
            scaleX = scaleY;
            initialized = true;
        }

        // 垂直平移动画
        moveAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Kind 1 takes the branch of ViewUpdateListener that sets offsetY to value × viewHeight ×
        // -1.5 and invalidates, so each 1.5 s pass scrolls by the spacing between the two copies.
        moveAnimator.addUpdateListener(new ViewUpdateListener(this, 1));
        moveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        moveAnimator.setInterpolator(new LinearInterpolator());
        moveAnimator.setDuration(1500);

        alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        alphaAnimator.addUpdateListener(new SilentRotateListener(this));
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(2000);

        animatorSet.playTogether(moveAnimator, alphaAnimator);
        animatorSet.start();
    }
    /**
     * Draws the layer once as is and once mirrored. scale(-1, 1) followed by translate(-viewWidth,
     * 0) maps x to viewWidth - x, so the mirrored copy stays inside the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(bitmap == null)
            return;

            // 原始方向
            canvas.save();
            drawLayer(canvas);
            canvas.restore();
            // 水平翻转
            canvas.save();
            canvas.scale(-1f, 1f);
            canvas.translate(-viewWidth, 0);
            drawLayer(canvas);
            canvas.restore();
    }
    /**
     * rms is ignored. This starts the same set as startAnimation but with other update listeners,
     * and whichever start method runs first owns animatorSet while the other returns early. A
     * request deferred from here is later replayed through startAnimation, not through this
     * method.
     */
    @Override
    public void setAudioLevel(int rms) {
        if (animatorSet != null) {
            return;
        }

        if (viewWidth == 0) {
            pendingStart = true;
            return;
        }

        animatorSet = new android.animation.AnimatorSet();

        if (!initialized) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.silent_wave);
            int bWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            scaleY = viewHeight / (float) bitmapHeight;
            scaleX = scaleY;
            initialized = true;
        }

        moveAnimator = ValueAnimator.ofFloat(0f, 1f);
        moveAnimator.addUpdateListener(new SilentOffsetListener(this));
        moveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        moveAnimator.setInterpolator(new LinearInterpolator());
        moveAnimator.setDuration(1500);

        alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        alphaAnimator.addUpdateListener(new ViewUpdateListener2(this, 2));
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(2000);

        animatorSet.playTogether(moveAnimator, alphaAnimator);
        animatorSet.start();
    }
    @Override
    public void updateState(int kind) {}
    @Override
    public void setWaveData(short[] data) {
    }
    /**
     * A request deferred by either start method is replayed through startAnimation with state 0
     * once the new size is known.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // 尺寸确定后，如果有暂停的启动请求，现在执行
        if (pendingStart) {
            startAnimation(0);
            pendingStart = false;
        }
    }
}
