/*
 * Runs a particle system's timer messages on the given Looper and holds the system only weakly, so
 * queued messages do not keep it alive. Message 1 advances the simulation by 33 times speedFactor.
 * Message 2 schedules itself again frameDelay later and then redraws. This forms a frame loop that
 * stops once the system is collected or its handler is cleared.
 */
package app.particles;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

class ParticleHandler extends Handler {
    private final WeakReference<ParticleSystem> systemRef;

    ParticleHandler(ParticleSystem particleSystem, Looper looper) {
        super(looper);
        systemRef = new WeakReference<>(particleSystem);
    }

    @Override
    public void handleMessage(Message msg) {
        ParticleSystem system;
        long currentTime = SystemClock.elapsedRealtime();
        switch (msg.what) {
            case 1:
                system = systemRef.get();
                if (system != null) {
                    ParticleSystem.advance(system, currentTime, system.speedFactor * 33.0F);
                }
                break;
            case 2:
                system = systemRef.get();
                if (system != null) {
                    synchronized (ParticleSystem.lock) {
                        if (system.handler != null) {
                            // Removing any pending copy first keeps only one message 2 queued. The
                            // asynchronous flag lets the message pass synchronization barriers.
                            system.handler.removeMessages(2);
                            Message nextMsg = system.handler.obtainMessage(2);
                            nextMsg.setAsynchronous(true);
                            system.handler.sendMessageAtTime(nextMsg, SystemClock.uptimeMillis() + system.frameDelay);
                        }
                    }
                    ParticleSystem.redraw(system, currentTime);
                }
                break;
        }
    }
}
