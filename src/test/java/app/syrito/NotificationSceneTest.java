package app.syrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.vivo.globalanimation.widget.NotificationBView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;


import host.HostDevice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationSceneTest {

    @BeforeClass
    public static void serveVirtualLightConfig() {
        HostDevice.serveVirtualLightConfig();
    }

    @Test
    public void listedNotificationShowsChosenOverlayThenEnds() throws Exception {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "virtual_light_virtual_notification_switch", 1);
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "virtual_light_notification_animation", 3002);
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
        ShadowLooper.idleMainLooper();
        SceneHost.runDrawing(app);

        assertEquals(1, SceneHost.overlays(app).size());
        assertTrue(SceneHost.overlays(app).get(0) instanceof NotificationBView);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        SceneHost.runDrawing(app);
        assertEquals(0, SceneHost.overlays(app).size());
    }
}
