/*
 * Configures a light-toned particle view over ParticleBaseView. Its colour rotation follows
 * elapsed time since construction and cycles every three seconds. The int level sets edge scale,
 * particle lifetime, size, bounds and count. updateMatrix keeps smoothedLevel across calls and
 * weights the new level twice as heavily as the old one.
 */
package com.vivo.globalanimation.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;

import com.vivo.globalanimation.R;

import java.util.Random;

import app.particles.ParticleConfig;
import app.animation.ColorMatrixUtils;
import app.animation.GbaLog;

public class ParticleLightsView extends ParticleBaseView {
    // 开始时间
    private long startTime = -1;
    // 随机数生成器
    private final Random random = new Random();

    public ParticleLightsView(Context context) {
        super(context);
        GbaLog.debug("ParticleLightsView", "init");
        // 记录开始时间
        startTime = SystemClock.elapsedRealtime();

        // 预热随机数生成器
        random.nextFloat();
    }

    @Override
    protected void initParticleImage() {
        particleSystem.setParticleResource(R.drawable.particle_light);
        edgeImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_edge_fluorescence_light);
        setEdgeImage(edgeImage);
    }

    @Override
    public void createEmitter() {
        particleEmitter = new ParticleConfig();
        particleEmitter.setEmitRate(450f, 100f);
        particleEmitter.setSpinStart(0.0f, 180f);
        particleEmitter.setLifetimeRange(100f, 50f);
        particleEmitter.setSpeedRange(5.0f, 5.0f);
        particleEmitter.setAlphaRange(0.0f, 0.1f);
        particleEmitter.setScaleRange(1.0f, 0.0f);
        particleEmitter.setRotationRange(1.0f, 0.3f);

        particleEmitter.setOpacityRange(0, 0);
        // Each force range takes one colour channel (0–255) of the same packed colour int as its
        // first value: red for gravity and wind, green for radial and tangent, blue for curve and
        // drag.
        particleEmitter.setGravityRange(Color.red(-16711681), 0);
        particleEmitter.setWindRange(Color.red(-16711681), 0);
        particleEmitter.setRadialRange(Color.green(-16711681), 0);
        particleEmitter.setTangentRange(Color.green(-16711681), 0);
        particleEmitter.setCurveRange(Color.blue(-16711681), 0);
        particleEmitter.setDrag(Color.blue(-16711681), 0);
        particleEmitter.setAccelRange(0f, 70f);

        particleEmitter.setStartOpacity(-0.5f);
        particleSystem.setConfig(particleEmitter);
    }

    /**
     * 更新发射器
     *
     * @param value 输入值
     */
    @Override
    protected void updateEmitter(int value) {
        // Level 100 truncates to 65. That gives a lifetime of (int)(65 × 0.15)² + 30 = 125 with
        // spread 62.5, and a size of about 15 + 65 × 0.45 = 44.25.
        value *= 0.65f;

        // 计算粒子生命周期
        int lifetimeBase = (int) Math.pow(value * 0.15f, 2) + 30;
        particleEmitter.setLifetimeRange(lifetimeBase, lifetimeBase / 2f);

        // 计算粒子大小和偏移量
        float sizeBase = 15f + value * 0.45f;
        particleEmitter.setSpeedRange(0, 0);
        particleEmitter.setSpawnOffset(sizeBase, sizeBase * 0.3f);
        particleEmitter.setSizeRange(sizeBase, sizeBase * 0.3f);
        particleEmitter.setStartRotation(0.5f);
        particleSystem.setConfig(particleEmitter);
    }

    @Override
    protected void updateMatrix(int value) {
        // 计算颜色旋转角度
        long elapse = (SystemClock.elapsedRealtime() - startTime) % 3000;
        // Elapsed milliseconds wrap every 3000, and 3000 × 0.12 = 360, so rotation sweeps from 0
        // to just under 360 every three seconds. 4500 ms after construction gives 1500 × 0.12 =
        // 180.
        float rotation = elapse * 0.12f;

        // 应用比例
        value *= 0.65f;
        // 平滑过渡
        value = (value * 2 + smoothedLevel) / 3;
        // The new level counts two to one against the previous one, with no per-call cap. From
        // smoothedLevel 20, level 100 becomes 65, then (130 + 20) / 3 = 50, for an edge scale of
        // 0.6.
        smoothedLevel = value;

        // 计算缩放比例
        float scale = 0.1f + (value / 100f);

        // 更新矩阵
        edgeMatrix.reset();
        edgeMatrix.setTranslate(0, (viewHeight - edgeHeight) / 2f);
        edgeMatrix.postScale(scale, scale, 0, viewHeight / 2);


        colorMatrix.reset();
        // The colour matrix is reset and rebuilt from the time-based rotation on every call, with
        // the other three arguments fixed. The particles receive the same rotation, truncated here
        // to int for the matrix.
        ColorMatrixUtils.setHsvMatrix(colorMatrix,colorMatrixValues,(int)rotation,110,255,255);
        ColorMatrixUtils.applyFilterMatrix(colorFilter, colorMatrix);

        particleSystem.setColorRotation(rotation);
    }

    /**
     * 更新边界
     *
     * @param value 输入值
     */
    @Override
    protected void updateBounds(int value) {
        // Level 30 gives (int)(30 × 0.65 × 0.65) = 12, then 144 + 800 = 944, so the last bound is
        // 472.
        int boundsBase = (int) Math.pow((int) (value * 0.65f * 0.65f), 2) + 800;
        particleSystem.setBounds(0, 0, viewHeight / 2, boundsBase / 2);
    }

    @Override
    public void updateCount(int value) {
        // Level 30 gives (int)15.6 = 15, then (15 × 0.18)² = 7.29 truncated to 7, plus 5 = 12
        // particles. Level 0 leaves 5.
        int countBase = (int) Math.pow((int) (value * 0.8f * 0.65f) * 0.18f, 2) + 5;
        particleSystem.setParticleCount(countBase);
    }

}
