package app.spring;

import android.content.Context;

/**
 * A damped spring on one axis, driven frame by frame through advance(). The config gives its pull
 * (tension, or stiffness in mode 1) and its drag (friction, or damping in mode 1); with no pull it
 * is a plain friction fling. It rests once its speed is under the stop threshold and, with pull,
 * it lies within the rest distance of its end position.
 */
public class Spring {
    private static final double STEP = 0.001;
    private static final double MAX_DELTA = 0.064;

    private SpringConfig config = SpringConfig.DEFAULT;
    private SpringListener listener;
    private double startPosition;
    private double currentPosition;
    private double endPosition;
    private double velocity;
    private double stopThreshold = 0.005;
    private double restDistance = 0.005;
    private boolean enabled;
    private boolean atRest = true;

    public void init(Context context) {
        config = SpringConfig.DEFAULT;
        currentPosition = startPosition = endPosition = 0;
        velocity = 0;
        atRest = true;
    }

    public void setSpringConfig(SpringConfig config) {
        this.config = config;
    }

    public void setListener(SpringListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCurrentPosition(double position) {
        startPosition = currentPosition = position;
    }

    public void setEndPosition(double position) {
        startPosition = currentPosition;
        endPosition = position;
    }

    public void setVelocity(double velocity) {
        this.velocity = velocity;
    }

    /** Speed (per second) under which the spring may come to rest. */
    public void setStopThreshold(double threshold) {
        stopThreshold = threshold;
    }

    /** Distance from the end position within which the spring may come to rest. */
    public void setDamping(double distance) {
        restDistance = distance;
    }

    /** Sets the spring moving again from its current position, velocity and end. */
    public void reset() {
        atRest = false;
        if (listener != null) {
            listener.onSpringStart(this);
        }
    }

    public void stop() {
        velocity = 0;
        endPosition = currentPosition;
        atRest = true;
        if (listener != null) {
            listener.onSpringEnd(this);
        }
    }

    public double getCurrentPosition() {
        return currentPosition;
    }

    public double getVelocity() {
        return velocity;
    }

    public double getDisplacement() {
        return endPosition - currentPosition;
    }

    public boolean isAtRest() {
        return atRest;
    }

    public boolean isOvershooting() {
        return pull() > 0 && ((startPosition < endPosition && currentPosition > endPosition)
                || (startPosition > endPosition && currentPosition < endPosition));
    }

    /** Moves the spring on by the given seconds. */
    public void advance(double seconds) {
        if (!enabled || atRest) {
            return;
        }
        double left = Math.min(seconds, MAX_DELTA);
        double k = pull();
        double c = config.mode == 1 ? config.damping : config.friction;
        while (left > 0) {
            double dt = Math.min(STEP, left);
            velocity += (k * (endPosition - currentPosition) - c * velocity) * dt;
            currentPosition += velocity * dt;
            left -= dt;
        }
        if (listener != null) {
            listener.onSpringUpdate(this);
        }
        if (Math.abs(velocity) <= stopThreshold && (k == 0 || Math.abs(endPosition - currentPosition) <= restDistance)) {
            if (k != 0) {
                currentPosition = endPosition;
            }
            velocity = 0;
            atRest = true;
            if (listener != null) {
                listener.onSpringAtRest(this);
            }
        }
    }

    private double pull() {
        return config.mode == 1 ? config.stiffness : config.tension;
    }
}
