/*
 * Models a one-dimensional spring from a start position to a final position and solves it in
 * closed form when start is called. start clamps stiffness and damping taken from a SpringConfig.
 * It compares damping squared with four times mass times stiffness to pick a critical, overdamped
 * or underdamped solution, then stamps the start time. Position, velocity and rest queries read
 * that solution, and a negative time means the time elapsed since start. The estimator is null
 * until start runs, and getDuration reads it without a check.
 */
package app.animation.physics;

import android.content.Context;
import android.os.SystemClock;

import androidx.appcompat.app.StringBuilderUtils;

import debug.DebugLogger;
import app.particles.ColorInterpolator;
import app.spring.SpringConfig;
import app.sybenix.SybeNixLog;

import java.lang.ref.WeakReference;

public class SpringScroller {

    private SpringEstimate estimator;

    protected float mPositionThreshold = Float.MIN_VALUE;

    protected float mVelocityThreshold = Float.MIN_VALUE;

    protected float mFinal = 0.0f;

    protected float mStart = 0.0f;

    protected long mStartTime = 0;

    protected float mInitialVelocity = 0.0f;

    public float mDamping = 15f;

    public float mStiffness = 800f;

    public float mMass = 1f;

    float mFrameTime = 16.0f;

    private WeakReference<Context> mContextRef = null;

    float mOffset;

    public SpringScroller(Context context) {
        mContextRef = new WeakReference<>(context);
        // Default band: 0.75 for position and 0.75 * 62.5 = 46.875 for velocity, until start
        // replaces both.
        mPositionThreshold = Math.abs(0.75f);
        mVelocityThreshold = (float) (mPositionThreshold * 62.5);
    }

    public float getInitialOffset(){
        return mOffset;
    }

    public float getFinalPosition() {
        return mFinal;
    }

    public float getDuration() {
        float duration = estimator.getDuration();
        // A result of -1 falls back to 500 ms; otherwise seconds become milliseconds, so 0.35
        // gives 350.
        if (Float.compare(duration, -1.0f) == 0) {
            return 500.0f;
        }
        return duration * 1000.0f;
    }

    public float getSpringAmplitude() {
        SpringEstimate springEstimate = estimator;
        if (springEstimate != null) {
            return springEstimate.getAmplitude();
        }
        return 0.0f;
    }


    public float getStartPosition() {
        return mStart;
    }

    public float getPositionAtTime(float time) {
        if (time < 0.0f) {
            // A negative time means now: 250 ms after start becomes 0.25 s.
            time = (float) ((SystemClock.elapsedRealtime() - mStartTime) / 1000.0);
        }
        SpringEstimate springEstimate = estimator;
        // Without an estimator the result is 0, not mFinal.
        return springEstimate != null ? mFinal + springEstimate.getPositionAt(time) : 0.0f;
    }

    public boolean isAtRest(float time) {
        float f2 = 0.0f;
        if (time < 0.0f) {
            time = (float) ((SystemClock.elapsedRealtime() - mStartTime) / 1000.0);
        }
        float position = getPositionAtTime(time);
        // Rest needs the position strictly inside mFinal ± mPositionThreshold and the velocity
        // strictly inside ± mVelocityThreshold.
        if (position > mFinal - mPositionThreshold && position < mFinal + mPositionThreshold) {
            if (time < 0.0f) {
                time = (float) ((SystemClock.elapsedRealtime() - mStartTime) / 1000.0);
            }
            if (estimator != null) {
                f2 = estimator.getVelocityAt(time);
            }
            if (f2 > 0.0f - mVelocityThreshold && f2 < mVelocityThreshold + 0.0f) {
                return true;
            }
        }
        return false;
    }

    public void start(float start, float finalPosition, int velocity, SpringConfig springConfig, float positionThreshold, float velocityThreshold) {
        Context context;
        int mode;
        double friction, tension;
        double damping;
        SybeNixLog.verbose("SpringEstimateUtils", "setMaxDeltaTimeSec");
        if (mContextRef == null) {
            SybeNixLog.verbose("SpringEstimateUtils", "null == mContextWeakReference");
        } else {
            context = mContextRef.get();
            if (context == null) {
                SybeNixLog.verbose("SpringEstimateUtils", "null == context");
            } else {
                mode = androidx.constraintlayout.motion.widget.LightEffectStyleUtils.getRefreshRateLevel(context);
                // Frame time in milliseconds for each refresh rate, e.g. 120 gives 8; any other
                // rate keeps the previous value, which is only logged here.
                switch (mode) {
                    case 30:
                        mFrameTime = 33.0f;
                        break;
                    case 60:
                        mFrameTime = 16.0f;
                        break;
                    case 72:
                        mFrameTime = 14.0f;
                        break;
                    case 90:
                        mFrameTime = 11.0f;
                        break;
                    case 120:
                        mFrameTime = 8.0f;
                        break;
                    case 144:
                        mFrameTime = 7.0f;
                        break;
                }
                DebugLogger.log(StringBuilderUtils.newBuilder("DELTA_TIME_SEC="), mFrameTime, "SpringEstimateUtils");
            }
        }
        mMass = 1f;
        // Mode 0 uses friction and tension directly as damping and stiffness; other modes derive
        // damping from the config's damping and stiffness via scaledSqrt.
        if (springConfig.mode == 0) {
            damping = springConfig.friction;
            tension = springConfig.tension;
        } else {
            friction = springConfig.damping;
            tension = springConfig.stiffness;
            damping = ColorInterpolator.scaledSqrt(friction, tension);
        }

        // Clamped to stiffness 1..999 and damping 1..99 before solving.
        mStiffness = Math.min(Math.max(1f, (float) tension), 999f);
        mDamping = Math.min(Math.max(1f, (float) damping), 99f);

        this.estimator = null;

        mStart = start;
        mFinal = finalPosition;

        mInitialVelocity = velocity;
        // Set again once the solution is built, so elapsed time counts from the end of start.
        mStartTime = 0;
        mPositionThreshold = Math.abs(positionThreshold);
        mVelocityThreshold = velocityThreshold;

        float e = mStart - mFinal;
        float f = mInitialVelocity;
        float f2 = mDamping;
        float f3 = mMass;
        float mStiff = mStiffness;

        float f4 = f2 * f2;
        float f5 = 4.0f * f3 * mStiff;

        SpringEstimate estimate;
        float sqrt;
        // The sign of c² - 4mk picks the regime, and equality must be exact: damping 40 with
        // stiffness 400 gives 1600 = 1600, a critical solution. Damping 15 with stiffness 800
        // gives 225 < 3200, an underdamped one.
        int result = Float.compare(f2 * f2, 4.0f * f3 * mStiff);
        SybeNixLog.verbose("SpringEstimateUtils", "compare=" + result);

        if (result == 0) {
            // Critical case: root r = -c/2m, with coefficients e and v - r*e.
            estimate = new CriticalSpringSolution(this, e, f - ((-f2 / (f3 * 2.0f)) * e), -f2 / (f3 * 2.0f));
        } else if (result > 0) {
            float f6 = (float)((-f2 - Math.sqrt(f4 - f5)) / (f3 * 2.0f));
            sqrt  = (float) ((-f2 + Math.sqrt(f4 - f5)) /(f3 * 2.0f));
            // Two real roots r1 < r2; B = (v - r1*e)/(r2 - r1) and A = e - B, with the damping
            // variable reused to hold B.
            damping = (f - ((f6) * e)) / ((sqrt) - f6);
            estimate = new OverdampedSpringSolution(this, e - ((float) damping), (float)damping, f6, sqrt);
        }else{
            // Oscillation frequency sqrt(4mk - c²)/2m; for c = 15, k = 800 it is about 27.3, and
            // the decay rate -c/2m is -7.5.
            sqrt = (float) (Math.sqrt((double) f5 - (double) f4) / ((double) 2.0f * f3));
            estimate = new UnderdampedSpringSolution(this, e, (f - ((-f2 / (2.0f * f3)) * e)) / sqrt, sqrt, -f2 / (2.0f * f3));
        }
        estimator = estimate;
        this.mStartTime = SystemClock.elapsedRealtime();
    }
}
