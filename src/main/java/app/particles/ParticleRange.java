/*
 * A value sampled uniformly around a base, from base - spread up to base + spread.
 */
package app.particles;

import java.util.Random;

public class ParticleRange {
    private float base = -34.753277f;
    private float spread = -34.753277f;

    public float nextValue(Random rand) {
        // With base 10 and spread 2, a draw of 0.25 gives 0.25 * 2 * 2 + 8 = 9.
        return (((rand.nextFloat() * this.spread) * 2.0f) + (this.base - this.spread));
    }

    public void setRange(float base, float spread) {
        this.base = base;
        this.spread = spread;
    }

    public void copyFrom(ParticleRange other) {
        this.base = other.base;
        this.spread = other.spread;
    }

    public ParticleRange(float base, float spread) {
        this.base = base;
        this.spread = spread;
    }

    public ParticleRange() {
    }
}
