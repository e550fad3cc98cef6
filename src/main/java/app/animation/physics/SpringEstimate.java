/*
 * Finds when a spring's displacement settles into the scroller's position threshold band around
 * zero, for subclasses that supply closed-form position and velocity. solveSettleTime fills a
 * shared sample buffer that findCrossing interpolates, so sampling must come before each crossing
 * search. The coarse crossing is narrowed by resampling shorter ranges, then refined with Newton
 * steps.
 */
package app.animation.physics;

import app.sybenix.SybeNixLog;

abstract class SpringEstimate {

    private static final int SAMPLE_COUNT = 17;
    final SpringScroller scroller;

    protected float lastValue;

    /**
     * Written by solveSettleTime and read by findCrossing; two solves running at once would
     * overwrite each other's samples.
     */
    private float[] samples = new float[SAMPLE_COUNT];

    protected SpringEstimate(SpringScroller springScroller) {
        this.scroller = springScroller;
        this.lastValue = 0.0f;
    }

    // Interpolates, from the sampled positions, the time between f2 and f3 at which the curve reaches f.
    private float findCrossing(float f, float f2, float f3) {
        // Time between adjacent samples. The last sample, 16, falls exactly on the end time.
        float f4 = (f3 - f2) / (SAMPLE_COUNT - 1);
        SybeNixLog.verbose("SpringEstimateUtils", "delta=" + f4);
        float ave = (f3 + f2) / 2.0f;
        // The velocity sign at the midpoint picks the search: rising looks for the first sample at
        // or above f, falling for the first sample at or below it.
        float v = getVelocityAt(ave);
        boolean umWardStiff = v > 0.0f;
        for (int i2 = 1; i2 < SAMPLE_COUNT; i2++) {
            int i3 = i2 - 1;
            float f5 = samples[i2] - samples[i3];
            if (umWardStiff && !(samples[i2] < f)) {
                // Samples 0.5 and 1.0 at indices 3 and 4 with f = 0.75 give index 3.5, which is
                // then scaled to a time; a flat segment falls back to index i3.
                return (f5 != 0.0f ? ((f - samples[i3]) / f5) + ((float) i3) : i3) * f4 + f2;
            } else if (!umWardStiff && !(samples[i2] > f)) {
                return (f5 != 0.0f ? i2 - ((samples[i2] - f) / f5) : (float) i3) * f4 + f2;
            }
        }
        return f3;
    }

    // Samples the position between two times, locates where it enters the threshold band,
    // narrows the range and refines with Newton steps; returns -1 if that does not converge.
    public float solveSettleTime(float f, float f2) {
        float step = (f2 - f) / (SAMPLE_COUNT - 1);
        float threshold = scroller.mPositionThreshold;
        for (int i = 0; i < SAMPLE_COUNT; i++) {
            samples[i] = getPositionAt(((float) i) * step + f);
        }
        float iterations = 0.0f;
        boolean z = true;
        int i3 = 1;

        while (true) {
            if (i3 >= SAMPLE_COUNT) {
                z = false;
                break;
            }
            float f4 = samples[i3 - 1];
            float f5 = scroller.mPositionThreshold;
            float f6 = samples[i3];
            // A negative product means adjacent samples lie on opposite sides of +threshold; the
            // next test checks -threshold the same way.
            if ((f6 - f5) * (f4 - f5) < 0.0f) {
                threshold = f5;
                break;
            }
            float f7 = samples[i3 - 1] + f5;
            float f8 = f5 + f6;
            if (f8 * f7 < 0.0f) {
                threshold = -f5;
                break;
            }
            i3++;
        }
        if (!z) {
            // Neither edge of the band is crossed, so the start time comes back unchanged.
            return f;
        }
        float next = findCrossing(threshold, f, f2);
        while (true) {
            float previous = f2;
            f2 = next;
            float abs = Math.abs(getPositionAt(f2));
            // Narrowing repeats only while the estimate lies inside the band and moved the end
            // time earlier by at least 0.0625; each pass resamples over [f, f2].
            if (!(abs < scroller.mPositionThreshold) || !(previous - f2 >= 0.0625f)) {
                break;
            }
            float narrowedStep = (f2 - f) / (SAMPLE_COUNT - 1);
            for (int i4 = 0; i4 < SAMPLE_COUNT; i4++) {
                samples[i4] = getPositionAt(((float) i4) * narrowedStep + f);
            }
            next = findCrossing(threshold, f, f2);
        }
        float position = getPositionAt(f2);
        float velocityAt = getVelocityAt(f2);

        while (!(Math.abs(position) <= scroller.mPositionThreshold)) {
            float a1 = 1.0f + iterations;
            if (iterations >= 999.0f) {
                iterations = a1;
                break;
            }
            f2 -= position / velocityAt;
            position = getPositionAt(f2);
            velocityAt = getVelocityAt(f2);
            iterations = a1;
        }
        // iterations exceeds 999 only when the Newton cap was hit without converging, which gives
        // -1.
        return !(iterations <= 999.0f) ? -1.0f : f2;
    }

    public abstract float getDuration();

    public abstract float getVelocityAt(float f);

    public abstract float getAmplitude();

    /**
     * Displacement from the final position; SpringScroller adds mFinal to it.
     */
    public abstract float getPositionAt(float f);

}
