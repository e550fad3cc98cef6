package com.vivo.globalanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.vivo.daemonservice.ConfigProviderStandIn;
import com.vivo.globalanimation.settings.FadeStyleSettingsActivity;
import com.vivo.globalanimation.settings.GestureStyleSettingsActivity;
import com.vivo.globalanimation.settings.LightEffectSettingsActivity;
import com.vivo.globalanimation.settings.UsbStyleSettingsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import animation.AnimationConstants;
import animation.CrashHandler;
import app.animation.ConfigManager;
import app.animation.SettingsUtils;

/** The app start, the feature service, remote config, the daily job, crash guard and idle kill. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static final String CONFIG = "{\"config\":[{\"phone\":\"PD0000\",\"version\":\"3000\",\"switch\":[%s],"
            + "\"settingFade\":{\"animationsFade\":[-1,4000],\"fadeDefaultStyle\":4000}}]}";
    private GlobalAnimationApplication app;

    @Before
    public void setUp() {
        app = (GlobalAnimationApplication) RuntimeEnvironment.getApplication();
        // A new process: no feature service of an earlier test listens to config changes.
        ConfigManager.listenerRef = null;
        Robolectric.setupContentProvider(ConfigProviderStandIn.class, ConfigProviderStandIn.AUTHORITY);
    }

    @After
    public void tearDown() {
        ConfigProviderStandIn.clear();
    }

    private boolean enabled(Class<?> page) {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, page))
                != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    /** The process starts again: Android hands it its process entry and runs the app start. */
    private void restart() {
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        app.onCreate();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("global_animation", Context.MODE_PRIVATE);
    }

    @Test
    public void startEnablesThePagesStartsTheServiceAndSchedulesTheDailyJob() {
        assertTrue(enabled(GestureStyleSettingsActivity.class) && enabled(LightEffectSettingsActivity.class)
                && enabled(UsbStyleSettingsActivity.class) && enabled(FadeStyleSettingsActivity.class));
        assertEquals(1, GlobalAnimationApplication.animationStyle);
        assertEquals(GlobalAnimationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        assertEquals(TimeUnit.DAYS.toMillis(1), scheduler.getPendingJob(1001001).getIntervalMillis());
    }

    @Test
    public void configWithGestureOffLeavesTheGesturePageDisabled() {
        ConfigProviderStandIn.put("global_animation_custom_config", String.format(CONFIG, "0,1,1,1,1"));
        restart();
        assertFalse(enabled(GestureStyleSettingsActivity.class));
        assertTrue(enabled(LightEffectSettingsActivity.class));
    }

    @Test
    public void hundredthCrashOfADayStopsTheServiceUntilTheNextDay() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        prefs().edit().putString("last_crash_time", today).putInt("last_crash_count", 99).commit();
        Thread.UncaughtExceptionHandler passedOn = (thread, error) -> { };
        Thread.setDefaultUncaughtExceptionHandler(passedOn);
        CrashHandler.getInstance().init(app);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
        assertTrue(prefs().getBoolean("crash_too_much", false));
        shadowOf(app).clearStartedServices();
        restart();
        assertEquals(GlobalAnimationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(null, shadowOf(app).getNextStartedService());

        prefs().edit().putString("last_crash_time", "2000-01-01").commit();
        restart();
        assertFalse(prefs().getBoolean("crash_too_much", true));
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void idleKillComesOneSecondAfterTheLastPageLeavesUnlessCancelled() {
        app.cancelKillProcess();
        app.requestKillProcess(true);
        app.cancelKillProcess();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        app.requestKillProcess(true);
        shadowOf(Looper.getMainLooper()).idleFor(900, TimeUnit.MILLISECONDS);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void retriesOfTheDailyJobDoNotHoldOffTheIdleKill() {
        shadowOf(app.getPackageManager()).removeService(new ComponentName(app, GlobalAnimationJobService.class));
        app.scheduleAlarmJob();
        app.cancelKillProcess();
        app.requestKillProcess(true);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void powerSaveTurnsTheGestureOffAndItsEndRestoresIt() {
        SettingsUtils.setGestureStyle(app, 1002);
        GlobalAnimationService service = Robolectric.buildService(GlobalAnimationService.class).create().get();
        assertNotNull(service.gestureController);
        assertNotNull(service.usbController);
        powerSave(2);
        assertEquals(-1, SettingsUtils.getGestureStyle(app));
        shadowOf(app).clearBroadcastIntents();
        powerSave(1);
        assertEquals(1002, SettingsUtils.getGestureStyle(app));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.vivo.globalanimation.receiver.LOW_POWER_MODE".equals(i.getAction())));
    }

    private void powerSave(int type) {
        Settings.System.putInt(app.getContentResolver(), "power_save_type", type);
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
    }

    @Test
    public void dailyJobReportsOncePerDay() throws Exception {
        GlobalAnimationJobService job = Robolectric.buildService(GlobalAnimationJobService.class).create().get();
        job.onStartJob(null);
        waitFor(() -> prefs().contains("current_date"));
        long reported = ShadowLog.getLogsForTag("EventTransferProxy").stream()
                .filter(log -> log.msg.contains("|10001")).count();
        assertEquals(1, reported);
        job.onStartJob(null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reported, ShadowLog.getLogsForTag("EventTransferProxy").stream()
                .filter(log -> log.msg.contains("|10001")).count());
    }

    @Test
    public void remoteConfigBroadcastMergesTheNewMusicApp() throws Exception {
        Settings.System.putString(app.getContentResolver(), "virtual_light_music_scene_package_white_list", "");
        Settings.System.putString(app.getContentResolver(), "virtual_light_music_scene_process_white_list", "");
        ConfigProviderStandIn.put("virtual_light_config", "{\"music\":[{\"packageName\":\"com.example.music\","
                + "\"processName\":\"com.example.music:play\"}],\"notification\":[\"com.example.chat\"]}");
        app.sendBroadcast(new Intent("com.vivo.daemonService.bratavo.update_finish_broadcast_VirtualLight")
                .setPackage(app.getPackageName()).putExtra("identifiers", new String[]{"virtual_light_config"}));
        waitFor(() -> String.valueOf(Settings.System.getString(app.getContentResolver(),
                "virtual_light_music_scene_package_white_list")).contains("com.example.music"));
        assertTrue(Settings.System.getString(app.getContentResolver(),
                "virtual_light_music_scene_process_white_list").contains("com.example.music:play"));
    }

    @Test
    public void configUpdateBroadcastReloadsTheConfig() {
        ConfigProviderStandIn.put("global_animation_custom_config", String.format(CONFIG, "0,1,2,1,1"));
        app.sendBroadcast(new Intent("com.vivo.daemonService.bratavo.update_finish_broadcast_globalanimation")
                .putExtra("identifiers", new String[]{"global_animation_custom_config"}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, (int) AnimationConstants.config.getSwitchX().get(2));
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
