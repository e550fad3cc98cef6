/*
 * Plays image frames from resource IDs inside an image view; setters configure playback before it
 * starts. setFrameIds records the frame IDs and reads only the first frame's pixel size. onMeasure
 * uses that size for any unconstrained dimension. setThreadCount starts the decoder threads and
 * sizes the pool of decode options. The interval, repeat, paint and listener setters store
 * playback settings. setFrameIds and setThreadCount both refuse to run once decoder threads exist,
 * so frames must be set before the thread count.
 */
package com.vivo.globalanimation.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LogHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;

import app.animation.frame.SequentialFrameAnimationListener;
import app.animation.GbaLog;

public class SequentialFrameView extends AppCompatImageView {

    /*
     * =============================================================================================
     * 变量
     * =============================================================================================
     */

    private static boolean debugBuild = Build.TYPE.equals("eng");

    // 画笔
    private Paint paint = null;
    /**
     * One decode-options object per slot. setThreadCount creates exactly maxThreadCount of them.
     */
    private BitmapFactory.Options[] decodeOptionsArray = null;
    /**
     * The constructor sets inJustDecodeBounds on this object, the BitmapFactory flag for reading
     * only a bitmap's size into outWidth and outHeight.
     */
    private BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
    private long lastFrameTime = 0;
    private long startTime = 0;

    /**
     * Decoder threads receive this weak reference instead of the view, so they don't keep the view
     * reachable.
     */
    private final WeakReference<SequentialFrameView> weakSelf = new WeakReference<>(this);

    private int[] frameIds = null;

    // 总帧数
    private int frameCount = 0;

    // 帧解码线程数
    private int threadCount = 1;

    /**
     * Lower bound on the options pool size; setThreadCount raises it when more threads are
     * requested.
     */
    private int maxThreadCount = 2;

    private int decodeMode = 1;

    private int frameIndex = 0;

    private int frameStep = 0;

    private int frameDelta = 1;

    // 帧解码线程数组
    private FrameDecoderThread[] decodeThreads = null;

    BitmapLoader frameLoader = null;

    private boolean running = false;

    // 上下文
    private Context context = null;

    private Bitmap bitmap = null;

    // 用于指示绘制图片区域属性的变量
    private Rect rectDst = null;

    // 刷新动画间隔（毫秒）
    private int invalidateInterval = 16;
    /**
     * setInvalidateInterval resets this to -16 whenever it replaces the interval.
     */
    private int invalidateCounter = -16;

    // 各帧绘制时间点数组
    private int[] invalidateIntervals = null;

    // 动画重复次数
    private int repeatCount = 0;

    // 动画重复计数
    private int repeatCounter = 0;

    // 动画事件监听器
    private SequentialFrameAnimationListener animationListener = null;

    private long lastInvalidateTime = 0;

    /**
     * Integer.MAX_VALUE means no frame size is known yet. setFrameIds replaces both values with
     * the first frame's size.
     */
    private int measureWidth = Integer.MAX_VALUE;
    private int measureHeight = Integer.MAX_VALUE;

    public SequentialFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.boundsOptions.inJustDecodeBounds = true;
    }

    /**
     * EXACTLY and AT_MOST keep the parent's size, and only UNSPECIFIED switches to the frame size.
     * An unspecified width with a 720-pixel-wide first frame measures 720; with no frames set, it
     * falls back to the spec size.
     */
    private int measureDimension(int measureSpec, boolean isWidth) {
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        // 仅在未指定时限制为图片尺寸
        if (specMode != View.MeasureSpec.EXACTLY && specMode != View.MeasureSpec.AT_MOST) {
            if (isWidth) {
                //宽 为图片宽
                specSize = measureWidth != Integer.MAX_VALUE ? measureWidth : specSize;
            } else {
                //高 为图片高
                specSize = measureHeight != Integer.MAX_VALUE ? measureHeight : specSize;
            }
        }
        return specSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Created once from the first layout's size and kept through later layouts.
        if (rectDst == null) rectDst = new Rect(0, 0, getWidth(), getHeight());
        GbaLog.debug("SequentialFrameView", new StringBuilder("SequentialFrameView onLayout mRectDst").append(rectDst).toString());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure runs first, then its result is overwritten with the frame-based size.
        int width = measureDimension(widthMeasureSpec, true);
        int height = measureDimension(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
        LogHelper.appendAndLog(new StringBuilder("SequentialFrameView onMeasure widthMeasureSpec mode:")
                .append(View.MeasureSpec.getMode(widthMeasureSpec)).append(", specSize:").append(View.MeasureSpec.getSize(widthMeasureSpec))
                .append(", heightMeasureSpec mode:").append(View.MeasureSpec.getMode(heightMeasureSpec)).append(", specSize:").append(
                        View.MeasureSpec.getSize(heightMeasureSpec)).append(", setMeasuredDimension width:").append(width).append(", height:").append(
                                height).append(", mMeasureWidth:").append(measureWidth).append(", mMeasureHeight:"), measureHeight,
                "SequentialFrameView");
    }

    /**
     * 设置一组帧资源ID
     *
     * @param frameIds 帧资源ID的int[]对象
     */
    public void setFrameIds(int[] frameIds) {
        // 如果Android的资源ID对象存在
        if (frameIds != null) {
            // Frames can't change once decoder threads exist, and a missing context leaves every
            // field unchanged.
            if (this.decodeThreads != null)
                return;
            // 如果上下文对象存在
            if (context == null)
                return;
            frameLoader = new BitmapLoader(context, false, false);

            // 帧的总数等于输入的数组的个数
            this.frameIds = frameIds;
            this.frameCount = frameIds.length;
            try {
                // Only frame 0 is decoded, through the bounds-only options, to learn the frame
                // size. An empty array makes frameIds[0] throw, which the catch logs while
                // frameCount stays 0.
                this.bitmap = this.frameLoader.decodeResource(frameIds[0], boundsOptions);
            } catch (Exception e) {
                GbaLog.error("SequentialFrameView", "IOException when setFrameIds ! cause : " + e.getCause());
            }
            this.measureWidth = this.boundsOptions.outWidth;
            this.measureHeight = this.boundsOptions.outHeight;
            GbaLog.debug("SequentialFrameView", new StringBuilder("SequentialFrameView setFrameIds mMeasureWidth:").append(measureWidth).append(", mMeasureHeight:")
                    .append(measureHeight).append(", mBitmap:").append(bitmap).toString());
        }
    }

    /**
     * 设置绘制间隔，该方法会重置变量
     *
     * @param invalidateInterval 动画绘制间隔（单位ms）
     */
    public void setInvalidateInterval(int invalidateInterval) {
        // 动画绘制间隔要大于0
        if (invalidateInterval > 0) {
            // 设置绘制间隔，该方法会重置变量
            this.invalidateInterval = invalidateInterval;
            // A zero or negative interval never reaches here. Otherwise the per-frame array is
            // dropped so the single interval applies again.
            this.invalidateIntervals = null;
            this.invalidateCounter = -16;
        }
    }

    /**
     * 通过数组设置动画延迟（单位ms）
     *
     * @param invalidateIntervalArray 动画绘制间隔（每去单位ms）数组
     */
    public void setInvalidateIntervalFromArray(int[] invalidateIntervalArray) {
        // 动画绘制间隔数组不能为空
        if (invalidateIntervalArray != null) {
            // 如果说动画帧数大于0，并且帧数存在且大于0，并且动画延迟帧数数组的长度与帧数不相等
            if (this.frameCount > 0 && this.frameCount != invalidateIntervalArray.length) {
                // 设置绘制时间点数组为空
                this.invalidateIntervals = null;
                // 直接退出
                return;
            }
            // 否则设置新的绘制时间点数组
            this.invalidateIntervals = invalidateIntervalArray;
            // 清空统一的间隔
            this.invalidateInterval = 16;
        }
    }

    /**
     * 设置画笔
     *
     * @param paint 画笔
     */
    public void setPaint(Paint paint) {
        // 设置画笔
        this.paint = paint;
    }

    /**
     * 设置重复次数
     *
     * @param repeatCount 重复的次数
     */
    public void setRepeatCount(int repeatCount) {
        // 如果小于0，则丢弃到0
        if (repeatCount < 0)
            repeatCount = 0;
        this.repeatCount = repeatCount;
    }

    /**
     * 设置动画状态监听器
     *
     * @param listener 帧动画状态监听器
     */
    public void setSequentialFrameAnimationListener(SequentialFrameAnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * 设置同时开启的帧解码线程数。
     *
     * @param threadCount 帧解码线程数量（线程数小于1或大于8时均不生效）
     */
    public void setThreadCount(int threadCount) {
        // Only the first call has any effect. After it the thread array exists and every later
        // call returns here.
        if (this.decodeThreads != null)
            return;
        // 线程数应不小于1，且不大于8
        if (threadCount >= 1 && threadCount <= 8)
            this.threadCount = threadCount;
        // 依据解码线程数来定解码option的数量
        if (this.maxThreadCount < this.threadCount)
            this.maxThreadCount = this.threadCount;
        // 创建申请的线程数组
        this.decodeThreads = new FrameDecoderThread[this.threadCount];
        // 依次创建各帧解码线程
        for (int i = 0; i < this.threadCount; i++) {
            // Each thread gets the weak view reference and its own index, and starts at once. An
            // out-of-range request keeps the current count, 1 by default. So setThreadCount(0)
            // starts one thread with two options, while setThreadCount(4) starts four threads with
            // four options.
            this.decodeThreads[i] = new FrameDecoderThread(this.weakSelf, i);
            this.decodeThreads[i].start();
        }
        // 创建decodeOption数量
        this.decodeOptionsArray = new BitmapFactory.Options[this.maxThreadCount];
        // 依次创建解码option
        for (int i = 0; i < this.maxThreadCount; i++) {
            this.decodeOptionsArray[i] = new BitmapFactory.Options();
        }
    }
}
