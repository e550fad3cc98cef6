/*
 * Configures a green particle view on top of ParticleBaseView. It loads the green particle and
 * edge bitmaps, builds a fixed starting emitter, and then maps each int level to lifetime, size,
 * edge scale, hue rotation, bounds and particle count. Most hooks first scale the level by 0.65.
 * updateMatrix keeps smoothedLevel between calls, so the glow eases toward a new level instead of
 * jumping.
 */
package com.vivo.globalanimation.widget;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.vivo.globalanimation.R;

import app.particles.ParticleConfig;
import app.animation.ColorMatrixUtils;

public class ParticleGreenView extends ParticleBaseView {

    public ParticleGreenView(Context context) {
        super(context);
    }

    @Override
    protected void initParticleImage() {
        particleSystem.setParticleResource(R.drawable.particle_green);
        edgeImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_edge_fluorescence_green);
        setEdgeImage(edgeImage);
    }

    /**
     * 创建粒子发射器
     */
    @Override
    public void createEmitter() {
        particleEmitter = new ParticleConfig();
        particleEmitter.setEmitRate(450f, 100f);
        particleEmitter.setSpeedRange(5.0f, 5.0f);
        particleEmitter.setSpawnOffset(40f, 10f);
        particleEmitter.setSizeRange(40f, 10f);
        particleEmitter.setStartRotation(0.3f);
        particleEmitter.setSpinStart(0.0f, 180.0f);
        particleEmitter.setLifetimeRange(200f, 50f);
        particleEmitter.setAlphaRange(0.0f, 0.1f);
        particleEmitter.setScaleRange(1.0f, 0.0f);
        particleEmitter.setRotationRange(1.0f, 1.0f);

        particleEmitter.setOpacityRange(0, 0);
        particleSystem.setConfig(particleEmitter);
    }

    /**
     * 更新发射器
     *
     * @param value 输入值
     */
    @Override
    protected void updateEmitter(int value) {
        // A compound assignment with a float truncates back to int. Level 100 becomes 65, giving a
        // lifetime of (int)(65 × 0.15)² + 30 = 125 with spread 62.5, and a size of 20 + 65 × 0.4 =
        // 46.
        value *= 0.65f;

        int lifetimeBase = (int) Math.pow(value * 0.15f, 2) + 30;
        particleEmitter.setLifetimeRange(lifetimeBase, lifetimeBase / 2f);

        float sizeBase = 20f + value * 0.4f;
        particleEmitter.setSpeedRange(0.0f, 0.0f);
        particleEmitter.setSpawnOffset(sizeBase, sizeBase * 0.3f);
        particleEmitter.setSizeRange(sizeBase, sizeBase * 0.3f);
        particleEmitter.setStartRotation(0.5f);

        particleSystem.setConfig(particleEmitter);
    }

    /**
     * 更新矩阵
     *
     * @param value 输入值
     */
    @Override
    protected void updateMatrix(int value) {
        // 应用比例
        value *= 0.65f;
        // 平滑过渡
        value = (value + smoothedLevel) / 2;
        // 限制单帧变化量
        if (value - smoothedLevel > 20) {
            value = smoothedLevel + 20;
        } else if (smoothedLevel - value > 20) {
            value = smoothedLevel - 20;
        }
        // smoothedLevel carries the averaged and capped value into the next call. Starting from 0,
        // level 100 becomes 65, averages to 32 and is capped to 20. That gives an edge scale of
        // 0.1 + 0.2 = 0.3 and a hue rotation of 10.
        smoothedLevel = value;

        // 计算缩放比例
        float scale = 0.1f + (value / 100f);

        // 更新矩阵
        edgeMatrix.reset();
        // The matrix is rebuilt from reset on every call: centre the bitmap vertically, then scale
        // it uniformly about the left edge at mid-height.
        edgeMatrix.setTranslate(0, (viewHeight - edgeHeight) / 2f);
        edgeMatrix.postScale(scale, scale, 0, viewHeight / 2);

        //颜色融合
        float colorControlValue = value * 0.5f;
        // One value drives both the edge hue rotation and the particle colour rotation, so the two
        // stay matched.
        colorMatrix.reset();
        ColorMatrixUtils.setHueRotate(colorMatrix, colorMatrixValues, colorControlValue);
        ColorMatrixUtils.applyFilterMatrix(colorFilter, colorMatrix);

        particleSystem.setColorRotation(colorControlValue);
    }

    /**
     * 更新边界
     *
     * @param value 输入值
     */
    @Override
    protected void updateBounds(int value) {
        // The level is scaled by 0.65 twice and truncated before squaring. Level 30 gives
        // (int)12.675 = 12, then 144 + 800 = 944, so the last bound is 944 / 2 = 472.
        int boundsBase = (int) Math.pow((int) (value * 0.65f * 0.65f), 2) + 800;
        particleSystem.setBounds(0, 0, viewHeight / 2, boundsBase / 2);
    }

    @Override
    public void updateCount(int value) {
        // Level 30 gives (int)(30 × 0.8 × 0.65) = 15, then (15 × 0.2)² + 5 = 14 particles. Level 0
        // still leaves 5.
        int countBase = (int) Math.pow((int) (value * 0.8f * 0.65f) * 0.2f, 2) + 5;
        particleSystem.setParticleCount(countBase);
    }

}
