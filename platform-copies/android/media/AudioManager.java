/*
 * Exposes two audio stream-type constants and five methods. Each method throws a RuntimeException
 * as soon as it is called. Only the constants are usable, and no state is kept between calls.
 */
package android.media;

import java.util.concurrent.Executor;

public class AudioManager {

  /**
   * The audio stream for music playback
   */
  public static final int STREAM_MUSIC = 3;

  /**
   * The audio stream for the phone ring
   */
  public static final int STREAM_RING = 2;

  public void clearAudioServerStateCallback() {
    throw new RuntimeException("clearAudioServerStateCallback failed!");
  }
  public int getDevicesForStream(int streamType) {
    throw new RuntimeException("getDevicesForStream failed!");
  }
  public String getParameters(String keys) {
    throw new RuntimeException("Stub");
  }
  public int getStreamVolume(int streamType) {
    throw new RuntimeException("getStreamVolume failed!");
  }
  /**
   * The executor and callback are never stored, because the method throws before either is used.
   */
  public void setAudioServerStateCallback(Executor executor,
        AudioManager$AudioServerStateCallback callback) {
    throw new RuntimeException("setAudioServerStateCallback failed!");
  }
}
