/*
 * Predicts the duration and distance of a fling whose speed decays as v·e^(-friction·t) until it
 * reaches threshold. updateParameters must be called first to load speed, direction and friction.
 * The getters log and return 0 if speed or friction is zero.
 */
package app.animation.physics;

import app.sybenix.SybeNixLog;

public class FlingEstimator {

    private float threshold;
    private float velocity, duration, distance;
    private float friction, sign;

    public FlingEstimator() {
        // Float.MIN_VALUE is the smallest positive float, which keeps the zero-speed guard quiet
        // before updateParameters runs. sign stays 0, so distance is 0 until then.
        velocity = threshold = Float.MIN_VALUE;
        friction = 2.2f;
    }

    private float getSplineTime() {
        // Seconds for a speed of 2000 to decay to threshold at the configured friction.
        return Math.abs((float) (Math.log(threshold / 2000.0) / friction));
    }

    public float getDuration() {
        if (velocity == 0) {
            SybeNixLog.error("FlingEstimateUtils", "StartVelocity shouldn't be 0");
            return 0;
        }
        if (friction == 0) {
            SybeNixLog.error("FlingEstimateUtils", "Friction shouldn't be 0");
            return 0;
        }
        // Solves v·e^(-friction·t) = threshold for t in seconds, then converts to milliseconds.
        duration = Math.abs((float) (Math.log(threshold / velocity) / friction));
        return duration * 1000;
    }

    public float getSplineDuration() {
        if (velocity == 0) {
            SybeNixLog.error("FlingEstimateUtils", "StartVelocity shouldn't be 0");
            return 0;
        }
        if (friction == 0) {
            SybeNixLog.error("FlingEstimateUtils", "Friction shouldn't be 0");
            return 0;
        }
        // Slow flings with friction under 3.2 decay at a fixed 3.2. For example, speed 1000 and
        // threshold 1 give |ln(0.001)|/3.2 ≈ 2.159 s, so 2159 ms. Otherwise the result is the time
        // to fall from the speed to 2000, plus a fixed 1.157 s.
        if (velocity < 2000 && 3.2f > friction) {
            duration = Math.abs((float) (Math.log(threshold / velocity) / 3.2f));
        } else {
            duration = Math.abs((float) (Math.log(threshold / velocity) / friction));
            duration = duration - getSplineTime() + 1.157f;
        }
        return duration * 1000;
    }

    public float getDistance() {
        if (velocity == 0) {
            SybeNixLog.error("FlingEstimateUtils", "StartVelocity shouldn't be 0");
            return 0;
        }
        if (friction == 0) {
            SybeNixLog.error("FlingEstimateUtils", "Friction shouldn't be 0");
            return 0;
        }
        if (velocity < 2000 && 3.2f > friction) {
            // 按照固定摩擦系数 3.2 计算
            float duration = getSplineDuration() / 1000;
            // Integral of the decaying speed, v/3.2·(1 − e^(−3.2·t)). The example above gives
            // 312.5·0.999 ≈ 312.2, with sign giving the direction.
            distance = sign * (float) ((Math.exp(-3.2f * duration) - 1) * (velocity / -3.2f));
        } else {
            // 先按照 friction 对应的 spline-d 计算，减去标准时间对应的销减距离，再加上标准时间下的距离
            float duration = getDuration() / 1000;
            distance = sign * (float) ((Math.exp(-friction * duration) - 1) * (velocity / -friction));
            // Subtracting the stretch from 2000 down to threshold leaves the distance covered
            // while slowing to 2000, to which a fixed 557 is then added.
            distance -= sign * (float) ((Math.exp(-friction * getSplineTime()) - 1) * (2000.0 / -friction));
            distance += 557f * sign;
        }
        return distance;
    }

    public void updateParameters(float position, float startVelocity, float threshold, float friction) {
        this.threshold = threshold;
        velocity = Math.abs(startVelocity);
        this.friction = friction;
        sign = Math.signum(startVelocity);
    }
}
