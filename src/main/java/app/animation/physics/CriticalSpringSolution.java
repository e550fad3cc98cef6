/*
 * Estimates how long a critically damped spring takes to settle within the position threshold of
 * the shared SpringScroller, with position (firstCoefficient + secondCoefficient·t)·e^(rate·t).
 * The constructor runs the whole search and stores the result in lastValue, which getDuration
 * returns. It also writes the velocity at the search's starting point into parameters.mOffset.
 */
package app.animation.physics;

import androidx.appcompat.app.StringBuilderUtils;

import debug.DebugLogger;

class CriticalSpringSolution extends SpringEstimate {

    final SpringScroller parameters;
    float rate, firstCoefficient, secondCoefficient;

    public CriticalSpringSolution(SpringScroller p, float i, float j, float k) {
        super(p);
        parameters = p;
        DebugLogger.log(new StringBuilder().append("Solution3 c1=").append(i).append(" , c2=").append(j)
                .append(" , r="), k, "SpringEstimateUtils");
        firstCoefficient = i;
        secondCoefficient = j;
        rate = k;
        // Starts at the time where the second derivative of position is zero. A negative or
        // non-finite value falls back to 0.
        float b = -(j * 2f / k + i) / j;

        float f = 1000f;
        if (b < 0 || Float.isInfinite(b) || Float.isNaN(b)) {
            b = 0f;
        } else {
            float pos = getPositionAt(b);
            // Halves the start time toward 0 until position is back above the threshold, so the
            // Newton steps below begin outside the settled band. After 999 halvings the current
            // time is kept as the result.
            while (Math.abs(pos) < parameters.mPositionThreshold) {
                f--;
                if (f > 0) {
                    b = (b + 0f) / 2;
                    pos = getPositionAt(b);
                } else {
                    lastValue = b;
                    return;
                }
            }
        }
        float pos = getPositionAt(b);
        float velo = getVelocityAt(b);
        parameters.mOffset = velo;
        DebugLogger.log(StringBuilderUtils.newBuilder("Solution1 curVelocity="), parameters.mOffset, "SpringEstimateUtils");
        f = 1000f;
        while (Math.abs(pos) > parameters.mPositionThreshold) {
            f--;
            if (f > 0) {
                // Newton step on position, t -= x(t)/x'(t). A step to a negative or non-finite
                // time yields 0, and using up the 999 allowed iterations yields -1.
                b = b - (pos / velo);
                if (b < 0 || Float.isNaN(b) || Float.isInfinite(b)) {
                    lastValue = 0f;
                    return;
                }
            } else {
                lastValue = -1;
                return;
            }
            pos = getPositionAt(b);
            velo = getVelocityAt(b);
        }
        lastValue = b;
    }

    @Override
    public float getDuration() {
        return lastValue;
    }

    @Override
    public float getVelocityAt(float t) {
        float a = (float) Math.pow(Math.E, rate * t);
        float b = ((t * secondCoefficient) + firstCoefficient) * rate * a;
        float c = secondCoefficient * a;
        return b + c;
    }

    @Override
    public float getAmplitude() {
        // Time of zero velocity, where position peaks, clamped to 0.
        float x = -(secondCoefficient / rate + firstCoefficient) / secondCoefficient;
        if (x < 0 || Float.isInfinite(x) || Float.isNaN(x)) {
            x = 0;
        }
        return getPositionAt(x);
    }

    @Override
    public float getPositionAt(float t) {
        double posi = (firstCoefficient + t * secondCoefficient) * Math.pow(Math.E, t * rate);
        return (float) posi;
    }
}
