/*
 * Callback interface with one method that receives a scene tag string.
 */
package app.syrito;

public interface SceneTagCallback {
    void onSceneTag(String sceneTag);
}
