/*
 * Redirects a springback once it passes its bounce limit. When the spring rests, its rounded
 * position is checked against the scroller's mBounceEnd in the direction from start to end. If the
 * position is beyond that limit, the shared spring switches to mRelayConfig2, targets
 * mFinalPosition, resets and records the time.
 */
package overscroll;

import android.os.SystemClock;

import app.spring.Spring;
import app.spring.SpringListenerAdapter;
import app.sybenix.SybeNixLog;

class SpringbackListener extends SpringListenerAdapter {

    final ReboundOverScroller scroller;
    final int start;
    final int end;

    SpringbackListener(ReboundOverScroller scroller, int start, int end) {
        this.scroller = scroller;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        int value = (int) Math.round(spring.getCurrentPosition());
        // With start 0, end 100 and mBounceEnd 100, a rest at 120 triggers the relay; equal start
        // and end never do.
        if ((start > end && value < scroller.mBounceEnd) || (start < end && value > scroller.mBounceEnd)) {
            scroller.mSpring.setSpringConfig(ReboundOverScroller.mRelayConfig2);
            scroller.mSpring.setEndPosition(scroller.mFinalPosition);
            scroller.mSpring.reset();
            SybeNixLog.info("ReboundOverScroller", "startSpringback startRelay2, friction = " + ReboundOverScroller.mRelayConfig2.friction + ", tension = " + ReboundOverScroller.mRelayConfig2.tension);
            scroller.nowtime = SystemClock.elapsedRealtime();
        }
    }
}
