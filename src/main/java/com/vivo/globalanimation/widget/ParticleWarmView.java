/*
 * Draws a warm particle view with an edge glow by overriding hooks of ParticleBaseView.
 * initParticleImage chooses the particle drawable and one of two edge bitmaps according to
 * silentMode. It stores edgeHeight for centring and, outside silentMode, starts a repeating
 * animator whose listener receives this view. createEmitter builds the starting ParticleConfig,
 * and updateEmitter and updateCount map an int level to lifetime and particle count. drawEdgeImage
 * paints two stacked copies of the edge bitmap through the shared edgeMatrix and paint.
 */
package com.vivo.globalanimation.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.animation.LinearInterpolator;

import com.vivo.globalanimation.R;

import animation.LogUtil;
import app.particles.ParticleConfig;
import app.animation.ColorMatrixUtils;

public class ParticleWarmView extends ParticleBaseView {

    /**
     * Shift added to both edge copies on each draw. It is package-visible and never written in
     * this class, so it stays 0 unless other code in the package sets it.
     */
    float bitmapOffset = 0f;

    public ParticleWarmView(Context context) {
        super(context);
    }

    @Override
    protected void startAnimation() {
        // Only one animator is ever created; every later call returns here, so a second listener
        // is never attached.
        if (animator != null) return;

        animator = ValueAnimator.ofFloat(0f, 1f);
        // The listener receives just this view on each frame, while the fraction runs linearly
        // from 0 to 1 over 2000 ms and repeats without end.
        animator.addUpdateListener(new WarmParticleUpdateListener(this));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000L);
        animator.start();
    }

    /**
     * 绘制边缘图片
     */
    @Override
    protected void drawEdgeImage(Canvas canvas) {
        if (edgeImage == null) return;
        // The colour filter is rebuilt from colorMatrix before each draw, so matrix changes show
        // on the next frame.
        ColorMatrixUtils.applyFilterMatrix(colorFilter, colorMatrix);
        paint.setColorFilter(colorFilter);

        // Centre vertically, then scale about the left edge at mid-height, then add bitmapOffset.
        // postScale also scales the earlier shift: with viewHeight 2000, edgeHeight 1000 and
        // yScale 2, the top moves from 500 to 0.
        edgeMatrix.setTranslate(0, (viewHeight - edgeHeight) / 2f);
        edgeMatrix.postScale(xScale, yScale, 0, viewHeight / 2);
        edgeMatrix.postTranslate(0, 0 * viewHeight + bitmapOffset);
        canvas.drawBitmap(edgeImage, edgeMatrix, paint);
        // The offset stacks onto the matrix already drawn with, placing the second copy 1.5 view
        // heights below the first.
        edgeMatrix.postTranslate(0, 1.5f * viewHeight);
        canvas.drawBitmap(edgeImage, edgeMatrix, paint);
    }


    @Override
    protected void initParticleImage() {
        particleSystem.setParticleResource(R.drawable.particle_warm);
        // Only the edge bitmap depends on silentMode; the particle drawable is the same either
        // way.
        if (silentMode) {
            edgeImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_warm_settings_teles);
        } else {
            edgeImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_edge_fluorescence_cool);
        }
        // drawEdgeImage centres with edgeHeight, so it is read from the decoded bitmap here.
        edgeHeight = edgeImage.getHeight();
        setEdgeImage(edgeImage);

        if (!silentMode) {
            startAnimation();
        }

    }

    /**
     * 创建粒子发射器
     */
    @Override
    public void createEmitter() {
        particleEmitter = new ParticleConfig();

        // The two branches differ only in emit rate, 1000 here and 800 below. Both use a start
        // scale of 0.2.
        if (silentMode) {
            particleEmitter.setEmitRate(1000f, 100f);
            particleEmitter.setSpinStart(0.0f, 90.0f);
            particleEmitter.setLifetimeRange(60f, 20f);
            particleEmitter.setSpeedRange(0.0f, 0.0f);
            particleEmitter.setSpawnOffset(18f, 16f);
            particleEmitter.setSizeRange(0f, 0f);
            particleEmitter.setStartRotation(0.5f);
            particleEmitter.setRotationRange(1f, 0);
            particleEmitter.setOpacityRange(0.0f, 0.1f);
            // Gravity through drag each take one colour channel (0–255) of two packed colour ints
            // as their first value, using red, then green, then blue.
            particleEmitter.setGravityRange(Color.red(-65441), 0);
            particleEmitter.setWindRange(Color.red(-921345), 0);
            particleEmitter.setRadialRange(Color.green(-65441), 0);
            particleEmitter.setTangentRange(Color.green(-921345), 0);
            particleEmitter.setCurveRange(Color.blue(-65441), 0);
            particleEmitter.setDrag(Color.blue(-921345), 0);
            particleEmitter.setStartScale(0.2f);
        } else {
            particleEmitter.setEmitRate(800f, 100f);
            particleEmitter.setSpinStart(0.0f, 90.0f);
            particleEmitter.setLifetimeRange(60f, 20f);
            particleEmitter.setSpeedRange(0.0f, 0.0f);
            particleEmitter.setSpawnOffset(18f, 16f);
            particleEmitter.setSizeRange(0f, 0f);
            particleEmitter.setStartRotation(0.5f);
            particleEmitter.setRotationRange(1f, 0);
            particleEmitter.setOpacityRange(0.0f, 0.1f);
            particleEmitter.setGravityRange(Color.red(-65441), 0);
            particleEmitter.setWindRange(Color.red(-921345), 0);
            particleEmitter.setRadialRange(Color.green(-65441), 0);
            particleEmitter.setTangentRange(Color.green(-921345), 0);
            particleEmitter.setCurveRange(Color.blue(-65441), 0);
            particleEmitter.setDrag(Color.blue(-921345), 0);
            particleEmitter.setStartScale(0.2f);
        }

        LogUtil.appendAndLog(new StringBuilder("ParticleWarmView setParticleConfig mIsInSilentTeleScene:"), silentMode,
                "ParticleWarmView");
        // Initial count; updateCount replaces it from the level.
        particleSystem.setParticleCount(12);

        // Flags are set before setConfig so they are part of the config handed over.
        particleEmitter.mirror = true;
        particleEmitter.fadeByLife = true;
        particleSystem.setConfig(particleEmitter);
    }

    /**
     * 更新发射器
     *
     * @param value 输入值
     */
    @Override
    protected void updateEmitter(int value) {
        // Below level 60 the lifetime stays at 60. Above it, the excess is halved with integer
        // division, so level 100 gives 60 + 40/2 = 80 and level 61 gives 60.
        if (value < 60) {
            particleEmitter.setLifetimeRange(60f, 20f);
        } else {
            particleEmitter.setLifetimeRange(60 + (value - 60) / 2, 20f);
        }

        particleSystem.setConfig(particleEmitter);
    }

    @Override
    protected void updateCount(int value) {
        // Level 100 gives (100 × 0.14)² × 0.15 + 1.5 = 30.9, truncated to 30. silentMode reduces
        // that to (int)(30 × 0.4) = 12, and level 0 gives 1, or 0 in silentMode.
        int count = (int) (Math.pow(value * 0.14, 2) * 0.15f + 1.5f);
        if (silentMode) {
            count = (int) (count * 0.4f);
        }
        particleSystem.setParticleCount(count);
    }


}
