package app.lighteffect;

import animation.AnimationListener;

/**
 * Does nothing at either end of the animation. UsbReceiver accepts one but never stores it.
 */
class MonsterCallback implements AnimationListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
    }
}
