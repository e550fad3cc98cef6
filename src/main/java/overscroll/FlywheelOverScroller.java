/*
 * Combines two per-axis ReboundOverScroller instances into one two-dimensional scroller that
 * boosts repeated flings. A caller starts motion with fling or with one of the bound, spring or
 * water back methods. Each of these sets mode 1 and refreshes the static frameDelay. The caller
 * then calls computeScrollOffset once per frame and reads getCurrX and getCurrY until it returns
 * false. fling lets applyFlywheel add each axis's current velocity when flings come within 700 ms
 * of each other, and clamps the result before starting both axes. The axes advance on their own
 * and count as finished only when both are.
 */
package overscroll;

import app.spring.SpringConfig;
import app.sybenix.SybeNixLog;
import debug.DebugLogger;
import text.StringUtils;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.appcompat.app.StringBuilderUtils;
import androidx.constraintlayout.motion.widget.LightEffectStyleUtils;

public class FlywheelOverScroller {
    /**
     * Defaults for the two fling thresholds. Each construction overwrites them from system
     * properties, and because they are static the values from the most recent construction apply
     * to every instance.
     */
    private static int thresholdFlingVelocity = 24000;
    private static int thresholdFlingVelocityFlywheel = 30000;
    private static boolean clampVelocity = true;
    /**
     * Frame interval in milliseconds, shared by every instance because it is static.
     * ReboundOverScroller.update reads it to smooth its frame delta, and each start method
     * recomputes it from the display refresh rate.
     */
    static int frameDelay = 16;
    /**
     * Every start method in this class sets mode 1, which is the update-driven branch of
     * computeScrollOffset. Mode 0 moves both axes along the X scroller's duration with
     * mInterpolator.
     */
    private int mMode;
    /**
     * Wall-clock time of the previous fling. The next fling compares against it to decide whether
     * the flywheel boost applies.
     */
    private long mLastFlingTime = 0L;
    /**
     * Count of back-to-back boosted flings per axis, starting at 1. applyFlywheel advances it and
     * picks extra multipliers from it.
     */
    private int mFlywheelCountX = 1;
    private int mFlywheelCountY = 1;
    private Interpolator mInterpolator;
    private final boolean mFlywheel;
    private final ReboundOverScroller mScrollerX;
    private final ReboundOverScroller mScrollerY;
    private Context mContext = null;

    public FlywheelOverScroller(Context context) {
        SybeNixLog.verbose("ReboundOverScroller", "flywheel=true");
        this.mInterpolator = new ViscousFluidInterpolator();
        this.mFlywheel = true;
        this.mScrollerX = new ReboundOverScroller(context);
        this.mScrollerY = new ReboundOverScroller(context);
        this.mContext = context;
        // Integer.valueOf throws NumberFormatException if the property holds anything other than a
        // decimal integer, so a malformed property makes the constructor fail.
        thresholdFlingVelocity = Integer.valueOf(LightEffectStyleUtils.getSystemProperty("persist.debug.threshold_fling_velocity", String.valueOf(24000))).intValue();
        SybeNixLog.verbose("ReboundOverScroller", "THRESHOLD_FLING_VELOCITY=" + thresholdFlingVelocity);
        thresholdFlingVelocityFlywheel = Integer.valueOf(LightEffectStyleUtils.getSystemProperty("persist.debug.threshold_fling_velocity_flywheel", String.valueOf(30000))).intValue();
        DebugLogger.log(StringBuilderUtils.newBuilder("THRESHOLD_FLING_VELOCITY_FLYWHEEL="), thresholdFlingVelocityFlywheel, "ReboundOverScroller");
        clampVelocity = true;
    }

    /**
     * Builds the key "persist.debug." followed by str and uses d as the default text.
     * ReboundOverScroller's static initializer reads all its spring configs through this method.
     * Float.parseFloat throws if the property is not a number.
     */
    static float loadFloatConfig(String str, float d) {
        return Float.parseFloat(LightEffectStyleUtils.getSystemProperty(StringUtils.concat("persist.debug.", str), String.valueOf(d)));
    }

    /**
     * Boosts the new fling velocity only when it has the same sign as curVelo, curVelo exceeds
     * 2300 in magnitude and the new velocity exceeds 12000. On a boost it adds curVelo and
     * increments the count. Otherwise it resets the count to 1 and returns velocity unchanged. For
     * example, with count 1, curVelo 3000 and velocity 15000, the result is count 2 and velocity
     * 18000. A sign change, such as curVelo -3000, gives count 1 and 15000. The count is stored
     * per axis through the axis string, so only "X" and "Y" update state.
     */
    private int applyFlywheel(int flywheelCount, float curVelo, int velocity, String axis) {
        int i = flywheelCount;
        int resultCount = flywheelCount;
        int resultVelocity = velocity;
        SybeNixLog.verbose("ReboundOverScroller", axis + "-> " + Math.abs(curVelo) + " >" + 2300 + ":" + (Math.abs(curVelo) > ((float) 2300)) + "-> " + Math.abs(velocity) + " >" + 12000 + ":" + (Math.abs(velocity) > 12000));
        if (Math.signum((float) velocity) != Math.signum(curVelo)) {
            SybeNixLog.verbose("ReboundOverScroller", "Signum mFlywheelCount" + axis + " = " + 1 + "!");
            resultCount = 1;
        } else if (Math.abs(curVelo) <= ((float) 2300) || Math.abs(velocity) <= 12000) {
            SybeNixLog.verbose("ReboundOverScroller", "Unsatisfied mFlywheelCount" + axis + " = " + 1 + "!");
            resultCount = 1;
        } else {
            resultCount = i + 1;
            resultVelocity = (int) (((float) velocity) + curVelo);
            // After the sum, the eighth consecutive boost multiplies by 1.5 and the ninth to
            // thirteenth multiply by 2. Other counts keep the plain sum. For example, count 8 with
            // a sum of 20000 gives 30000.
            switch (resultCount) {
                case 8:
                    resultVelocity = (int) (1.5f * ((float) resultVelocity));
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    resultVelocity = (int) (2.0f * ((float) resultVelocity));
                    break;
            }
            SybeNixLog.verbose("ReboundOverScroller", "Satisfied mFlywheelCount" + axis + " = " + resultCount + "!");
        }
        if (axis.equals("X")) {
            this.mFlywheelCountX = resultCount;
        } else if (axis.equals("Y")) {
            this.mFlywheelCountY = resultCount;
        }
        return resultVelocity;
    }

    /**
     * Maps the refresh-rate level to a rounded frame interval in milliseconds, for example 120 to
     * 8 and 90 to 11. A missing context or an unlisted rate falls back to 16.
     */
    private int computeFrameDelay() {
        if (this.mContext == null) {
            return 16;
        }
        int refreshRate = LightEffectStyleUtils.getRefreshRateLevel(this.mContext);
        SybeNixLog.verbose("ReboundOverScroller", "getDeltaCurrTime rate = " + refreshRate);
        switch (refreshRate) {
            case 144:
                return 7;
            case 120:
                return 8;
            case 90:
                return 11;
            case 72:
                return 14;
            case 60:
                return 16;
            case 30:
                return 33;
            default:
                return 16;
        }
    }

    /**
     * Limits the magnitude to 180000 and keeps the sign. For example, -200000 becomes -180000 and
     * 150000 passes through. This only applies while the static clampVelocity flag is true, which
     * the constructor sets.
     */
    private int clampVelocity(int velocity) {
        if (clampVelocity && Math.abs(velocity) > 180000) {
            return ((int) Math.signum((float) velocity)) * 180000;
        }
        return velocity;
    }

    public void stopScrollers() {
        this.mScrollerX.finish();
        this.mScrollerY.finish();
    }

    /**
     * Returns false only once both axes were already finished before this call. On the frame in
     * which the last axis finishes it still returns true, so the caller sees false on its next
     * call.
     */
    public boolean computeScrollOffset() {
        SybeNixLog.verbose("test_log >>", "computeScrollOffset");
        if (isFinished()) {
            return false;
        }
        switch (this.mMode) {
            case 0:
                // Both axes share the X scroller's start time and duration, so the Y axis ends at
                // the same moment as the X axis. Once the time has passed, stopScrollers snaps
                // both axes to their final positions.
                long timePassed = AnimationUtils.currentAnimationTimeMillis() - this.mScrollerX.mStartTime;
                int scrollduration = this.mScrollerX.mDuration;
                if (timePassed < scrollduration) {
                    float sc = (1.0f * ((float) timePassed)) / ((float) scrollduration);
                    float partition = this.mInterpolator.getInterpolation(sc);
                    if (!this.mScrollerX.mFinished) {
                        this.mScrollerX.applyInterpolation(partition);
                    }
                    if (!this.mScrollerY.mFinished) {
                        this.mScrollerY.applyInterpolation(partition);
                        break;
                    }
                } else {
                    stopScrollers();
                    break;
                }
                break;
            case 1:
                // An axis whose update returns false is finished here. finish snaps
                // mCurrentPosition to mFinalPosition, which overwrites the 0 that update writes
                // when a spring comes to rest.
                boolean finishX = false;
                if (!this.mScrollerX.mFinished) {
                    finishX = this.mScrollerX.update() ? false : true;
                }
                boolean finishY = false;
                if (!this.mScrollerY.mFinished) {
                    finishY = this.mScrollerY.update() ? false : true;
                }
                if (finishX) {
                    this.mScrollerX.finish();
                }
                if (finishY) {
                    this.mScrollerY.finish();
                    break;
                }
                break;
        }
        return true;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        SybeNixLog.verbose("ReboundOverScroller", "fling: Vx=" + velocityX + " , Vy=" + velocityY + " , minVel=750 , sX=" + startX + " , sY=" + startY);
        // When both components are below 750 in magnitude, the fling collapses to a stop in place.
        // Both axes are pinned to the start position and zero velocity goes on through the
        // flywheel and startFling.
        if (Math.abs(velocityX) < 750 && Math.abs(velocityY) < 750) {
            this.mScrollerX.mCurrentPosition = startX;
            this.mScrollerX.mFinalPosition = startX;
            this.mScrollerY.mCurrentPosition = startY;
            this.mScrollerY.mFinalPosition = startY;
            velocityX = 0;
            velocityY = 0;
        }
        long flingTime = System.currentTimeMillis();
        SybeNixLog.verbose("ReboundOverScroller", "mFlywheel=" + this.mFlywheel);
        if (this.mFlywheel) {
            float currVelX = this.mScrollerX.mOrigVelocity;
            float currVelY = this.mScrollerY.mOrigVelocity;
            // A gap of more than 700 ms between flings resets both counts and skips the boost. A
            // quicker follow-up fling lets applyFlywheel combine the new velocity with each axis's
            // velocity from its last update.
            if (Math.abs(flingTime - this.mLastFlingTime) > ((long) 700)) {
                this.mFlywheelCountX = 1;
                this.mFlywheelCountY = 1;
                SybeNixLog.verbose("ReboundOverScroller", "> sMaxWheelFlingInterval mFlywheelCountX/Y = 1!");
            } else {
                velocityX = applyFlywheel(this.mFlywheelCountX, currVelX, velocityX, "X");
                velocityY = applyFlywheel(this.mFlywheelCountY, currVelY, velocityY, "Y");
            }
        }
        // Recorded on every fling, boosted or not, so the 700 ms window is always measured from
        // the immediately preceding fling.
        this.mLastFlingTime = flingTime;
        int fVx = clampVelocity(velocityX);
        int fVy = clampVelocity(velocityY);
        SybeNixLog.verbose("ReboundOverScroller", "mFlywheelCountX=" + this.mFlywheelCountX + " ,velocityX=" + fVx);
        SybeNixLog.verbose("ReboundOverScroller", "mFlywheelCountY=" + this.mFlywheelCountY + " ,velocityY=" + fVy);
        // Refreshed before the axes start, so their first update smooths deltas against the
        // current display rate.
        frameDelay = computeFrameDelay();
        this.mMode = 1;
        this.mScrollerX.startFling(startX, fVx, minX, maxX, 0);
        this.mScrollerY.startFling(startY, fVy, minY, maxY, 0);
    }

    public float getCurrentVelocityX() {
        return this.mScrollerX.mVelocity;
    }

    public float getCurrentVelocityY() {
        return this.mScrollerY.mVelocity;
    }

    public final int getCurrX() {
        return this.mScrollerX.mCurrentPosition;
    }

    public final int getCurrY() {
        return this.mScrollerY.mCurrentPosition;
    }

    /**
     * Replaces the static bounce config shared by all ReboundOverScroller instances. It takes
     * effect the next time notifyEdgeReached or a flag 2 bounce-back sets a spring config. Springs
     * already configured are not given the new object.
     */
    public void setBounceConfig(double tension, double friction) {
        ReboundOverScroller.mBounceConfig = new SpringConfig(tension, friction);
    }

    /**
     * Both axes start finished, because the ReboundOverScroller constructor sets mFinished to
     * true. So this is true until a start method runs.
     */
    public final boolean isFinished() {
        return this.mScrollerX.mFinished && this.mScrollerY.mFinished;
    }

    public void setSmoothEnabled(boolean smooth) {
        this.mScrollerX.setSmoothEnabled(smooth);
        this.mScrollerY.setSmoothEnabled(smooth);
    }

    /**
     * The X and Y variants of bound, spring and water back pass flag 2, 1 and 0 to
     * startBounceBack. That chooses the bounce spring, the relay springback or the cubic spring.
     * Each returns true when the axis started moving.
     */
    public boolean boundBackX(int start, int end, int velocity) {
        this.mMode = 1;
        frameDelay = computeFrameDelay();
        return this.mScrollerX.startBounceBack(start, end, velocity, 2);
    }

    public boolean boundBackY(int start, int end, int velocity) {
        this.mMode = 1;
        frameDelay = computeFrameDelay();
        return this.mScrollerY.startBounceBack(start, end, velocity, 2);
    }

    public boolean springBackX(int start, int end, int velocity) {
        this.mMode = 1;
        frameDelay = computeFrameDelay();
        return this.mScrollerX.startBounceBack(start, end, velocity, 1);
    }

    public boolean springBackY(int start, int end, int velocity) {
        this.mMode = 1;
        frameDelay = computeFrameDelay();
        return this.mScrollerY.startBounceBack(start, end, velocity, 1);
    }

    public boolean waterBackX(int start, int end, int velocity) {
        this.mMode = 1;
        frameDelay = computeFrameDelay();
        return this.mScrollerX.startBounceBack(start, end, velocity, 0);
    }

    public boolean waterBackY(int start, int end, int velocity) {
        this.mMode = 1;
        frameDelay = computeFrameDelay();
        return this.mScrollerY.startBounceBack(start, end, velocity, 0);
    }
}
