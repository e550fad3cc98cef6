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
        // Rounds to a whole position before comparing with bounceEnd.
        int value = (int) Math.round(spring.getCurrentValue());
        // Relays only if the spring came to rest past bounceEnd in the direction of travel. Equal
        // start and end never relay.
        if ((start > end && value < scroller.bounceEnd) || (start < end && value > scroller.bounceEnd)) {
            scroller.spring.setSpringConfig(ReboundOverScroller.relayConfig2);
            scroller.spring.setEndValue(scroller.finalPosition);
            scroller.spring.start();
            SybeNixLog.info("ReboundOverScroller", "startSpringback startRelay2, friction = " + ReboundOverScroller.relayConfig2.friction + ", tension = " + ReboundOverScroller.relayConfig2.tension);
            // Marks when the relay leg to finalPosition began.
            scroller.lastTime = SystemClock.elapsedRealtime();
        }
    }
}
