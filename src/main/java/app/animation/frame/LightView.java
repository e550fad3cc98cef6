package app.animation.frame;

/**
 * What VirtualLightManager and the style previews drive on every overlay light view.
 */
public interface LightView {
    void startAnimation(int type);

    void startLoopAnimation(int duration);

    void stopAnimation();

    void release();

    void setIsScreenOff(boolean isScreenOff);

    void setAudioLevel(int level);

    void setWaveData(short[] data);
}
