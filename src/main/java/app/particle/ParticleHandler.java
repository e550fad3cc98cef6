/*
 * Drives a ParticleSystem from a Looper with three self-rescheduling message codes. Code 0 emits
 * particles every 20 ms. Code 1 updates particles every frameInterval ms. Code 2 polls until the
 * system has no active particles and is not launching, then posts a StopRunnable to the system's
 * view. Each code re-posts itself before doing its work, under ParticleSystem.classLock and only
 * while system.handler is non-null, so clearing that handler ends every loop.
 */
package app.particle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import java.lang.ref.WeakReference;

class ParticleHandler extends Handler {
    /**
     * Held weakly so queued messages do not keep the system alive. Once it is collected, the next
     * message does nothing and is not re-posted.
     */
    private final WeakReference<ParticleSystem> systemRef;

    ParticleHandler(Looper looper, ParticleSystem system) {
        super(looper);
        this.systemRef = new WeakReference<>(system);
    }

    @Override
    public void handleMessage(Message msg) {
        // This elapsed-realtime timestamp is passed to the emit and update work. Scheduling below
        // uses uptimeMillis, the time base sendMessageAtTime expects.
        long time = SystemClock.elapsedRealtime();
        int what = msg.what;
        if (what == 0) {
            ParticleSystem system = this.systemRef.get();
            if (system != null) {
                synchronized (ParticleSystem.classLock) {
                    if (system.handler != null) {
                        // Removing any pending code-0 message before posting the next keeps the
                        // queue from building up emit messages. Asynchronous messages are not held
                        // back by sync barriers.
                        system.handler.removeMessages(0);
                        Message newMsg = system.handler.obtainMessage(0);
                        newMsg.setAsynchronous(true);
                        system.handler.sendMessageAtTime(newMsg, SystemClock.uptimeMillis() + 20);
                    }
                }
                ParticleSystem.emitParticles(system, time, system.durationSec * 20.0f);
            }
        } else if (what == 1) {
            ParticleSystem system = this.systemRef.get();
            if (system != null) {
                synchronized (ParticleSystem.classLock) {
                    if (system.handler != null) {
                        system.handler.removeMessages(1);
                        Message newMsg = system.handler.obtainMessage(1);
                        newMsg.setAsynchronous(true);
                        system.handler.sendMessageAtTime(newMsg, SystemClock.uptimeMillis() + system.frameInterval);
                    }
                }
                ParticleSystem.updateParticles(system, time);
            }
        } else if (what == 2) {
            ParticleSystem system = this.systemRef.get();
            if (system != null) {
                synchronized (ParticleSystem.classLock) {
                    if (system.handler != null) {
                        // Code 2 cancels the emit loop first, so no new particles start while it
                        // waits for the live ones to finish.
                        system.handler.removeMessages(0);
                    }
                }
                // arg1 of 1 means an immediate stop. The flag is carried into each re-posted
                // code-2 message and finally into StopRunnable.
                boolean immediate = msg.arg1 == 1;
                if (system.activeParticles.size() <= 0 && !system.isLaunching) {
                    View view = (View) system.view;
                    // The stop runs on the view's thread through post, not inside this handler.
                    view.post(new StopRunnable(this, system, immediate));
                } else {
                    synchronized (ParticleSystem.classLock) {
                        if (system.handler != null) {
                            system.handler.removeMessages(2);
                            Message newMsg = system.handler.obtainMessage(2, immediate ? 1 : 0, 0);
                            newMsg.setAsynchronous(true);
                            system.handler.sendMessageAtTime(newMsg, SystemClock.uptimeMillis() + system.frameInterval);
                        }
                    }
                }
            }
        }
    }
}
