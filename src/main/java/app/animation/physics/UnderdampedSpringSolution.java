/*
 * Estimates the settle time of an underdamped spring whose position is
 * e^(rate·t)·(firstCoefficient·cos(angularFrequency·t) +
 * secondCoefficient·sin(angularFrequency·t)). Starting from a zero crossing of position, the
 * constructor steps forward by half periods until the speed there drops within the velocity
 * threshold. It then hands a one-step interval around a shifted phase time to solveSettleTime. The
 * result goes to lastValue for getDuration, and the first sampled velocity goes to
 * parameters.mOffset.
 */
package app.animation.physics;

import androidx.appcompat.app.StringBuilderUtils;

import app.sybenix.SybeNixLog;

class UnderdampedSpringSolution extends SpringEstimate {

    final SpringScroller parameters;
    float rate, firstCoefficient, secondCoefficient, angularFrequency;

    public UnderdampedSpringSolution(SpringScroller p, float i, float j, float k, float l) {
        super(p);
        parameters = p;
        firstCoefficient = i;
        secondCoefficient = j;
        angularFrequency = k;
        rate = l;
        SybeNixLog.verbose("SpringEstimateUtils", "Solution3 doEstimateDuration");
        // Damping ratio d/(2·√(m·k)), then natural frequency √(k/m), then the damped frequency
        // √(1−ζ²) times the natural one, all from the SpringScroller's mass, stiffness and
        // damping.
        float dampingRatio = (float) Math.sqrt(p.mDamping * p.mDamping / (4 * p.mMass * p.mStiffness));
        float botangularFrequency = (float) Math.sqrt(p.mStiffness / p.mMass);
        float nataangularFrequency =
                ((float) Math.sqrt(1 - (dampingRatio * dampingRatio))) * botangularFrequency;
        // 固定步长
        float stepT = (float) Math.PI / nataangularFrequency;
        float s = (float) Math.atan(j / i);
        // If both coefficients are zero, atan(0/0) is NaN and the duration is 0.
        if (Float.isNaN(s)) {
            lastValue = 0;
            return;
        }
        // tan(π/2 + s) = −firstCoefficient/secondCoefficient, so this is the first time in [0,
        // π/angularFrequency) where position is zero.
        float tmpT = ((float) Math.acos(0) + s) % (float) Math.PI / angularFrequency;
        // 先做零点速度判定
        float curV = getVelocityAt(tmpT);
        parameters.mOffset = curV;
        SybeNixLog.verbose("SpringEstimateUtils",
                StringBuilderUtils.newBuilder("Solution3 curVelocity=").append(parameters.mOffset).toString());
        // The same zero-crossing phase, shifted by atan(ωd/(ζ·ω0)). It advances by the same steps
        // as tmpT and is used to bracket the final search.
        float f = ((float) Math.acos(0) + (float) Math.atan(nataangularFrequency / (dampingRatio * botangularFrequency)) + s) % (float) Math.PI / nataangularFrequency;
        int cT = 0;
        float elapsedT = 0;
        while (!(Math.abs(curV) <= parameters.mVelocityThreshold)) {
            // Allows at most 999 half-period steps. Running out leaves cT at 1000, and the result
            // becomes -1.
            if (cT++ < 999) {
                tmpT += stepT;
                curV = getVelocityAt(tmpT);
                elapsedT += stepT;
                f += stepT;
            } else {
                break;
            }
        }
        if (cT < 999) {
            // If f lies between the steps taken and the current crossing, the search covers the
            // step after f. If f lies past the crossing, it covers the step before f, not going
            // below 0. Any other order gives -1.
            if ((elapsedT <= f && f < tmpT) || elapsedT == tmpT) {
                f = solveSettleTime(f, f + stepT);
                SybeNixLog.verbose("SpringEstimateUtils", "res=" + f);
            } else if (elapsedT < tmpT && tmpT < f) {
                f = solveSettleTime(Math.max(0, f - stepT), f);
            } else {
                f = -1;
            }
        } else {
            f = -1;
        }
        lastValue = f;
    }

    @Override
    public float getDuration() {
        return lastValue;
    }

    @Override
    public float getVelocityAt(float t) {
        float c = (float) Math.pow(Math.E, rate * t);
        float d = (float) Math.cos(angularFrequency * t);
        float e = (float) Math.sin(angularFrequency * t);
        float f = firstCoefficient * d;
        float g = secondCoefficient * e;
        float h = rate * c;
        float i = (f + g) * h;
        float j = secondCoefficient * angularFrequency * d;
        float k = angularFrequency * firstCoefficient * e;
        float l = (j - k) * c;
        return i + l;
    }

    @Override
    public float getAmplitude() {
        float dampingRatio = (float) Math.sqrt(
                parameters.mDamping * parameters.mDamping / (4 * parameters.mMass * parameters.mStiffness));
        float botangularFrequency = (float) Math.sqrt(
                parameters.mStiffness / parameters.mMass);
        float nataangularFrequency =
                (float) (Math.sqrt(1 - (dampingRatio * dampingRatio)) * botangularFrequency);
        float s = (float) Math.atan(secondCoefficient / firstCoefficient);
        return getPositionAt((float) ((Math.acos(0) +
                (float) Math.atan(nataangularFrequency / (dampingRatio * botangularFrequency)) + s) %
                Math.PI / nataangularFrequency));
    }

    @Override
    public float getPositionAt(float t) {
        float p1 = (float) Math.pow(Math.E, rate * t);
        float p2 = (float) Math.cos(angularFrequency * t);
        float p3 = (float) Math.sin(angularFrequency * t);
        float fp = firstCoefficient * p2;
        float sp = secondCoefficient * p3;
        return (fp + sp) * p1;
    }
}
