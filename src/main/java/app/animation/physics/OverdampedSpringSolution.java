/*
 * Estimates the settle time of an overdamped spring whose position is
 * firstCoefficient·e^(firstRate·t) + secondCoefficient·e^(secondRate·t). The constructor does the
 * whole search and stores the result in lastValue for getDuration. It also writes the velocity at
 * the search's starting point into parameters.mOffset of the shared SpringScroller.
 */
package app.animation.physics;

import androidx.appcompat.app.StringBuilderUtils;

import app.sybenix.SybeNixLog;
import debug.DebugLogger;

class OverdampedSpringSolution extends SpringEstimate {

    final SpringScroller parameters;
    float firstRate, firstCoefficient, secondRate, secondCoefficient;

    public OverdampedSpringSolution(SpringScroller p, float i, float j, float k, float l) {
        super(p);
        parameters = p;
        SybeNixLog.verbose("SpringEstimateUtils",
                "Solution2 c1=" + i + " , c2=" + j + " , r1=" + k + " , r2=" + l);
        firstCoefficient = i;
        secondCoefficient = j;
        firstRate = k;
        secondRate = l;
        SybeNixLog.verbose("SpringEstimateUtils", "Solution2 doEstimateDuration");
        // Solves c1·r1²·e^(r1·t) = −c2·r2²·e^(r2·t) in log form, giving the time where the second
        // derivative of position vanishes. Equal rates divide by zero, and the non-finite result
        // falls back to 0.
        float s = (float) Math.log(Math.abs(i * k * k));
        float t = (float) Math.log(Math.abs(-j * l * l));
        float tmpT = (s - t) / (l - k);

        float f = 1000f;
        if (tmpT < 0 || Float.isInfinite(tmpT) || Float.isNaN(tmpT)) {
            tmpT = 0f;
        } else {
            float pos = getPositionAt(tmpT);
            // Pulls the start time halfway to 0 while position is already within the threshold.
            // After 999 halvings it gives up and keeps that time as the result.
            while (Math.abs(pos) < parameters.mPositionThreshold) {
                f--;
                if (f > 0) {
                    tmpT = (tmpT + 0f) / 2;
                    pos = getPositionAt(tmpT);
                } else {
                    lastValue = tmpT;
                    return;
                }
            }
        }
        float pos = getPositionAt(tmpT);
        float velo = getVelocityAt(tmpT);
        parameters.mOffset = velo;
        DebugLogger.log(StringBuilderUtils.newBuilder("Solution2 curVelocity="), parameters.mOffset, "SpringEstimateUtils");
        f = 1000f;
        while (Math.abs(pos) > parameters.mPositionThreshold) {
            f--;
            if (f > 0) {
                // Newton iteration on position. A negative or non-finite time gives 0, and running
                // out of the 999 steps gives -1.
                tmpT = tmpT - (pos / velo);
                if (tmpT < 0 || Float.isNaN(tmpT) || Float.isInfinite(tmpT)) {
                    lastValue = 0;
                    return;
                }
            } else {
                lastValue = -1;
                return;
            }
            pos = getPositionAt(tmpT);
            velo = getVelocityAt(tmpT);
        }
        lastValue = tmpT;
    }

    @Override
    public float getDuration() {
        return lastValue;
    }

    @Override
    public float getVelocityAt(float t) {
        float i = firstCoefficient * firstRate * ((float) Math.pow(Math.E, firstRate * t));
        float j = secondCoefficient * secondRate * ((float) Math.pow(Math.E, secondRate * t));
        return i + j;
    }

    @Override
    public float getAmplitude() {
        // Same log-form solve as the constructor, but on first derivatives, so this is the time of
        // zero velocity, where position peaks. Negative or non-finite times fall back to 0.
        float fv = (float) Math.log(Math.abs(firstCoefficient * firstRate));
        float sv = (float) Math.log(Math.abs(-secondCoefficient * secondRate));
        float x = (fv - sv) / (secondRate - firstRate);
        if (x < 0 || Float.isInfinite(x) || Float.isNaN(x)) {
            x = 0;
        }
        return getPositionAt(x);
    }

    @Override
    public float getPositionAt(float t) {
        return firstCoefficient * (float) Math.pow(Math.E, firstRate * t) +
                secondCoefficient * (float) Math.pow(Math.E, secondRate * t);
    }
}
