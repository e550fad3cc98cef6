/*
 * Tests how the music and incoming-call light scenes hand over to each other, on the served host
 * config with the display dozing. The first test plays media from a listed process and expects a
 * green particle overlay. A ringing call then makes scene 2 current with scene 1 remembered and a
 * single warm overlay. After the call ends, music returns as scene 1 in both managers until a
 * 61-second idle leaves no overlay. The second test sends content-on then content-off at once to
 * three managers and counts the off reports logged by the display state manager.
 */
package app.syrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.vivo.globalanimation.widget.ParticleGreenView;
import com.vivo.globalanimation.widget.ParticleWarmView;

import java.util.Collections;
import java.util.concurrent.TimeUnit;


import host.HostDevice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.animation.ScreenStateManager;
import app.light.VirtualLightManager;
import app.light.VirtualLightManager2;

@RunWith(RobolectricTestRunner.class)
public class SceneOrderTest {

    @BeforeClass
    public static void serveVirtualLightConfig() {
        HostDevice.serveVirtualLightConfig();
    }

    @Test
    public void callDuringMusicTakesOverThenMusicComesBackUntilItsTimeout() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Both scenes are switched on with their animations, and the music package and process
        // lists are written before the services start.
        Settings.System.putInt(resolver, "virtual_light_music_switch", 1);
        Settings.System.putInt(resolver, "virtual_light_music_animation", 1003);
        Settings.System.putInt(resolver, "virtual_light_incoming_switch", 1);
        Settings.System.putInt(resolver, "virtual_light_incoming_animation", 2002);
        Settings.System.putString(resolver, "virtual_light_music_scene_package_white_list", "com.kugou.android;");
        Settings.System.putString(resolver, "virtual_light_music_scene_process_white_list", "com.kugou.android.support;");
        // The player runs as pid 0, the client pid of the host's playback configurations.
        Application app = SceneHost.start(new ActivityManager.RunningAppProcessInfo("com.kugou.android.support", 0, null));
        // Volume and an active media playback are both set before the looper runs, so the playback
        // change is handled with both in place.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        shadowOf(app.getSystemService(AudioManager.class)).setActivePlaybackConfigurationsFor(Collections.singletonList(
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()), true);
        ShadowLooper.idleMainLooper();
        SceneHost.runDrawing(app);
        // Delivers one waveform frame, after which the music overlay is expected in front.
        SceneHost.capture();
        assertTrue(SceneHost.overlays(app).get(0) instanceof ParticleGreenView);

        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // A ringing call, with a number, while music is still playing.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SceneHost.runDrawing(app);
        // The call scene is current and keeps the music scene as the last one, to go back to.
        assertEquals(2, VirtualLightManager2.getInstance().getCurrentScene());
        assertEquals(1, VirtualLightManager2.getInstance().getLastScene());
        // Only one overlay, so the warm call view replaced the green music view rather than
        // stacking on it.
        assertEquals(1, SceneHost.overlays(app).size());
        assertTrue(SceneHost.overlays(app).get(0) instanceof ParticleWarmView);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // Five seconds after the call goes idle, a new audio frame is fed in.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        SceneHost.runDrawing(app);
        SceneHost.capture();
        assertEquals(1, VirtualLightManager2.getInstance().getCurrentScene());
        // Both the music manager and the call manager report scene 1 again.
        assertEquals(1, VirtualLightManager.getInstance().getCurrentScene());
        assertEquals(1, SceneHost.overlays(app).size());
        assertTrue(SceneHost.overlays(app).get(0) instanceof ParticleGreenView);

        // Sixty-one seconds with no further audio frames leaves no overlay.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        SceneHost.runDrawing(app);
        assertEquals(0, SceneHost.overlays(app).size());
    }

    @Test
    public void contentGoneRightAfterItCameIsReportedGone() {
        SceneHost.start();
        ScreenStateManager screen = ScreenStateManager.getInstance();
        VirtualLightManager music = VirtualLightManager.getInstance();
        VirtualLightManager2 call = VirtualLightManager2.getInstance();
        // Each manager gets content on and then off before the looper runs, so the off report
        // follows the on right away.
        screen.notifyContentState("test", true);
        music.notifyContentState("test", true);
        call.setContentState("test", true);
        screen.notifyContentState("test", false);
        music.notifyContentState("test", false);
        call.setContentState("test", false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long gone = ShadowLog.getLogsForTag("VivoDisplayStateManager").stream()
                .filter(log -> log.msg.startsWith("notifyContentState") && log.msg.endsWith("content=false")).count();
        // Three off reports, one per manager, so none of the quick off changes is dropped.
        assertEquals(3, gone);
    }
}
