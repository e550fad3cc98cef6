/*
 * Callback that receives the process name, stream type and play state parsed from each track-state
 * event.
 */
package app.lighteffect;

public interface TrackStateListener {
    void onTrackState(String packageName, int streamType, int playState);
}
