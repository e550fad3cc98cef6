package app.particle;

import android.graphics.Canvas;

import com.vivo.globalanimation.widget.GestureView;

/**
 * Base of the gesture trail effects. A subclass sets view, calls initSystem, gives the system its
 * bitmaps and builds its config in initConfig.
 */
public abstract class ParticleEffect {
    /**
     * Sprites made up front; enough for the highest rate over the longest lifetime.
     */
    private static final int POOL_SIZE = 3000;
    /**
     * Share of the finger velocity that the particles take on.
     */
    private static final float VELOCITY_FACTOR = 0.1F;

    protected GestureView view;
    protected ParticleSystem system;
    protected ParticleConfig config;
    protected int rate;

    protected void initSystem() {
        system = new ParticleSystem(view, POOL_SIZE);
        initConfig();
    }

    protected abstract void initConfig();

    public abstract void setRate(int rate);

    public abstract void setPosition(int x, int y);

    public void setDuration(int duration) {
        system.setDuration(duration);
    }

    public void setVelocity(float velocityX, float velocityY) {
        config.setVelocityX(velocityX * VELOCITY_FACTOR, 0.0F);
        config.setVelocityY(velocityY * VELOCITY_FACTOR, 0.0F);
        system.setConfig(config);
    }

    /**
     * Active emits at the current rate; inactive stops emitting and lets the live particles fade.
     */
    public void setActive(boolean active) {
        if (active) {
            setRate(rate);
        } else {
            system.requestStop(false);
        }
    }

    public void draw(Canvas canvas) {
        system.drawParticles(canvas);
    }

    public void release() {
        system.stop(true);
    }
}
