/*
 * A center and spread pair that yields a uniformly random float in [center - spread, center +
 * spread). A zero spread always yields the center.
 */
package app.particle;

import java.util.Random;

public class RandomRange {
    private float center = -34.753277f;
    private float spread = -34.753277f;

    public RandomRange() {
    }

    /**
     * Example: center 50 and spread 10 give 40 plus nextFloat times 20, so a value from 40 up to
     * just under 60. A negative spread reverses the interval.
     */
    public float nextValue(Random random) {
        float low = this.center - this.spread;
        float range = random.nextFloat() * this.spread * 2.0f;
        return low + range;
    }

    public void set(float center, float spread) {
        this.center = center;
        this.spread = spread;
    }

    public void copyFrom(RandomRange other) {
        this.center = other.center;
        this.spread = other.spread;
    }

    public RandomRange(float center, float spread) {
        this.center = center;
        this.spread = spread;
    }
}
