package app.animation;

/**
 * Told by CountDownUtil when its countdown runs out.
 */
public interface CountDownCallback {
    void onTimeOut();
}
