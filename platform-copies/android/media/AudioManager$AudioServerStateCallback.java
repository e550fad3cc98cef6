/*
 * Abstract callback whose two server hooks do nothing unless a subclass overrides them.
 */
package android.media;

public abstract class AudioManager$AudioServerStateCallback {
    public void onAudioServerDown() {
    }

    public void onAudioServerUp() {
    }
}
