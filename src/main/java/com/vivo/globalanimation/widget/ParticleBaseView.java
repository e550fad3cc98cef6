/*
 * Draws a particle system plus an optional edge bitmap, both repeated as a left-right mirror
 * image, and lets subclasses drive them from an audio level. Subclasses fill in hooks:
 * createEmitter configures the emitter when the system is created, initParticleImage loads images
 * before the first emission, and four update methods run on each setAudioLevel ahead of
 * particleSystem.update. startAnimatorLoop starts emission and a repeating keyframe animator,
 * cancelAnim tears both down and re-arms them, and setWaveData feeds a beat detector whose result
 * boosts later audio levels.
 */
package com.vivo.globalanimation.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;

import androidx.appcompat.app.StringBuilderUtils;

import app.light.VirtualLightManager;
import animation.LogUtil;
import app.particles.ParticleConfig;
import app.particles.ParticleSystem;
import app.animation.BeatDetector;
import app.animation.GbaLog;
import app.animation.VivoUtils;

public class ParticleBaseView extends BaseCommonView {
    protected int viewWidth;
    protected int viewHeight;
    private boolean initialized = false;

    protected Bitmap edgeImage = null;
    protected int edgeHeight;
    /**
     * Carried between audio updates by subclasses to smooth the edge-image scale; starts at 0.
     */
    protected int smoothedLevel;
    protected float xScale;
    protected float yScale;
    protected ValueAnimator animator = null;
    /**
     * True when the manager's current scene is 2 and the ring volume is 0, computed once in the
     * one-argument constructor; it suppresses the startAnimation hook.
     */
    protected boolean silentMode = false;

    protected ParticleSystem particleSystem;
    protected ParticleConfig particleEmitter;

    protected Paint paint;

    protected ColorMatrix colorMatrix;

    protected ColorMatrixColorFilter colorFilter;
    // 颜色矩阵的数值
    protected float[] colorMatrixValues = {
            1.0f, 0.0f, 0.0f, 0.0f, 0.0f,
            0f, 1.0f, 0.0f, 0.0f, 0.0f,
            0f, 0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f
    };

    /**
     * Last beat detector result; any nonzero value makes setAudioLevel multiply levels by 1.5
     * until setWaveData yields 0 again.
     */
    private int audioBoost = 0;

    private BeatDetector waveAnalyzer = null;

    protected Matrix edgeMatrix = new Matrix();
    public ParticleBaseView(Context context) {
        // Only this constructor creates the paint, colour filter, particle system and beat
        // detector; views built through the other two constructors get a particle system only when
        // onSizeChanged or startAnimatorLoop calls ensureParticleSystem. Because that call happens
        // inside the base constructor, a subclass's createEmitter runs before the subclass's own
        // field initializers.
        this(context, null);
        paint = new Paint();
        colorMatrix = new ColorMatrix();
        colorFilter = new ColorMatrixColorFilter(colorMatrix);
        silentMode = (VirtualLightManager.getInstance().getCurrentScene() == 2)
            && (VivoUtils.getRingVolume(context) == 0);
        ensureParticleSystem();
        // Sized at half of the largest capture size Visualizer supports.
        waveAnalyzer = new BeatDetector(Visualizer.getCaptureSizeRange()[1] / 2);
    }

    public ParticleBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParticleBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ValueAnimator waveAnimator = null;

    protected void initParticleImage(){
    }
    protected void createEmitter() {
    }

    /**
     * Idempotent; the first call builds the system and calls createEmitter right away, so the
     * emitter config exists before any update hook uses it.
     */
    private ParticleSystem ensureParticleSystem() {
        if (particleSystem != null) {
            return particleSystem;
        }
        particleSystem = new ParticleSystem(this, 1000);
        createEmitter();
        GbaLog.debug("ParticleView", "createParticleSystem");
        return particleSystem;
    }
    

    @Override
    public void cancelAnim() {
        GbaLog.debug("ParticleView", "cancelAnim");
        GbaLog.debug("ParticleView", "releaseParticleSystem");
        particleSystem.release();

        // Animators are cancelled and nulled so startAnimatorLoop can run again, the edge bitmap
        // is recycled, and clearing initialized makes the next start reload images through
        // initParticleImage.
        if (waveAnimator != null && waveAnimator.isRunning()) {
            waveAnimator.cancel();
        }
        waveAnimator = null;
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;

        if (null != edgeImage && !edgeImage.isRecycled()) {
            edgeImage.recycle();
            edgeImage = null;
        }

        initialized = false;
    }

    @Override
    public void startAnimatorLoop(int level) {
        // waveAnimator 保证动画只会被开启一次，在cancelAnim中将其设为null
        if (waveAnimator != null) {
            return;
        }

        LogUtil.appendAndLog(StringBuilderUtils.newBuilder("ParticleBaseView startAnimatorLoop mIsInSilentTeleScene:"),
                silentMode, "ParticleView");
        // 动画开始之前先初始化粒子图片
        if (!initialized) {
            initParticleImage();
            initialized = true;
        }
        ensureParticleSystem();
        particleSystem.startEmitting(20);

        if (waveAnimator == null) {
            // 54 keyframes starting and ending at 0, spread evenly over the 10000 ms cycle, about
            // 189 ms per step, so each repeat joins without a jump.
            waveAnimator = ValueAnimator.ofInt(0, 20, 30, 46, 23, 16, 56, 75, 90, 49,
                    98, 50, 66, 23, 15, 45, 64, 78, 88, 96,
                    78, 54, 14, 34, 2, 0, 10, 24, 20, 84, 21,
                    45, 21, 43, 65, 90, 30,67, 45, 3, 62, 15,
                    48, 65, 33, 11, 78, 94, 45, 23, 46, 75,
                    21, 0);
        }
        waveAnimator.addUpdateListener(new ViewUpdateListener2(this, 1));
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setDuration(10000);
        waveAnimator.start();
        // In silent mode particles still emit and the keyframe animator still runs; only the
        // startAnimation hook is skipped.
        if (!silentMode) {
            startAnimation();
        }
    }
    protected void startAnimation() {
    }
    /**
     * 绘制光环图片
     *
     * @param canvas 画布
     */
    protected void drawEdgeImage(Canvas canvas) {
        if (edgeImage == null) {
            return;
        }
        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(edgeImage, edgeMatrix, paint);
    }

    @Override
    public void startAnim(int level) {}
    /**
     * {@inheritDoc}
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the particle system exists.
        if (particleSystem == null) {
            return;
        }
        drawEdgeImage(canvas);
        particleSystem.draw(canvas);

        // 左右镜像再绘制一次
        canvas.save();
        // Scale then translate maps x to width - x; with width 1080 a particle at x = 100 is
        // redrawn at 980.
        canvas.scale(-1f, 1f);
        canvas.translate(-getWidth(), 0);
        drawEdgeImage(canvas);
        particleSystem.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // The bounds set below default to (0, 0, height / 2, height × 0.3347826), e.g. (0, 0, 500,
        // 334) for height 1000, and ensureParticleSystem there creates the system for views that
        // lack one.
        viewWidth = width;
        viewHeight = height;
        // Zero edgeHeight means no edge image yet, and setEdgeImage computes the scale itself
        // then; height 460 with a 920-pixel bitmap gives scale 0.5.
        if (0 != edgeHeight) {
            xScale = yScale = viewHeight / (float) edgeHeight;
            edgeMatrix.setScale(xScale, yScale);
        }

        GbaLog.debug("ParticleView", StringBuilderUtils.newBuilder("ParticleBaseView onSizeChanged mWidth:").append(viewWidth)
                .append(", mHeight:").append(viewHeight).append(", mYScale:").append(yScale).toString());
        // 设置粒子边界
        ensureParticleSystem().setBounds(
                0, 0, viewHeight / 2, (int)(viewHeight * 0.3347826f));
    }


    /**
     * {@inheritDoc}
     *
     * @param audioLevel 音频信号强度
     */
    @Override
    public void setAudioLevel(int audioLevel) {
        // Every hook receives at least 50, or 75 with a beat boost.
        if (audioLevel < 50) {
            audioLevel = 50;
        }
        // Lazy start for callers that send audio before startAnimatorLoop; this path needs
        // particleSystem to exist already.
        if (!initialized) {
            initParticleImage();
            initialized = true;
            particleSystem.startEmitting(20);
        }

        // viewWidth is set only in onSizeChanged, so updates are skipped until the view has a
        // size.
        if (viewWidth == 0) {
            return;
        }
        if (audioBoost != 0) {
            audioLevel = (int) (1.5f * audioLevel);
        }
        // activeCount is reset before the subclass hooks recompute this update's state.
        particleSystem.activeCount = 0;
        updateCount(audioLevel);
        updateEmitter(audioLevel);
        updateMatrix(audioLevel);
        updateBounds(audioLevel);
        particleSystem.update();
    }

    protected void updateBounds(int audioLevel) {}

    protected void updateMatrix(int audioLevel) {}

    protected void updateEmitter(int audioLevel) {}

    protected void updateCount(int audioLevel) {}


    public void setEdgeImage(Bitmap edgeImage) {
        if (null == edgeImage || edgeImage.isRecycled()) {
            return;
        }

        this.edgeImage = edgeImage;
        edgeHeight = this.edgeImage.getHeight();
        this.edgeImage.getWidth();

        // Based on the current viewHeight; before the view has a size this is 0 until
        // onSizeChanged recomputes it from the now nonzero edgeHeight.
        xScale = yScale = viewHeight / (float) edgeHeight;
        edgeMatrix.setScale(xScale, yScale);
    }

	@Override
    public void setWaveData(short[] waveData) {
        audioBoost = waveAnalyzer.detectBeat(waveData);
    }
}
