/*
 * Runnable that ParticleHandler posts to the particle view. When run, it logs and stops the
 * system, passing on the immediate flag.
 */
package app.particle;

import app.animation.GbaLog;

class StopRunnable implements Runnable {
    final ParticleSystem system;
    final boolean immediate;

    StopRunnable(ParticleHandler handler, ParticleSystem system, boolean immediate) {
        this.system = system;
        this.immediate = immediate;
    }

    @Override
    public void run() {
        GbaLog.debug("ParticleSystem", "post(stop)");
        this.system.stop(this.immediate);
    }
}
