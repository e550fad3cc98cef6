/*
 * Runs the gesture trail end to end in one Robolectric JVM. The main service's activity observer
 * is fed resume and pause callbacks by hand. The test expects a DrawingService start only when the
 * launcher is resumed and in front. The test then starts that service itself with the recorded
 * intent, swipes over the GestureView overlay it adds, and counts the drawn pixels. It also
 * expects the overlay to be gone after the launcher pauses. CommunicationService is registered as
 * the binder that bindService returns, and private fields are read by reflection.
 */
package app.lighteffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.globalanimation.CommunicationManager;
import com.vivo.globalanimation.CommunicationService;
import com.vivo.globalanimation.DrawingService;
import com.vivo.globalanimation.GlobalAnimationService;
import com.vivo.globalanimation.widget.GestureView;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import vivo.contentcatcher.IActivityObserver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureControllerTest {
    /**
     * Launcher component that should bring up the trail; the camera component below should not.
     */
    private static final ComponentName LAUNCHER = new ComponentName("com.evmerel.launcher2", "com.evmerel.launcher2.Launcher");
    private static final ComponentName CAMERA = new ComponentName("com.android.camera2", "com.android.camera.CameraActivity");

    @Test
    public void launcherInFrontShowsTheTrailOverlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No drawing process is running yet (an earlier test in this JVM may have left one connected).
        CommunicationManager.getInstance().setDrawingProcLive(false);
        // The gesture style is written before the service is created, so it is in place from the
        // start.
        Settings.System.putInt(app.getContentResolver(), "global_animation_gesture_style", 1002);
        // The camera is the top task at first, so creating the service and the first resume do not
        // see the launcher in front.
        inFront(app, CAMERA);
        GlobalAnimationService service = Robolectric.buildService(GlobalAnimationService.class).create().get();
        // Two reflective reads: the service's gestureController, then its activityObserver, which
        // receives the callbacks this test sends.
        IActivityObserver observer = (IActivityObserver) field(field(service, "gestureController"), "activityObserver");
        // The drawing process reaches the main one through CommunicationService, as Android binds it.
        CommunicationService communication = Robolectric.buildService(CommunicationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CommunicationService.class), communication.onBind(null));
        ShadowLooper.idleMainLooper();
        // Clears whatever was started while the service was created, so the later checks only see
        // starts caused by resume events.
        shadowOf(app).clearStartedServices();

        observer.activityResumed(0, 0, CAMERA);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());

        // The task list and the resume callback are both switched to the launcher, so either
        // source reports it in front.
        inFront(app, LAUNCHER);
        observer.activityResumed(0, 0, LAUNCHER);
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DrawingService.class.getName(), start.getComponent().getClassName());
        // Creates DrawingService from the intent the app sent and runs one start command, as the
        // system would.
        DrawingService drawing = Robolectric.buildService(DrawingService.class, start).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper();
        ShadowWindowManagerImpl windows = Shadow.extract(drawing.getSystemService(Context.WINDOW_SERVICE));
        // get() throws if no GestureView was added, which fails the test at this point.
        GestureView trail = (GestureView) windows.getViews().stream().filter(v -> v instanceof GestureView).findFirst().get();

        // Thirty-one events: a down at (40, 200), then 30 moves of 8 px right and 4 px down each,
        // ending at (280, 320).
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 30; i++) {
            trail.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 40 + i * 8, 200 + i * 4, 0));
            // Each event advances the main clock by 20 ms and drains every looper, so work posted
            // to background handler threads runs too.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
        // In an ARGB_8888 bitmap a fully transparent pixel is 0, so any nonzero pixel counts as
        // lit; more than 100 must be lit.
        Bitmap bitmap = Bitmap.createBitmap(trail.getWidth(), trail.getHeight(), Bitmap.Config.ARGB_8888);
        trail.draw(new Canvas(bitmap));
        int lit = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                lit += bitmap.getPixel(x, y) != 0 ? 1 : 0;
            }
        }
        assertTrue("no particles drawn", lit > 100);

        RemoteCallbackList<?> callbacks = (RemoteCallbackList<?>) field(communication, "callbackList");
        // Polls for up to 200 × 10 ms = 2 s until the drawing side's callback is registered with
        // CommunicationService. If it never arrives, the loop just ends and the assert after the
        // pause decides.
        for (int i = 0; i < 200 && callbacks.getRegisteredCallbackCount() == 0; i++) {
            Thread.sleep(10);
        }
        observer.activityPaused(0, 0, LAUNCHER);
        ShadowLooper.idleMainLooper();
        assertTrue(windows.getViews().stream().noneMatch(v -> v instanceof GestureView));
    }

    /**
     * Replaces the shadow ActivityManager's task list with one task whose top activity is the
     * given component.
     */
    private static void inFront(Application app, ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        List<ActivityManager.RunningTaskInfo> tasks = Collections.singletonList(task);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field inherited from a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
