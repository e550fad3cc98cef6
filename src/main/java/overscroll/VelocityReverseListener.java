/*
 * When the scroller's spring rests, records its velocity. If that velocity's sign differs from the
 * stored edge velocity, the spring switches to mBounceEndConfig, the new velocity becomes the edge
 * velocity, and the spring resets.
 */
package overscroll;

import app.spring.Spring;
import app.spring.SpringListenerAdapter;
import app.sybenix.SybeNixLog;

class VelocityReverseListener extends SpringListenerAdapter {

    final ReboundOverScroller scroller;

    VelocityReverseListener(ReboundOverScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        scroller.mVelocity = (float) spring.getVelocity();
        // signum gives 0 for zero, so a zero velocity against a nonzero edge velocity counts as a
        // reversal.
        if (Math.signum(scroller.mVelocity) != Math.signum(scroller.mEdgeVelocity)) {
            scroller.mSpring.setSpringConfig(ReboundOverScroller.mBounceEndConfig);
            SybeNixLog.verbose("ReboundOverScroller", "When velocity begin reverse.");
            scroller.mEdgeVelocity = scroller.mVelocity;
            scroller.mSpring.reset();
        }
    }
}
