/*
 * Animates one scroll axis by stepping a Spring object and reporting an integer position and
 * velocity through package fields. The owner reads these fields directly. A start method fixes
 * mState, the spring config and the end position: startFling for state 0, and startSpringback or
 * startBounceBack for state 1. The owner then calls update each frame until it returns false, and
 * then calls finish. In state 0, update watches for the position leaving the fling range and hands
 * over to notifyEdgeReached, which turns the fling into a state 3 bounce. From state 3,
 * springBackIfOutOfRange can start a springback. The spring configs are static and loaded once
 * from system properties, so all instances share them.
 */
package overscroll;

import app.animation.physics.FlingEstimator;
import app.animation.physics.SpringScroller;
import app.spring.Spring;
import app.spring.SpringConfig;
import app.spring.SpringListener;
import app.sybenix.SybeNixLog;
import debug.DebugLogger;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.appcompat.app.StringBuilderUtils;

public class ReboundOverScroller {
    private static final String TAG = "ReboundOverScroller";
    /**
     * Used both as the rest velocity for the fling distance estimate and as the spring stop
     * threshold during a fling.
     */
    private static final int sRestThresholdVelocity = 25;
    /**
     * Package-visible so that FlywheelOverScroller.setBounceConfig can replace it. It is read when
     * an edge bounce or a flag 2 bounce-back starts.
     */
    static SpringConfig mBounceConfig;
    static SpringConfig mBounceEndConfig;
    private static SpringConfig mCubicConfig;
    private static SpringConfig mScrollConfig;
    /**
     * Fractions of the springback distance that place mBounceStart and mBounceEnd between the
     * start and end positions.
     */
    private static float mStartRatio;
    private static float mMidRatio;
    private static SpringConfig mRelayConfig1;
    static SpringConfig mRelayConfig2;
    private static float mSpringDamping;
    private static float mSpringStopThreshold;
    private static double mDB2FScale;
    /**
     * Intermediate targets computed by startSpringback. The spring is first aimed at mBounceStart
     * rather than at the final end.
     */
    private int mBounceStart;
    int mBounceEnd;
    int mSpringbackEnd;
    float mEdgeVelocity;
    private int mStartPosition;
    int mCurrentPosition;
    int mFinalPosition;
    float mVelocity;
    float mOrigVelocity;
    long mStartTime;
    int mDuration;
    long nowtime = 0L;
    private boolean mSmooth = true;
    /**
     * Overscroll allowance beyond the fling range. startFling and notifyEdgeReached replace it
     * with their over argument.
     */
    private int mOver = 1000;
    // 0 = spline fling, 1 = cubic spring back, 3 = bounce at the edge, 4 = interpolated scroll
    private int mState;
    private int mFlingMax;
    private int mFlingMin;
    private Interpolator mDecelerator;
    private int mRestThreshold;
    /**
     * Together these set the extra friction used near the end of a smooth fling. Friction grows
     * linearly from the base value as the displacement shrinks below mVelocityLimit.
     */
    private double mVelocityLimit;
    private double frictionCoefficient;
    private SpringConfig mActiveConfig;
    private long deltaTime;
    private long mLastElapsedTime;
    private SpringListener mSpringListener;
    Spring mSpring;
    private SpringScroller mSplineFling;
    private FlingEstimator mSplineEstimator;
    boolean mFinished;

    static {
        float spline_tension_config = FlywheelOverScroller.loadFloatConfig("test_bounceconfig_tension", 120.0f);
        float spline_friction_config = FlywheelOverScroller.loadFloatConfig("test_bounceconfig_friction", 26.0f);
        mBounceConfig = new SpringConfig(spline_tension_config, spline_friction_config);
        float bounceEndSpringTension = FlywheelOverScroller.loadFloatConfig("test_bounceendconfig_tension", 260.0f);
        float bounceEndSpringFriction = FlywheelOverScroller.loadFloatConfig("test_bounceendconfig_friction", 45.0f);
        mBounceEndConfig = new SpringConfig(bounceEndSpringTension, bounceEndSpringFriction);
        float cubicSpringTension = FlywheelOverScroller.loadFloatConfig("test_cubicconfig_tension", 176.0f);
        float cubicSpringFriction = FlywheelOverScroller.loadFloatConfig("test_cubicconfig_friction", 26.0f);
        mCubicConfig = new SpringConfig(cubicSpringTension, cubicSpringFriction);
        FlywheelOverScroller.loadFloatConfig("test_scroll_config_tension", 15.5f);
        FlywheelOverScroller.loadFloatConfig("test_scroll_config_friction", 8.0f);
        mScrollConfig = new SpringConfig(0.0d, 2.0d);
        mStartRatio = 0.9f;
        mMidRatio = 0.7f;
        float relaycubicSpringTension1 = FlywheelOverScroller.loadFloatConfig("test_cubic_relay_config1_tension", 600.0f);
        float relaycubicSpringFriction1 = FlywheelOverScroller.loadFloatConfig("test_cubic_relay_config1_friction", 56.0f);
        mRelayConfig1 = new SpringConfig(relaycubicSpringTension1, relaycubicSpringFriction1);
        float relaycubicSpringTension2 = FlywheelOverScroller.loadFloatConfig("test_cubic_relay_config2_tension", 196.0f);
        float relaycubicSpringFriction2 = FlywheelOverScroller.loadFloatConfig("test_cubic_relay_config2_friction", 28.0f);
        mRelayConfig2 = new SpringConfig(relaycubicSpringTension2, relaycubicSpringFriction2);
        mSpringDamping = 0.5f;
        mSpringStopThreshold = 10.0f;
        mDB2FScale = 1.0d;
        Math.log(0.78d);
        Math.log(0.9d);
    }

    /**
     * Leaves the scroller finished, so isFinished reports true until a start method runs. The
     * spring and the spline scroller are created per instance and both take the context.
     */
    ReboundOverScroller(Context context) {
        ViewConfiguration.getScrollFriction();
        this.mState = 0;
        this.mFlingMax = Integer.MAX_VALUE;
        this.mFlingMin = 0;
        this.mDecelerator = new DecelerateInterpolator();
        // Starts at -1. Every "mRestThreshold > 0 ? mRestThreshold : 5" below therefore yields 5
        // unless the field is changed.
        this.mRestThreshold = -1;
        this.mVelocityLimit = 2000.0d;
        this.frictionCoefficient = -0.0006d;
        this.mActiveConfig = new SpringConfig(0.0d, 2.0d);
        this.deltaTime = 0L;
        this.mLastElapsedTime = 0L;
        this.mSpringListener = new VelocityReverseListener(this);
        this.mSpring = new Spring();
        this.mSpring.init(context);
        this.mSplineFling = new SpringScroller(context);
        this.mSplineEstimator = new FlingEstimator();
        this.mFinished = true;
        float dpi = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Starts a state 1 return from start to end using the first relay config. The spring's first
     * target is mBounceStart, and SpringbackListener receives the original start and end.
     * mDuration comes from a separate spline run over the whole distance with mCubicConfig.
     */
    private void startSpringback(int start, int end, int velocity) {
        SybeNixLog.info(TAG, "startSpringback Cubic back");
        this.mFinished = false;
        this.mVelocity = velocity;
        this.mOrigVelocity = velocity;
        this.mState = 1;
        this.mStartPosition = start;
        this.mCurrentPosition = this.mStartPosition;
        this.mFinalPosition = end;
        this.mStartTime = SystemClock.uptimeMillis();
        this.mSpring.setSpringConfig(mRelayConfig1);
        SybeNixLog.info(TAG, "startSpringback startRelay1, friction = " + mRelayConfig1.friction + ", tension = " + mRelayConfig1.tension);
        this.mSpring.setCurrentPosition(this.mCurrentPosition);
        int exitialVelocity = (int) (this.mDB2FScale * velocity);
        this.mSpring.setVelocity(exitialVelocity);
        this.mSpring.setEnabled(true);
        this.mSpring.setDamping(mSpringDamping);
        this.mSpring.setStopThreshold(mSpringStopThreshold);
        // For example, start 1200 and end 1000 give a distance of -200. mBounceStart is
        // (int)(-180) + 1200 = 1020 and mBounceEnd is (int)(-140) + 1200 = 1060.
        this.mBounceStart = (int) (mStartRatio * (end - start)) + start;
        this.mBounceEnd = (int) (mMidRatio * (end - start)) + start;
        this.mSpringbackEnd = end;
        this.mSpring.setEndPosition(this.mBounceStart);
        this.mSpring.reset();
        this.mSpring.setListener(new SpringbackListener(this, start, end));
        this.mSplineFling.start(start, end, exitialVelocity, mCubicConfig, this.mRestThreshold > 0 ? this.mRestThreshold : 5, 25);
        this.mDuration = (int) this.mSplineFling.getDuration();
    }

    /**
     * Linear mix from mStartPosition to mFinalPosition, rounded to an integer. For example, start
     * 100, final 300 and fraction 0.25 give 150.
     */
    void applyInterpolation(float partiotion) {
        this.mCurrentPosition = Math.round(((float) (this.mFinalPosition - this.mStartPosition)) * partiotion) + this.mStartPosition;
    }

    /**
     * Snaps to the final position, marks the axis finished and stops the spring. The owner calls
     * this after update returns false, which makes mFinalPosition the position the caller finally
     * sees.
     */
    void finish() {
        this.mCurrentPosition = this.mFinalPosition;
        this.mFinished = true;
        this.mSpring.stop();
    }

    /**
     * Scales the velocity by mDB2FScale, which is 1.0, so it is only truncated to int. It then
     * either starts a state 0 fling inside [min, max] or, when start lies outside, a springback
     * toward the violated edge.
     */
    void startFling(int start, int velocity, int min, int max, int over) {
        SybeNixLog.info(TAG, "start fling");
        int mVelocity = (int) (velocity * this.mDB2FScale);
        this.mOver = over;
        this.mFinished = false;
        this.mOrigVelocity = mVelocity;
        this.mVelocity = mVelocity;
        this.mDuration = 0;
        this.mCurrentPosition = start;
        this.mStartPosition = this.mCurrentPosition;
        if (start <= max && start >= min) {
            this.mFlingMax = max;
            this.mFlingMin = min;
            this.mState = 0;
            this.mSplineEstimator.updateParameters(start, this.mVelocity, sRestThresholdVelocity, (float) mScrollConfig.friction);
            SybeNixLog.verbose(TAG, "fling mFlingConfig==================");
            double distance = 0.0d;
            if (mVelocity != 0) {
                this.mDuration = (int) this.mSplineEstimator.getSplineDuration();
                distance = this.mSplineEstimator.getDistance();
                SybeNixLog.verbose(TAG, "EstimatedDuration=" + this.mDuration + " , EstimatedDistance=" + distance);
            }
            // The estimated landing point, clamped to the range. For example, start 100, velocity
            // -3000, distance 400 and min 0 give -300, which clamps to 0. Zero velocity skips the
            // estimate, so the final position is start and mDuration stays 0.
            this.mFinalPosition = ((int) (Math.signum(this.mVelocity) * distance)) + start;
            if (this.mFinalPosition < min) {
                this.mFinalPosition = min;
            }
            if (this.mFinalPosition > max) {
                this.mFinalPosition = max;
            }
            this.mStartTime = SystemClock.uptimeMillis();
            this.mSpring.setCurrentPosition(start);
            this.mSpring.setVelocity(mVelocity);
            this.mSpring.setSpringConfig(mScrollConfig);
            this.mSpring.reset();
            this.mSpring.setEnabled(true);
            this.mSpring.setStopThreshold(sRestThresholdVelocity);
            this.mSpring.setDamping(this.mRestThreshold > 0 ? this.mRestThreshold : 5);
            DebugLogger.log(new StringBuilder().append("sRestThresholdVelocity=").append(sRestThresholdVelocity)
                    .append(" , mRestDisplacementThreshold="), this.mRestThreshold, TAG);
            // Aims the spring at the far edge: max for any start below max, and min when start is
            // already at max.
            this.mSpring.setEndPosition(start >= max ? (double) min : max);
            return;
        }
        // Reached only when start lies outside [min, max]. Above max it springs back to max,
        // otherwise to min, and it keeps the fling velocity.
        startSpringback(start, start > max ? max : min, mVelocity);
    }

    /**
     * Acts only during a state 0 fling. It carries the spring's current velocity into a state 3
     * bounce that starts at start and settles at end, and it keeps that velocity in mEdgeVelocity.
     * In state 4 it ends the axis at position 0. In other states it does nothing.
     */
    void notifyEdgeReached(int start, int end, int over) {
        DebugLogger.log(StringBuilderUtils.newBuilder("start notify edge reached. mState="), this.mState, TAG);
        if (this.mState == 0) {
            this.mOver = over;
            float currentVelocity = (float) this.mSpring.getVelocity();
            SybeNixLog.info(TAG, "notifyEdgeReached, start bounce, tension = " + mBounceConfig.tension + ", friction = " + mBounceConfig.friction);
            this.mEdgeVelocity = currentVelocity;
            this.mSpring.setSpringConfig(mBounceConfig);
            this.mState = 3;
            this.mStartPosition = start;
            this.mStartTime = SystemClock.uptimeMillis();
            this.mSpring.setCurrentPosition(start);
            this.mSpring.setVelocity(currentVelocity);
            this.mSpring.setEnabled(true);
            this.mSpring.reset();
            this.mSpring.setListener(this.mSpringListener);
            this.mSpring.setDamping(mSpringDamping);
            this.mSpring.setStopThreshold(mSpringStopThreshold);
            this.mSpring.setEndPosition(end);
            this.mFinalPosition = end;
            return;
        }
        if (this.mState == 4) {
            this.mCurrentPosition = 0;
            this.mFinalPosition = 0;
            this.mFinished = true;
        }
    }

    public void setSmoothEnabled(boolean enabled) {
        this.mSmooth = enabled;
    }

    /**
     * Marks the axis finished and pins it at start with zero velocity. It then starts a
     * zero-velocity springback only if start is below min or above max. The return value tells
     * whether motion began. For example, start -50 with min 0 springs back to 0 and returns true,
     * while a start inside the range returns false.
     */
    boolean springBackIfOutOfRange(int start, int min, int max) {
        this.mFinished = true;
        this.mFinalPosition = start;
        this.mStartPosition = start;
        this.mVelocity = 0.0f;
        this.mDuration = 0;
        if (start < min) {
            startSpringback(start, min, 0);
        } else if (start > max) {
            startSpringback(start, max, 0);
        }
        return !this.mFinished;
    }

    /**
     * Flag 0 runs a cubic spring straight to end. Flag 1 delegates to the relay springback. Flag 2
     * runs the bounce config with the velocity-reverse listener. For each of these flags,
     * mDuration comes from a spline run with the same config.
     */
    boolean startBounceBack(int start, int end, int velocity, int flag) {
        this.mFinalPosition = start;
        this.mStartPosition = this.mFinalPosition;
        this.mVelocity = (float) velocity;
        this.mDuration = 0;
        switch (flag) {
            // Unlike flag 2, this path neither resets the spring nor sets a listener, so whatever
            // listener the spring already had stays attached.
            case 0:
                SybeNixLog.verbose(TAG, "start water back");
                this.mFinished = false;
                this.mVelocity = velocity;
                this.mOrigVelocity = velocity;
                this.mState = 1;
                this.mStartPosition = start;
                this.mCurrentPosition = this.mStartPosition;
                this.mFinalPosition = end;
                this.mStartTime = SystemClock.uptimeMillis();
                this.mSpring.setSpringConfig(mCubicConfig);
                SybeNixLog.verbose(TAG, "mCubicConfig:" + mCubicConfig.tension + " / " + mCubicConfig.friction);
                this.mSpring.setCurrentPosition(this.mCurrentPosition);
                int exitiVelocity = (int) (this.mDB2FScale * velocity);
                this.mSpring.setVelocity(exitiVelocity);
                this.mSpring.setEnabled(true);
                this.mSpring.setDamping(mSpringDamping);
                this.mSpring.setStopThreshold(mSpringStopThreshold);
                this.mSpring.setEndPosition(end);
                this.mSplineFling.start(start, end, exitiVelocity, mCubicConfig, this.mRestThreshold > 0 ? this.mRestThreshold : 5, 25);
                this.mDuration = (int) this.mSplineFling.getDuration();
                break;
            case 1:
                startSpringback(start, end, velocity);
                break;
            case 2:
                SybeNixLog.info(TAG, "start bound back");
                this.mFinished = false;
                this.mVelocity = velocity;
                this.mOrigVelocity = velocity;
                this.mState = 1;
                this.mStartPosition = start;
                this.mCurrentPosition = this.mStartPosition;
                this.mFinalPosition = end;
                this.mStartTime = SystemClock.uptimeMillis();
                this.mSpring.setSpringConfig(mBounceConfig);
                this.mSpring.setCurrentPosition(this.mCurrentPosition);
                int exitiVelocity2 = (int) (this.mDB2FScale * velocity);
                this.mSpring.setVelocity(exitiVelocity2);
                this.mSpring.setEnabled(true);
                this.mSpring.setDamping(mSpringDamping);
                this.mSpring.setStopThreshold(mSpringStopThreshold);
                this.mSpring.setEndPosition(end);
                this.mSpring.reset();
                this.mSpring.setListener(this.mSpringListener);
                this.mSplineFling.start(start, end, exitiVelocity2, mBounceConfig, this.mRestThreshold > 0 ? this.mRestThreshold : 5, 25);
                this.mDuration = (int) this.mSplineFling.getDuration();
                break;
        }
        // Flags 0 to 2 all clear mFinished, so they return true. Any other flag changes only the
        // positions, velocity and duration, and returns the earlier finished state negated.
        return !this.mFinished;
    }

    /**
     * Steps the spring by one frame and returns whether the axis is still moving. When it returns
     * false, the owner calls finish.
     */
    boolean update() {
        double displacement;
        boolean edgeReached = false;
        long now = SystemClock.uptimeMillis();
        long time = now - this.mStartTime;
        // State 4 moves by the decelerating curve over mDuration from mStartTime and never touches
        // the spring.
        if (this.mState == 4) {
            if (time < this.mDuration) {
                float t = (float) time / this.mDuration;
                float aa = this.mDecelerator.getInterpolation(t);
                if (!this.mFinished) {
                    applyInterpolation(aa);
                }
                return true;
            }
            finish();
            return false;
        }
        // The delta is taken against the time since mStartTime. When a new start resets
        // mStartTime, the first delta can be negative, and the previous frame's deltaTime is
        // reused.
        long frameDelta = time - this.mLastElapsedTime;
        this.deltaTime = frameDelta < 0 ? this.deltaTime : frameDelta;
        this.mLastElapsedTime = time;
        // Snap the frame delta to the display's frame interval when it is close to it
        if (this.deltaTime > 0 && FlywheelOverScroller.frameDelay > 0 && ((double) this.deltaTime) <= 1.5d * FlywheelOverScroller.frameDelay && this.deltaTime > 0.5d * FlywheelOverScroller.frameDelay) {
            // For example, at 120 Hz frameDelay is 8, so measured deltas from 5 to 12 ms become
            // exactly 8. A 20 ms gap passes through unchanged and is logged.
            this.deltaTime = FlywheelOverScroller.frameDelay;
        } else {
            SybeNixLog.info(TAG, "update, disable smooth deltatime = " + this.deltaTime + " mState = " + this.mState);
        }
        // The spring is advanced in seconds, so the millisecond delta is divided by 1000.
        this.mSpring.advance(this.deltaTime / 1000.0d);
        this.mVelocity = this.mOrigVelocity = (float) this.mSpring.getVelocity();
        DebugLogger.log(StringBuilderUtils.newBuilder("UPDATE : mVelocity="), this.mVelocity, "test_log >>");
        switch (this.mState) {
            case 0:
                // When smoothing is on and the spring's displacement is within 2000, friction
                // rises as the displacement shrinks. The formula is (|d| - 2000) × -0.0006 + 2, so
                // d = 2000 gives 2.0, d = 1000 gives 2.6 and d = 0 gives 3.2. The shared
                // mActiveConfig object is changed in place each frame.
                if (this.mSmooth && Math.abs(displacement = this.mSpring.getDisplacement()) <= this.mVelocityLimit) {
                    double addDamping = ((Math.abs(displacement) - this.mVelocityLimit) * this.frictionCoefficient) + mScrollConfig.friction;
                    this.mActiveConfig.friction = (float) addDamping;
                    this.mSpring.setSpringConfig(this.mActiveConfig);
                }
                this.mCurrentPosition = (int) Math.round(this.mSpring.getCurrentPosition());
                // Going below min always triggers the bounce. Going above max triggers it only
                // while the spring still has velocity.
                if (this.mState == 0 && (this.mCurrentPosition < this.mFlingMin || (this.mCurrentPosition > this.mFlingMax && this.mVelocity != 0.0f))) {
                    SybeNixLog.verbose(TAG, "over fling need to spring back");
                    DebugLogger.log(new StringBuilder().append("mOverflingMinRange=").append(this.mFlingMin).append(" , mOverflingMaxRange=")
                            .append(this.mFlingMax).append(" , mCurrentPosition=").append(this.mCurrentPosition).append(" , mOver="), this.mOver,
                            TAG);
                    // The bounce start is capped at mFlingMax + mOver above max and at
                    // mFlingMin - mOver below min. fling() passes over=0, so on that path the cap
                    // is the edge itself.
                    int mOverflingOffsetMax = this.mFlingMax + this.mOver;
                    // The bounce start position is capped at over past the edge. For example, with
                    // max 5000 and over 100, a position of 5030 bounces from 5030 and a position
                    // of 5300 bounces from 5100. With the fling's over of 0, both bounce from
                    // 5000.
                    if (this.mCurrentPosition < this.mFlingMin) {
                        if (this.mCurrentPosition < this.mFlingMin - this.mOver) {
                            notifyEdgeReached(this.mFlingMin - this.mOver, this.mFlingMin, this.mOver);
                        } else {
                            notifyEdgeReached(this.mCurrentPosition, this.mFlingMin, this.mOver);
                        }
                    }
                    if (this.mCurrentPosition > this.mFlingMax) {
                        if (this.mCurrentPosition > mOverflingOffsetMax) {
                            notifyEdgeReached(mOverflingOffsetMax, this.mFlingMax, this.mOver);
                        } else {
                            notifyEdgeReached(this.mCurrentPosition, this.mFlingMax, this.mOver);
                        }
                    }
                    edgeReached = true;
                }
                // Settling inside the range moves the final position to where the spring stopped.
                // Without this, the owner's finish call would jump the axis to the estimated
                // landing point.
                if (!edgeReached && this.mSpring.isAtRest()) {
                    this.mFinalPosition = this.mCurrentPosition;
                }
                DebugLogger.log(StringBuilderUtils.newBuilder("SPLINE : mCurrentPosition="), this.mCurrentPosition, "test_log >>");
                return !this.mSpring.isAtRest();
            case 1:
                // Reports state 1 as done once the spring rests. The 0 written here is replaced
                // when the owner calls finish, which moves the axis to the springback end.
                this.mCurrentPosition = (int) Math.round(this.mSpring.getCurrentPosition());
                DebugLogger.log(StringBuilderUtils.newBuilder("CUBIC : mCurrentPosition="), this.mCurrentPosition, "test_log >>");
                if (this.mSpring.isAtRest()) {
                    SybeNixLog.verbose(TAG, "case CUBIC : spring is reset. deltaTime:" + (SystemClock.elapsedRealtime() - this.nowtime));
                    this.mCurrentPosition = 0;
                    if (!this.mSpring.isAtRest()) {
                        this.mSpring.stop();
                    }
                    return false;
                }
                return true;
            case 2:
            default:
                return true;
            case 3:
                this.mCurrentPosition = (int) Math.round(this.mSpring.getCurrentPosition());
                SybeNixLog.verbose("test_log >>", "BOUNCE : mCurrentPosition=" + this.mCurrentPosition);
                DebugLogger.log(new StringBuilder().append("overScrollBy, mCurrentPosition = ").append(this.mCurrentPosition).append(", mOver = ")
                        .append(this.mOver).append(", mFlingMaxRange = "), this.mFlingMax, TAG);
                // If the bounce goes past the allowance, the spring is stopped and the position is
                // clamped to the allowance limit, and a zero-velocity springback to the edge is
                // attempted. With over 0 the clamp lands exactly on the edge.
                // springBackIfOutOfRange then finds it in range and starts nothing, leaving the
                // axis finished.
                if (this.mCurrentPosition > this.mFlingMax + this.mOver || this.mCurrentPosition < this.mFlingMin - this.mOver) {
                    SybeNixLog.warn(TAG, "case BOUNCE : current position is too over, rest current spring");
                    if (!this.mSpring.isAtRest()) {
                        this.mSpring.stop();
                    }
                    if (this.mCurrentPosition < this.mFlingMin) {
                        this.mCurrentPosition = this.mFlingMin - this.mOver;
                        springBackIfOutOfRange(this.mCurrentPosition, this.mFlingMin, this.mFlingMax);
                    } else if (this.mCurrentPosition > this.mFlingMax) {
                        this.mCurrentPosition = this.mFlingMax + this.mOver;
                        springBackIfOutOfRange(this.mCurrentPosition, this.mFlingMin, this.mFlingMax);
                    }
                }
                // A bounce counts as done only when the spring rests without overshooting. As in
                // state 1, the 0 written here is later replaced by finish.
                if (this.mSpring.isAtRest() && !this.mSpring.isOvershooting()) {
                    SybeNixLog.verbose(TAG, "case BOUNCE : spring is reset");
                    this.mCurrentPosition = 0;
                    if (!this.mSpring.isAtRest()) {
                        this.mSpring.stop();
                    }
                    return false;
                }
                return true;
            case 4:
                return true;
        }
    }
}
