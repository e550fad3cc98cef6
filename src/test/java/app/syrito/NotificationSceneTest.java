/*
 * Tests the notification light scene, with the host device's virtual-light config served once for
 * the class. The first test enables the scene, lists one allowed package and starts the services
 * through SceneHost. It then posts a notification straight to the scene's private listener service
 * and runs the drawing commands. It expects one NotificationCView overlay that draws something
 * mid-animation and is gone 30 seconds later. The second test drives the view on its own in an
 * activity and checks that it still draws after a cancel, a relayout and a restart.
 */
package app.syrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.View;

import com.vivo.globalanimation.widget.NotificationCView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;


import host.HostDevice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationSceneTest {

    @BeforeClass
    public static void serveVirtualLightConfig() {
        HostDevice.serveVirtualLightConfig();
    }

    @Test
    public void listedNotificationShowsChosenOverlayThenEnds() throws Exception {
        // The switch, the chosen animation and the package list are written before
        // SceneHost.start, so the services see them from creation.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "virtual_light_virtual_notification_switch", 1);
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "virtual_light_notification_animation", 3003);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "virtual_light_notification_scene_package_white_list", "com.tencent.mm;");
        Application app = SceneHost.start();

        // The system posts to the listener the scene registered as a system service.
        Field monitor = NotificationScene.class.getDeclaredField("monitor");
        monitor.setAccessible(true);
        Object receiver = monitor.get(NotificationScene.getInstance());
        Field service = receiver.getClass().getDeclaredField("notificationService");
        service.setAccessible(true);
        Notification notification = new Notification.Builder(app, "chat").setContentTitle("hi").build();
        ((NotificationListenerService) service.get(receiver)).onNotificationPosted(new StatusBarNotification(
                "com.tencent.mm", "com.tencent.mm", 1, null, 10001, 0, notification, Process.myUserHandle(), null,
                System.currentTimeMillis()), null);
        // Runs what the post queued on the main looper, then runDrawing executes the
        // DrawingService commands it started.
        ShadowLooper.idleMainLooper();
        SceneHost.runDrawing(app);

        assertEquals(1, SceneHost.overlays(app).size());
        View shown = SceneHost.overlays(app).get(0);
        assertTrue(shown instanceof NotificationCView);
        // Mid-animation the view draws its frames from the device's resource package.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Bitmap bitmap = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(bitmap));
        // Compared against a fresh, fully transparent bitmap of the same size, so any drawn pixel
        // makes sameAs false.
        assertFalse(bitmap.sameAs(Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        SceneHost.runDrawing(app);
        // After 30 seconds and another drawing pass, the overlay list is empty.
        assertEquals(0, SceneHost.overlays(app).size());
    }

    @Test
    public void overlayViewPlaysAgainAfterACancel() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NotificationCView view = new NotificationCView(activity);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        // Started and cancelled at once before anything plays.
        view.startAnim(0);
        view.cancelAnim();
        // Lays the view out one pixel wider, so the restart follows a size change.
        view.layout(0, 0, view.getWidth() + 1, view.getHeight());
        view.startAnim(0);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The restarted animation must draw nonblank content 500 ms in.
        assertFalse(bitmap.sameAs(Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
