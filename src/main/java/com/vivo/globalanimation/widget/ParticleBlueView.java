/*
 * Supplies the particle and edge images, an initial emitter configuration, and audio-driven rules
 * that raise particle lifetime and size, edge-image scale, particle bounds and particle count as
 * the level rises.
 */
package com.vivo.globalanimation.widget;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.vivo.globalanimation.R;

import app.particles.ParticleConfig;

public class ParticleBlueView extends ParticleBaseView {
    public ParticleBlueView(Context context) {
        // Uses the one-argument base constructor, so the paint, beat detector and particle system,
        // with createEmitter already applied, all exist.
        super(context);
    }

    @Override
    protected void initParticleImage() {
        particleSystem.setParticleResource(R.drawable.p_01);
        // setEdgeImage stores the bitmap, reads its height and sets the base scale from
        // viewHeight.
        edgeImage = BitmapFactory.decodeResource(getResources(), R.drawable.yl_front0);
        setEdgeImage(edgeImage);
    }

    @Override
    public void createEmitter() {
        particleEmitter = new ParticleConfig();
        particleEmitter.setEmitRate(450, 100);
        particleEmitter.setSpeedRange(5f, 5f);
        particleEmitter.setSpawnOffset(36f, 10f);
        particleEmitter.setSizeRange(36, 10);
        particleEmitter.setStartRotation(0.3f);
        particleEmitter.setSpinStart(0, 180f);
        particleEmitter.setLifetimeRange(200f, 50f);
        particleEmitter.setAlphaRange(0f, 0.1f);
        particleEmitter.setScaleRange(1, 0);
        particleEmitter.setRotationRange(1, 1);
        particleEmitter.setOpacityRange(0,0);
        particleSystem.setConfig(particleEmitter);
    }

    @Override
    protected void updateEmitter(int level) {
        // Worked for level 100: s = 65, lifetime = (int)(9.75²) + 30 = 125 with spread 62.5, and
        // size = (26 + 20) × 0.4 = 18.4, used for both spawn offset and particle size with 30%
        // spread.
        int s = (int) (0.65f * level);
        int lifetime = (int) Math.pow(s * 0.15f, 2) + 30;
        particleEmitter.setLifetimeRange(lifetime, lifetime / 2f);

        float size = (s * 0.4f + 20f) * 0.4f;
        particleEmitter.setSpeedRange(0f, 0f);
        particleEmitter.setSpawnOffset(size, size * 0.3f);
        particleEmitter.setSizeRange(size, size * 0.3f);

        particleEmitter.setStartRotation(0.5f);
        particleSystem.setConfig(particleEmitter);
    }

    @Override
    protected void updateMatrix(int audioLevel) {
        // image update
        audioLevel = (int) (audioLevel * 0.65f * 1.2f);
        // The new value is 0.78 × level averaged with the previous one, then limited to a change
        // of 20 per call: from smoothedLevel 0, level 100 gives 78, then 39, clamped to 20, which
        // is stored.
        audioLevel = (smoothedLevel + audioLevel) / 2;
        if (audioLevel - smoothedLevel > 20) {
            audioLevel = smoothedLevel + 20;
        } else if (smoothedLevel - audioLevel > 20) {
            audioLevel = smoothedLevel - 20;
        }
        smoothedLevel = audioLevel;

        // After storing, a value below 30 is moved 20% of the way toward 30: 20 becomes 22, so
        // scale = (0.1 + 0.22) × 0.9536 ≈ 0.305.
        if (audioLevel < 30) {
            audioLevel = (int) (30 - 0.8f * (30 - audioLevel));
        }
        float scale = (0.1f + audioLevel / 100f) * 0.9536f;

        // Centres the bitmap vertically, then scales about the left edge at mid-height so it grows
        // outward from the middle.
        edgeMatrix.setTranslate(0, (viewHeight - edgeHeight) / 2f);
        edgeMatrix.postScale(
                xScale * scale, yScale * scale, 0, viewHeight / 2);
    }

    @Override
    protected void updateBounds(int level) {
        // Level 100 gives (int)(42.25) = 42 and a bottom bound of (1764 + 800) / 2 = 1282.
        level = (int) (level * 0.65f * 0.65f);
        particleSystem.setBounds(
                0, 0, viewHeight / 2, ((int) Math.pow(level, 2) + 800) / 2);
    }

    @Override
    protected void updateCount(int audioLevel) {
        // About 0.52 × level, then squared growth: level 100 gives roughly 52 and (52 × 0.195)² +
        // 15 ≈ 117 particles, while the minimum level 50 gives roughly 40.
        audioLevel = (int) (audioLevel * 0.8f * 0.65f);
        audioLevel = (int) Math.pow(audioLevel * 0.195f, 2) + 15;
        particleSystem.setParticleCount(audioLevel);
    }
}
