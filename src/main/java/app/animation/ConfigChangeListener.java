package app.animation;

/**
 * Told by ConfigManager when the animation config was reloaded.
 */
public interface ConfigChangeListener {
    void onConfigChanged();
}
