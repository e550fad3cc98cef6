/*
 * Drives ProcessLiveKeeper against an in-process SpsRmsStandIn server. Starting must add exactly
 * one protect record that matches a fixed SpProtectRecord, and stopping must clear it. After a
 * second start and the registration of an activity observer, the server is killed and a new one
 * registered. That new server must get both the record and the observer back, with its transaction
 * code.
 */
package animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Binder;
import android.os.Looper;

import app.superprocess.SuperProcessManager;

import com.sp.sdk.protect.SpProtectRecord;
import com.vivo.sps.SpsRmsStandIn;

import java.time.Duration;

import observer.ActivityObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The drawing process's protect record reaches sps_rms and is replayed after the server dies. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the client's singletons start fresh, as in a newly started process.
@Config(instrumentedPackages = "superprocess.client")
public class KeepAliveTest {

    /** Runs what the client's "sp_reregister" thread has due within the next second. */
    private static void runClientThread() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("sp_reregister".equals(looper.getThread().getName())) {
                // Advancing that looper's clock by a second runs the re-register work queued on it
                // without waiting in real time.
                shadowOf(looper).idleFor(Duration.ofSeconds(1));
            }
        }
    }

    @Test
    public void drawingProcessIsProtectedAndReplayedAfterServerDeath() {
        Context context = RuntimeEnvironment.getApplication();
        SpsRmsStandIn server = SpsRmsStandIn.register();
        ProcessLiveKeeper keeper = new ProcessLiveKeeper();
        // Comparing the toString text checks every printed field of the record in one assertion.
        String expected = new SpProtectRecord("com.vivo.globalanimation", "com.vivo.globalanimation:drawing",
                context.getApplicationInfo().uid, 0, 2, -1, -1, null).toString();

        keeper.startProcessLive(context);
        assertEquals(1, server.protectList.size());
        assertEquals(expected, server.protectList.get(0).toString());
        keeper.stopProcessLive();
        assertTrue(server.protectList.isEmpty());

        keeper.startProcessLive(context);
        Binder observerBinder = new Binder();
        // IInterface has one abstract method, asBinder, so a lambda that returns a fresh Binder
        // serves as an observer whose identity can be looked up later.
        ActivityObserver observer = () -> observerBinder;
        assertTrue(SuperProcessManager.getInstance().registerActivityObserver("com.vivo.globalanimation", observer));
        // Lets the client thread finish the work queued by the start and the registration before
        // the server dies.
        runClientThread();
        server.die();
        SpsRmsStandIn restarted = SpsRmsStandIn.register();
        runClientThread();

        assertEquals(expected, restarted.protectList.get(0).toString());
        // 3001 is the activity-observer transaction, so the observer was registered again through
        // the right call.
        assertEquals(Integer.valueOf(3001), restarted.observers.get(observerBinder));
        restarted.die();
    }
}
