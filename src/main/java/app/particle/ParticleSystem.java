/*
 * Runs a pooled particle emitter on a dedicated HandlerThread and draws the live particles onto
 * the GestureView. launch creates the thread and a ParticleHandler when absent and queues messages
 * 0 and 1. emitParticles moves sprites from the preallocated pool into activeParticles,
 * updateParticles advances them and returns dead ones to the pool, and drawParticles renders them.
 * stateLock guards the particle lists, config and emit region shared between these threads. stop
 * tears down the thread and handler at once, while requestStop queues message 2 carrying the
 * recycle flag.
 */
package app.particle;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;

import com.vivo.globalanimation.widget.GestureView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import app.animation.GbaLog;
import animation.LogUtil;

@SuppressLint("SecDev_Perf_04")
public class ParticleSystem {
    /**
     * Shared by emission for y offsets, bitmap choice and lifetimes.
     */
    private final Random random = new Random();
    private Bitmap particleBitmap;
    private List<Bitmap> bitmaps;
    private Paint paint;
    /**
     * Guards activeParticles, pool, config and the emit region, which the handler thread changes
     * while drawParticles reads them.
     */
    private Object stateLock;
    /**
     * Chooses between particleBitmap, set by setBitmap, and the bitmaps list, set by setBitmaps,
     * when emitting.
     */
    private boolean useSingleBitmap = true;
    private final ParticleConfig config = new ParticleConfig();
    /**
     * Sprites currently alive; each sprite moves between this list and pool only under stateLock.
     */
    final ArrayList<ParticleSprite> activeParticles;
    private int particleX, particleY;
    private int originX, originY;
    private int spreadRange;
    final GestureView view;
    long frameInterval;
    private HandlerThread handlerThread;
    ParticleHandler handler;
    /**
     * Static, so one lock serialises thread and handler teardown across every ParticleSystem
     * instance.
     */
    static Object classLock;
    float durationSec;
    private ArrayList<ParticleSprite> pool;
    private int poolSize;
    private int totalLaunched;
    /**
     * Running sum of fractional per-call counts, reset once it passes 1.
     */
    private float emitAccumulator;
    private int totalEmitted;
    private boolean isLaunched;
    /**
     * isLaunched records that launch ran and stop has not. isLaunching is cleared earlier, by
     * requestStop as well as stop.
     */
    boolean isLaunching;

    public ParticleSystem(GestureView gestureView, int poolSize) {
        this.activeParticles = new ArrayList();
        this.frameInterval = 20L;
        this.durationSec = 0.0F;
        // Replaced below by the poolSize argument.
        this.poolSize = 3000;
        this.totalLaunched = 0;
        this.totalEmitted = 0;
        this.emitAccumulator = 0.0F;
        this.isLaunched = false;
        this.isLaunching = false;
        this.bitmaps = new ArrayList(4);
        this.stateLock = new Object();
        this.view = gestureView;
        paint = new Paint();
        // ADD blending sums the colours of overlapping particles, so they brighten where they
        // overlap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        // 1000 / 50 rounds to 20 ms, the same value set above, which is 50 frames per second.
        frameInterval = Math.round(1000.0 / (float) 50);
        pool = new ArrayList();
        this.poolSize = poolSize;
        int i;
        // All sprites are allocated up front so emission reuses objects instead of allocating each
        // frame.
        for (i = 0; i < this.poolSize; ++i) {
            pool.add(new ParticleSprite());
        }
    }

    /**
     * Advances each live sprite to time; a false result means the sprite has ended, and it goes
     * back to the pool.
     */
    static void updateParticles(ParticleSystem particleSystem, long time) {
        synchronized (particleSystem.stateLock) {
            for (int i = 0; i < particleSystem.activeParticles.size(); i++) {
                boolean result = particleSystem.activeParticles.get(i).update(time);
                if (!result) {
                    ParticleSprite ssy = particleSystem.activeParticles.remove(i);
                    // Steps back so the element shifted into slot i is not skipped.
                    i--;
                    particleSystem.pool.add(ssy);
                }
            }
        }
        ((View) particleSystem.view).postInvalidate();
    }

    static void emitParticles(ParticleSystem particleSystem, long time, float count) {
        // Fractional counts accumulate until a whole particle is due.
        if (count < 1 && (particleSystem.emitAccumulator += count) > 1) {
            particleSystem.emitAccumulator = 0;
            count = 1;
        }
        // Counts of 1 or more are truncated, so 2.7 emits 2 and the fraction is dropped. A
        // fraction still under the threshold gives 0, and the loop does nothing.
        final int EMIT_COUNT = (int) count;
        int i;
        synchronized (particleSystem.stateLock) {
            for (i = 0; i < EMIT_COUNT; i++) {
                // Takes the front of the pool; updateParticles appends finished sprites at the
                // end.
                ParticleSprite particleSy = particleSystem.pool.remove(0);
                particleSystem.particleX = particleSystem.originX;
                // x stays at originX, and y is originY plus up to spreadRange. For example, origin
                // 100 and spread 50 give 100 to 149 after truncation.
                particleSystem.particleY = (int) (particleSystem.random.nextFloat() * particleSystem.spreadRange + particleSystem.originY);
                if (particleSystem.useSingleBitmap) {
                    if (particleSystem.particleBitmap != null && !particleSystem.particleBitmap.isRecycled()) {
                        particleSy.setup(particleSystem.particleBitmap, particleSystem.particleX, particleSystem.particleY, particleSystem.config, particleSystem.random, (long) particleSystem.config.getLifetime().nextValue(particleSystem.random));
                    }
                } else {
                    // Picks one of indices 0 to 3, matching the four drawables SparkleEffect
                    // passes to setBitmaps.
                    int random1 = particleSystem.random.nextInt(4);
                    if (particleSystem.bitmaps.size() > 0) {
                        particleSy.setup(particleSystem.bitmaps.get(random1), particleSystem.particleX, particleSystem.particleY, particleSystem.config, particleSystem.random, (long) particleSystem.config.getLifetime().nextValue(particleSystem.random));
                    }
                }
                particleSy.setStartTime(time);
                particleSystem.activeParticles.add(particleSy);
                // Both counters rise once per emitted sprite.
                particleSystem.totalEmitted++;
                particleSystem.totalLaunched++;
            }
        }
    }

    public void drawParticles(Canvas canvas) {
        // Held so the handler thread cannot add or remove sprites while this loop iterates.
        synchronized (this.stateLock) {
            int i;
            for (i = 0; i < this.activeParticles.size(); i++) {
                this.activeParticles.get(i).draw(canvas, this.paint, 0.0F);
            }
        }
    }

    public void launch(int pps) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("launch, pps = ");
        stringBuilder.append(pps);
        stringBuilder.append(", mIsLaunched = ");
        stringBuilder.append(this.isLaunched);
        stringBuilder.append(", mIsLaunching = ");
        LogUtil.appendAndLog(stringBuilder, this.isLaunching, "ParticleSystem");
        // Cancels a stop queued by requestStop, so relaunching before that stop is handled keeps
        // the system running.
        if (this.handler != null && this.handler.hasMessages(2)) {
            this.handler.removeMessages(2);
        }
        // Returns if the system is already running. After requestStop, isLaunching is false, so
        // the block below restarts emission.
        if (this.isLaunched && this.isLaunching) {
            return;
        }
        synchronized (this.stateLock) {
            this.isLaunching = true;
            this.durationSec = (float) pps / 1000.0F;
            // Thread and handler are created only when absent; stop nulls both, so the next launch
            // recreates them.
            if (this.handlerThread == null) {
                this.handlerThread = new HandlerThread("particle-thread");
                this.handlerThread.start();
            }
            if (this.handler == null) {
                this.handler = new ParticleHandler(this.handlerThread.getLooper(), this);
            }
            this.handler.sendEmptyMessage(0);
            this.handler.sendEmptyMessage(1);
            this.isLaunched = true;
        }
    }

    public void setConfig(ParticleConfig particleConfig) {
        synchronized (this.stateLock) {
            // Values are copied into this system's own final config, so the caller's object is not
            // kept.
            this.config.copyFrom(particleConfig);
        }
    }

    public void setBitmap(int resId) {
        // Switches emission to the single-bitmap path; the decoded resource replaces
        // particleBitmap.
        useSingleBitmap = true;
        particleBitmap = BitmapFactory.decodeResource(((View) this.view).getResources(), resId);
    }

    public void setBitmaps(int[] resIds) {
        synchronized (this.stateLock) {
            // Switches emission to the list path, dropping earlier bitmaps from the list before
            // the new ones are decoded.
            useSingleBitmap = false;
            bitmaps.clear();
            int i;
            for (i = 0; i < resIds.length; i++) {
                Bitmap bitmap = BitmapFactory.decodeResource(((View) this.view).getResources(), resIds[i]);
                bitmaps.add(bitmap);
            }
        }
    }

    // The second argument is not used.
    public void setEmitRegion(int x, int xSpread, int y, int ySpread) {
        synchronized (this.stateLock) {
            this.originX = x;
            this.originY = y;
            this.spreadRange = ySpread;
        }
    }

    public void setDuration(int value) {
        synchronized (stateLock) {
            // Converts milliseconds to seconds, so 800 gives 0.8.
            durationSec = (float) value / 1000.0F;
        }
    }

    public void stop(boolean recycle) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("stop, mIsLaunched = ");
        LogUtil.appendAndLog(stringBuilder, this.isLaunched, "ParticleSystem");
        synchronized (stateLock) {
            if (handler != null) {
                // A null token removes every pending message and callback, including a stop queued
                // by requestStop.
                handler.removeCallbacksAndMessages(null);
            }
            isLaunching = false;
            // Taken inside stateLock, so classLock is always acquired second.
            synchronized (classLock) {
                if (handlerThread != null) {
                    // quit ends the looper, and the handler is nulled with it so launch rebuilds
                    // both together.
                    handlerThread.quit();
                    handlerThread.interrupt();
                    handlerThread = null;
                }
                if (handler != null) {
                    handler = null;
                }
            }
            // Only the bitmaps of the active mode are recycled; when useSingleBitmap is true, the
            // bitmaps list is left alone.
            if (recycle) {
                Bitmap bitmap;
                Iterator<Bitmap> iterator;
                if (useSingleBitmap) {
                    if (this.particleBitmap != null && !this.particleBitmap.isRecycled()) {
                        this.particleBitmap.recycle();
                        // Nulled so emitParticles skips setup instead of using a recycled bitmap.
                        this.particleBitmap = null;
                    }
                } else {
                    iterator = this.bitmaps.iterator();

                    while (iterator.hasNext()) {
                        bitmap = iterator.next();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    // Emptied so the size check in emitParticles no longer reaches recycled
                    // bitmaps.
                    this.bitmaps.clear();
                }
            }
            isLaunched = false;
        }
        ((View) this.view).postInvalidate();
    }

    /**
     * Unlike stop, this returns at once and leaves message 2 for the particle thread to handle.
     * With no handler, because launch never ran or stop already did, it does nothing.
     */
    public void requestStop(boolean recycle) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("willStop, mHadler = ");
        stringBuilder.append(this.handler);
        stringBuilder.append(" , recycle=");
        stringBuilder.append(recycle);
        GbaLog.debug("ParticleSystem", stringBuilder.toString());
        if (this.handler != null) {
            this.isLaunching = false;
            // Pending 0 and 2 messages are removed so only one stop is queued and no new 0 runs
            // before it; message 1 stays queued.
            this.handler.removeMessages(0);
            this.handler.removeMessages(2);
            Message obtain = Message.obtain();
            obtain.what = 2;
            // Carries the recycle flag as 1 or 0.
            obtain.arg1 = recycle ? 1 : 0;
            this.handler.sendMessage(obtain);
        }
    }

    static {
        classLock = new Object();
    }
}
