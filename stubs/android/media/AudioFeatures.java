// Stand-in for the maker's android.media.AudioFeatures: "TrackState:" callbacks built from the platform's playback configurations.
package android.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioFeatures {
    public static class AudioFeatureCallback {
        public AudioFeatureCallback(Context context, String key, Object cookie) {
        }

        public String onCallback(String message, Object cookie) {
            return null;
        }
    }

    private final AudioManager audioManager;
    private final Map<AudioFeatureCallback, PlaybackWatcher> watchers = new HashMap<>();

    public AudioFeatures(Context context, String key, Object cookie) {
        audioManager = context.getSystemService(AudioManager.class);
    }

    public void registerAudioFeatureCallback(AudioFeatureCallback callback, String key, Object cookie) {
        if (audioManager == null || callback == null || watchers.containsKey(callback)) {
            return;
        }
        PlaybackWatcher watcher = new PlaybackWatcher(callback, key, cookie);
        watchers.put(callback, watcher);
        audioManager.registerAudioPlaybackCallback(watcher, new Handler(Looper.getMainLooper()));
    }

    public void unregisterAudioFeatureCallback(AudioFeatureCallback callback, String key, Object cookie) {
        PlaybackWatcher watcher = watchers.remove(callback);
        if (watcher != null) {
            audioManager.unregisterAudioPlaybackCallback(watcher);
        }
    }

    /** Reports each client pid whose playing state changes as "<key>pid=P;type=STREAM;state=0|1". */
    private static class PlaybackWatcher extends AudioManager.AudioPlaybackCallback {
        private final AudioFeatureCallback callback;
        private final String key;
        private final Object cookie;
        private Map<Integer, int[]> last = new HashMap<>();

        PlaybackWatcher(AudioFeatureCallback callback, String key, Object cookie) {
            this.callback = callback;
            this.key = key;
            this.cookie = cookie;
        }

        @Override
        public void onPlaybackConfigChanged(List<AudioPlaybackConfiguration> configs) {
            Map<Integer, int[]> now = new HashMap<>();
            for (AudioPlaybackConfiguration config : configs) {
                int pid = config.getClientPid();
                int stream = config.getAudioAttributes().getVolumeControlStream();
                int playing = config.getPlayerState() == AudioPlaybackConfiguration.PLAYER_STATE_STARTED ? 1 : 0;
                int[] old = now.get(pid);
                if (old == null || playing > old[1]) {
                    now.put(pid, new int[]{stream, playing});
                }
            }
            for (Map.Entry<Integer, int[]> entry : now.entrySet()) {
                int[] before = last.get(entry.getKey());
                if (before == null ? entry.getValue()[1] == 1 : before[1] != entry.getValue()[1]) {
                    report(entry.getKey(), entry.getValue()[0], entry.getValue()[1]);
                }
            }
            for (Map.Entry<Integer, int[]> entry : last.entrySet()) {
                if (!now.containsKey(entry.getKey()) && entry.getValue()[1] == 1) {
                    report(entry.getKey(), entry.getValue()[0], 0);
                }
            }
            last = now;
        }

        private void report(int pid, int stream, int state) {
            callback.onCallback(key + "pid=" + pid + ";type=" + stream + ";state=" + state, cookie);
        }
    }
}
