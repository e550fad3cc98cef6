package app.lighteffect;

import animation.AnimationListener;

/**
 * Declares no members. UsbReceiver accepts one but never stores it.
 */
class MonsterCallback implements AnimationListener {

}
