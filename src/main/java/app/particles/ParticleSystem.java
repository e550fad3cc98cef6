package app.particles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.HandlerThread;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import app.animation.GbaLog;

/**
 * Particle engine of the virtual-light views. Each update emits the set particle count as one
 * burst whose start times spread over one step; a handler thread ages the particles every
 * frameDelay ms and asks the view to redraw. Particles come from a fixed pool, and a burst stops
 * early when the pool runs dry.
 */
public class ParticleSystem {
    static final Object lock = new Object();

    private final View view;
    private final Random random = new Random();
    private final Object stateLock = new Object();
    private final ParticleConfig config = new ParticleConfig();
    private final ArrayList<Particle> pool;
    private final ArrayList<Particle> activeParticles;
    private final Paint paint;
    private Bitmap particleBitmap;
    private HandlerThread handlerThread;
    ParticleHandler handler;
    long frameDelay = 33L;
    float speedFactor = 1.0F;
    /**
     * Particles emitted in the current burst; the view resets it before each level.
     */
    public int activeCount;
    private int particleCount;
    private float colorRotation;
    private int emitX;
    private int emitXSpread;
    private int emitY;
    private int emitYSpread;

    public ParticleSystem(View view, int poolSize) {
        this.view = view;
        this.pool = new ArrayList<>(poolSize);
        this.activeParticles = new ArrayList<>(poolSize);
        for (int i = 0; i < poolSize; i++) {
            pool.add(new Particle());
        }
        paint = new Paint();
        // ADD blending makes overlapping particles brighten rather than cover each other.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
    }

    /**
     * Emits what is left of the burst, start times spread evenly over step ms from time.
     */
    static void advance(ParticleSystem system, long time, float step) {
        synchronized (system.stateLock) {
            int count = system.particleCount - system.activeCount;
            Bitmap bitmap = system.particleBitmap;
            if (count <= 0 || bitmap == null || bitmap.isRecycled()) {
                return;
            }
            for (int i = 0; i < count && !system.pool.isEmpty(); i++) {
                Particle particle = system.pool.remove(system.pool.size() - 1);
                int x = system.emitX + (int) (system.random.nextFloat() * system.emitXSpread);
                int y = system.emitY + (int) ((system.random.nextFloat() - 0.5F) * system.emitYSpread);
                particle.init(bitmap, x, y, system.config, system.random,
                        (long) system.config.getEmitRate().nextValue(system.random));
                particle.setStartTime(time + (long) (step * i / count));
                system.activeParticles.add(particle);
                system.activeCount++;
            }
        }
    }

    /**
     * Ages every particle, returns the finished ones to the pool and asks the view to redraw.
     */
    static void redraw(ParticleSystem system, long time) {
        synchronized (system.stateLock) {
            for (int i = system.activeParticles.size() - 1; i >= 0; i--) {
                if (!system.activeParticles.get(i).update(time)) {
                    system.pool.add(system.activeParticles.remove(i));
                }
            }
        }
        system.view.postInvalidate();
    }

    /**
     * Starts the frame loop, frameDelay ms per frame, and a first burst of count particles.
     */
    public void startEmitting(int count) {
        GbaLog.debug("ParticleSystem", "startEmitting, count = " + count);
        synchronized (lock) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread("particles-thread");
                handlerThread.start();
                handler = new ParticleHandler(this, handlerThread.getLooper());
            }
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        }
        setParticleCount(count);
        update();
    }

    /**
     * Emits the current particle count as a new burst on the particle thread.
     */
    public void update() {
        synchronized (lock) {
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    public void draw(Canvas canvas) {
        synchronized (stateLock) {
            for (int i = 0; i < activeParticles.size(); i++) {
                activeParticles.get(i).draw(canvas, paint, colorRotation);
            }
        }
    }

    /**
     * Stops the thread, returns every particle to the pool and recycles the bitmap. The system can
     * start again after a new setParticleResource.
     */
    public void release() {
        GbaLog.debug("ParticleSystem", "release");
        synchronized (lock) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
        }
        synchronized (stateLock) {
            pool.addAll(activeParticles);
            activeParticles.clear();
            activeCount = 0;
            if (particleBitmap != null && !particleBitmap.isRecycled()) {
                particleBitmap.recycle();
            }
            particleBitmap = null;
        }
        view.postInvalidate();
    }

    /**
     * Particles start at x plus up to xSpread, and within ySpread centred on y.
     */
    public void setBounds(int x, int xSpread, int y, int ySpread) {
        synchronized (stateLock) {
            emitX = x;
            emitXSpread = xSpread;
            emitY = y;
            emitYSpread = ySpread;
        }
    }

    public void setConfig(ParticleConfig particleConfig) {
        synchronized (stateLock) {
            config.copyFrom(particleConfig);
        }
    }

    public void setParticleResource(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), resId);
        synchronized (stateLock) {
            particleBitmap = bitmap;
        }
    }

    public void setParticleCount(int count) {
        particleCount = count;
    }

    /**
     * Hue rotation in degrees applied to every particle when drawn.
     */
    public void setColorRotation(float rotation) {
        colorRotation = rotation;
    }
}
