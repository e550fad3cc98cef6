package app.light;

/**
 * Told by VirtualLightManager.notifyScene when the light moves from one scene to another.
 */
public interface SceneChangeListener {
    void onSceneChanged(int lastScene, int currentScene);
}
