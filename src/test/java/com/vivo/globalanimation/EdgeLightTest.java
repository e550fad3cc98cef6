package com.vivo.globalanimation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.INotificationManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.os.RemoteException;
import android.service.notification.INotificationListener;
import android.service.notification.IStatusBarNotificationHolder;
import android.service.notification.NotificationListenerService;
import android.service.notification.NotificationRankingUpdate;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;

import app.animation.SettingsUtils;

import com.vivo.globalanimation.bean.LightEffectBean;
import com.vivo.globalanimation.widget.LightEffectView;
import com.vivo.sps.SpsRmsStandIn;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** A notification or a ringing call shows the edge light through the drawing service, which ends it. */
@RunWith(RobolectricTestRunner.class)
public class EdgeLightTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SpsRmsStandIn sps;
    private ServiceController<CommunicationService> communication;
    private INotificationListener listener;

    @Before
    public void setUp() throws Exception {
        // Animation frames come only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
        sps = SpsRmsStandIn.register();
        SettingsUtils.setLightEffectScreenOn(app, 1);
        SettingsUtils.setLightTimeSwitch(app, 0);
        SettingsUtils.setNotificationColor(app, 110);
        SettingsUtils.setNotificationAlpha(app, 60);
        SettingsUtils.setNotificationWidth(app, 30);
        SettingsUtils.setNotificationDuration(app, 3000);
        SettingsUtils.setNotificationPackageWhiteList(app, "com.example.chat;");
        // The host's part: the drawing process's bind reaches CommunicationService's binder.
        communication = Robolectric.buildService(CommunicationService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CommunicationService.class), communication.get().onBind(null));
        // The system's notification manager keeps the listener the app registers and connects it.
        ShadowServiceManager.addBinderService(Context.NOTIFICATION_SERVICE, INotificationManager.class,
                ReflectionHelpers.createDelegatingProxy(INotificationManager.class, new Object() {
                    public void registerListener(INotificationListener registered, ComponentName name, int user)
                            throws RemoteException {
                        listener = registered;
                        listener.onListenerConnected(new NotificationRankingUpdate(new NotificationListenerService.Ranking[0]));
                    }
                }));
        Robolectric.setupService(GlobalAnimationService.class);
    }

    /** The drawing process goes away between tests: its binding to CommunicationService ends. */
    @After
    public void tearDown() {
        communication.unbind();
    }

    private static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /** The clock moves one frame at a time, as the display's vsync would move it. */
    private static void advance(long millis) {
        for (long t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    private void post(String pkg) throws Exception {
        Notification notification = new Notification.Builder(app, "chat").build();
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, 1, null, 10100, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
        listener.onNotificationPosted(new IStatusBarNotificationHolder.Stub() {
            @Override
            public StatusBarNotification get() {
                return sbn;
            }
        }, new NotificationRankingUpdate(new NotificationListenerService.Ranking[0]));
        ShadowLooper.idleMainLooper();
    }

    /** The host starts the drawing service the main side asked for, as Android would; null when none. */
    private DrawingService startDrawing() {
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (DrawingService.class.getName().equals(i.getComponent().getClassName())) {
                DrawingService drawing = Robolectric.buildService(DrawingService.class, i).create().startCommand(0, 1).get();
                advance(16);
                return drawing;
            }
        }
        return null;
    }

    private static LightEffectView overlay() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        for (View view : wm.getViews()) {
            if (view instanceof LightEffectView) {
                return (LightEffectView) view;
            }
        }
        return null;
    }

    @Test
    public void notificationShowsTheSetStyleThenEndsAndTellsTheMainSide() throws Exception {
        post("com.example.chat");
        assertTrue(startDrawing() != null);
        advance(100);
        LightEffectView view = overlay();
        LightEffectBean bean = field(view, "lightEffectBean");
        assertArrayEquals(new int[]{0, 0xFFFF791D, 0xFFFFCC00, 0}, bean.getColors());
        assertEquals(0.6f, bean.getAlpha(), 0.001f);
        assertEquals(30, bean.getPaintWidth());
        assertEquals(3000, bean.getDuration());
        assertEquals(1, sps.protectList.size());

        advance(4000);
        assertNull(overlay());
        assertTrue(sps.protectList.isEmpty());
    }

    @Test
    public void notificationOffTheListOrWithTheSwitchOffAddsNothing() throws Exception {
        post("com.example.other");
        SettingsUtils.setLightNotificationSwitch(app, 0);
        post("com.example.chat");
        assertNull(startDrawing());
        assertNull(overlay());
    }

    @Test
    public void ringingCallShowsTheLightAndAnsweringRemovesIt() throws Exception {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        ShadowLooper.idleMainLooper();
        assertTrue(startDrawing() != null);
        // The drawing side registers its callback on its own thread: wait until that is done.
        for (int i = 0; i < 200 && communication.get().callbackList.getRegisteredCallbackCount() == 0; i++) {
            Thread.sleep(10);
        }
        synchronized (communication.get().lock) {
            assertEquals(1, communication.get().callbackList.getRegisteredCallbackCount());
        }
        advance(500);
        assertTrue(overlay() != null);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
        advance(1000);
        assertNull(overlay());
    }

    @Test
    public void removedAppLeavesTheWhiteList() {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chat")));
        ShadowLooper.idleMainLooper();
        assertEquals("", SettingsUtils.getNotificationPackageWhiteList(app));
    }
}
