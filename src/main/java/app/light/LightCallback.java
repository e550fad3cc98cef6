package app.light;

/**
 * Told by VirtualLightManager.notifyCallback when the light reaches a new display state.
 */
public interface LightCallback {
    void onLightShown(int state);
}
