package com.vivo.globalanimation.widget;

/**
 * A preview view the style pickers start and stop (what ConfigManager.createAnimationView returns).
 */
public interface AnimatedView {
    void startAnimation(int type);

    void stopAnimation();
}
