/*
 * Draws a cool-toned particle view with an edge glow by overriding hooks of ParticleBaseView.
 * initParticleImage picks the particle drawable and one of two edge bitmaps according to
 * silentMode. It records edgeHeight and, outside silentMode, starts a repeating animator.
 * createEmitter builds the starting ParticleConfig, and updateEmitter and updateCount turn an int
 * level into particle lifetime and count. drawEdgeImage paints the edge bitmap twice per frame
 * through the shared edgeMatrix, paint and colorFilter.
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

public class ParticleCoolView extends ParticleBaseView {

    /**
     * Vertical shift added to both edge bitmap copies on every draw. It is package-visible and
     * nothing in this class writes it, so it stays 0 unless other code in the package sets it.
     */
    float bitmapOffset = 0f;

    public ParticleCoolView(Context context) {
        super(context);
    }

    @Override
    protected void startAnimation() {
        // Keeps a single animator: every call after the first returns here, so listeners never
        // stack.
        if (animator != null) return;

        animator = ValueAnimator.ofFloat(0f, 1f);
        // On each frame the listener receives this view and the constant 1, while the fraction
        // runs linearly from 0 to 1 over 2000 ms and restarts forever.
        animator.addUpdateListener(new CoolViewUpdateListener(this, 1));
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
        // The filter is rebuilt from colorMatrix on every draw, so a matrix change made since the
        // last frame shows on this one.
        ColorMatrixUtils.applyFilterMatrix(colorFilter, colorMatrix);
        paint.setColorFilter(colorFilter);

        // Centres the bitmap vertically, scales it about the left edge at mid-height, then adds
        // bitmapOffset. The order matters because postScale also scales the centring shift. With
        // viewHeight 2000, edgeHeight 1000 and yScale 1, the top lands at 500.
        edgeMatrix.setTranslate(0, (viewHeight - edgeHeight) / 2f);
        edgeMatrix.postScale(xScale, yScale, 0, viewHeight / 2);
        edgeMatrix.postTranslate(0, 0 * viewHeight + bitmapOffset);
        canvas.drawBitmap(edgeImage, edgeMatrix, paint);
        // postTranslate adds to the matrix already used, so the second copy sits a further 1.5
        // view heights below the first.
        edgeMatrix.postTranslate(0, 1.5f * viewHeight);
        canvas.drawBitmap(edgeImage, edgeMatrix, paint);
    }


    @Override
    protected void initParticleImage() {
        particleSystem.setParticleResource(R.drawable.particle_cool);
        if (silentMode) {
            edgeImage = BitmapFactory.decodeResource(getResources(),R.drawable.ic_cool_settings_teles);
        } else {
            edgeImage = BitmapFactory.decodeResource(getResources(),R.drawable.ic_edge_fluorescence_cool);
        }
        // edgeHeight has to be set here because drawEdgeImage centres the bitmap with it.
        edgeHeight = edgeImage.getHeight();
        setEdgeImage(edgeImage);

        // The repeating animator runs only outside silentMode.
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

        // Both branches set the same values except the emit rate, which is 1000 here and 800
        // below.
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
            // The gravity, wind, radial, tangent, curve and drag calls each take one colour
            // channel (0–255) of two packed colour ints as their first value, using red, then
            // green, then blue.
            particleEmitter.setGravityRange(Color.red(-16749057), 0);
            particleEmitter.setWindRange(Color.red(-3554305), 0);
            particleEmitter.setRadialRange(Color.green(-16749057), 0);
            particleEmitter.setTangentRange(Color.green(-3554305), 0);
            particleEmitter.setCurveRange(Color.blue(-16749057), 0);
            particleEmitter.setDrag(Color.blue(-3554305), 0);
            particleEmitter.setStartScale(0.5f);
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
            particleEmitter.setGravityRange(Color.red(-16749057), 0);
            particleEmitter.setWindRange(Color.red(-3554305), 0);
            particleEmitter.setRadialRange(Color.green(-16749057), 0);
            particleEmitter.setTangentRange(Color.green(-3554305), 0);
            particleEmitter.setCurveRange(Color.blue(-16749057), 0);
            particleEmitter.setDrag(Color.blue(-3554305), 0);
            particleEmitter.setStartScale(0.5f);
        }

        LogUtil.appendAndLog(new StringBuilder("ParticleCoolView setParticleConfig mIsInSilentTeleScene:"), silentMode,
                "ParticleCoolView");
        // Starting count only; updateCount later overwrites it from the level.
        particleSystem.setParticleCount(12);

        // These flags are set before setConfig, so the system receives the config with mirroring
        // and life-based fading already on.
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

        // Lifetime holds at 60 up to level 59, then grows at half the level's rate using integer
        // division. Level 80 gives 60 + 20/2 = 70, and level 81 also gives 70.
        if (value < 60) {
            particleEmitter.setLifetimeRange(60f, 20f);
        } else {
            particleEmitter.setLifetimeRange(60 + (value - 60) / 2, 20f);
        }

        particleSystem.setConfig(particleEmitter);
    }

    @Override
    protected void updateCount(int value) {
        // Count grows with the square of the level: level 50 gives (50 × 0.14)² × 0.15 + 1.5 =
        // 8.85, truncated to 8. In silentMode it then becomes (int)(8 × 0.4) = 3.
        int count = (int) (Math.pow(value * 0.14, 2) * 0.15f + 1.5f);
        if (silentMode) {
            count = (int) (count * 0.4f);
        }
        particleSystem.setParticleCount(count);
    }


}
