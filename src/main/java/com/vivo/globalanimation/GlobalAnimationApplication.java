/*
 * Application class that sets up each process differently according to its process name. onCreate
 * clears a crash flag left from an earlier day. In the main, SPS, effect and backup processes it
 * enables or disables settings activities from the config switch list when memory matches. The
 * main and SPS processes then start the animation service and schedule a daily job, or stop the
 * service and disable the activities. A counter with a kill handler queues a delayed kill message
 * when it reaches zero, and scheduleAlarmJob retries through the app handler while the job service
 * cannot be found.
 */
package com.vivo.globalanimation;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.FtBuild;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import androidx.constraintlayout.motion.widget.NumberUtils;

import com.evmerel.cloud.backupsdk.open.BBKCloudBackupSDK;
import com.vivo.globalanimation.settings.FadeStyleSettingsActivity;
import com.vivo.globalanimation.settings.GestureStyleSettingsActivity;
import com.vivo.globalanimation.settings.LightEffectSettingsActivity;
import com.vivo.globalanimation.settings.UsbStyleSettingsActivity;

import analytics.daily.DataAnalyticsManager;
import animation.AnimationConstants;
import animation.CrashHandler;
import app.lighteffect.GlobalAnimationBackupHandler;
import superprocess.client.SuperProcessClient;
import app.animation.ConfigManager;
import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GlobalAnimationApplication extends Application {

    private static final String TAG = "GlobalAnimationApplication";
    /**
     * requestKillProcess and cancelKillProcess move this field down and up, and a kill is queued
     * only when it is exactly 0.
     */
    private int killProcessCount = 0;
    /** scheduleAlarmJob adds one per retry. */
    private int alarmJobRetryCount = 0;
    /**
     * Set from the third switch entry in registerComponentsByConfig and read by
     * CommunicationService.refreshAnimationState; it stays 0 until that runs with a list of at
     * least four entries.
     */
    public static int animationStyle;
    /**
     * Created only in the main and SPS processes, before scheduleAlarmJob runs; scheduleAlarmJob
     * skips its retry when this is null.
     */
    private AppHandler handler;
    /**
     * Created in onCreate only outside the drawing process and only when isDeviceFold returns
     * false.
     */
    private ProcessKillHandler killHandler;

    /**
     * Holds the base context passed to attachBaseContext, which Android calls before onCreate, so
     * onCreate and the static getAppContext can read it from the start.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private AppBroadcastReceiver configReceiver;

    public static Context getAppContext() {
        return appContext;
    }

    // 根据PID获取对应的进程名字
    public static String getProcessName(Context context, int pid) {
        // Resolves a pid in two tries: a reflective getProcNameByPid call on the ActivityManager,
        // then a scan of the running app processes. Each early exit returns the empty string
        // rather than null, so onCreate can call equals on the result directly.
        if (context == null) return "";
        // 获取当前的ActivityManager
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return "";
        // 尝试反射获取Pid的进程名
        Method method = null;
        // NoSuchMethodException is swallowed without logging and other failures are logged; in
        // both cases method stays null and the reflective call below is skipped.
        try {
            method =
                    activityManager.getClass().getMethod("getProcNameByPid", Integer.TYPE);
        } catch (NoSuchMethodException e) {
        } catch (Exception ex) {
            GbaLog.error("ReflectUtils",
                    "Unexpected error while finding method getProcNameByPid" + ex.getMessage());
        }
        Object res = null;
        Object[] args = new Object[]{pid};
        if (method != null) {
            try {
                res = method.invoke(activityManager, args);
            } catch (Exception ex) {
                GbaLog.error("ReflectUtils",
                        "Unexpected error while invoking " + method + ex.getMessage());
            }
        }

        // A null result casts to null, and a null or empty name falls through to the process-list
        // scan.
        String pName = (String) res;
        if (!TextUtils.isEmpty(pName)) {
            GbaLog.info("VivoUtils", "pName" + pName);
            return pName;
        }
        GbaLog.info("VivoUtils", "getProcNameByPid not get");

        // 直接遍历所有再运行的进程信息，找到符合PID的进程
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager
                .getRunningAppProcesses();
        // A null or empty list gives the empty string, and so does a list with no entry for pid,
        // because procName starts empty.
        if (procList == null || procList.size() == 0) {
            return "";
        }
        String procName = "";
        for (ActivityManager.RunningAppProcessInfo appProcess : procList) {
            if (appProcess.pid == pid) {
                procName = appProcess.processName;
                break;
            }
        }
        procList.clear();
        return procName;
    }

    /**
     * Refreshes the config, then reads the switch list as integers. Index 0 gates the gesture
     * settings, 1 the UsbStyleSettingsActivity, 2 both the light-effect settings and
     * animationStyle, and index 4, if present, the fade style. A list under four entries returns
     * before anything changes. Example: [1, 0, 2, 1] sets animationStyle to 2, enables the gesture
     * and light-effect activities, disables UsbStyleSettingsActivity and, with no fifth entry,
     * disables the fade activity.
     */
    private void registerComponentsByConfig() {
        ConfigManager.configUpdateImmediately();
        GbaLog.info(TAG, "registerByConfig");
        ArrayList<Integer> configFunctionList = (ArrayList<Integer>) VivoUtils.
                parseJsonList(AnimationConstants.config.getSwitchX().toString(), Integer.class);
        if (configFunctionList == null || configFunctionList.size() < 4) {
            return;
        }
        animationStyle = NumberUtils.unbox(configFunctionList.get(2)); // 第三个参数是动画类型
        // 手势
        if (NumberUtils.unbox(configFunctionList.get(0)) == 0) {
            GbaLog.debug(TAG, "disableComponent of GestureStyleSettingsActivity");
            VivoUtils.disableComponent(GestureStyleSettingsActivity.class);
        } else {
            GbaLog.debug(TAG, "enableComponent of GestureStyleSettingsActivity");
            VivoUtils.enableComponent(GestureStyleSettingsActivity.class);
        }
        // 魔力触控
        if (NumberUtils.unbox(configFunctionList.get(2)) == 0) {
            GbaLog.debug(TAG, "disableComponent of LightEffectSettingsActivity");
            VivoUtils.disableComponent(LightEffectSettingsActivity.class);
        } else {
            GbaLog.debug(TAG, "enableComponent of LightEffectSettingsActivity");
            VivoUtils.enableComponent(LightEffectSettingsActivity.class);
        }
        // 起屏动画
        if (NumberUtils.unbox(configFunctionList.get(1)) == 0
                || (FtBuild.getRomVersion() < 11 && !SettingsUtils.isFeatureDebug(appContext))) {
            // 第二个参数是起屏动画开关，ROM 11以下系统仅在调试模式下才展示
            GbaLog.debug(TAG, "disableComponent of UsbStyleSettingsActivity");
            VivoUtils.disableComponent(UsbStyleSettingsActivity.class);
        } else {
            if (FtBuild.getRomVersion() >= 11 || SettingsUtils.isFeatureDebug(appContext)) {
                GbaLog.debug(TAG, "enableComponent of UsbStyleSettingsActivity");
                VivoUtils.enableComponent(UsbStyleSettingsActivity.class);
            }
        }

        // With five or more entries, the fifth gates FadeStyleSettingsActivity under the same ROM
        // and debug rule as above; a four-entry list disables it outright.
        if (configFunctionList.size() >= 5) {
            if (NumberUtils.unbox(configFunctionList.get(4))
                    == 0 || (FtBuild.getRomVersion() < 11 && !SettingsUtils.isFeatureDebug(appContext))
            ) { // 第五个参数是挂断动画开关，ROM 11以下系统仅在调试模式下才展示
                GbaLog.debug(TAG, "disableComponent of FadeStyleSettingsActivity");
                VivoUtils.disableComponent(FadeStyleSettingsActivity.class);
            } else {
                if (FtBuild.getRomVersion() >= 11 || SettingsUtils.isFeatureDebug(appContext)) {
                    GbaLog.debug(TAG, "enableComponent of FadeStyleSettingsActivity");
                    VivoUtils.enableComponent(FadeStyleSettingsActivity.class);
                }
            }
        } else {
            GbaLog.debug(TAG, "disableComponent of FadeStyleSettingsActivity");
            VivoUtils.disableComponent(FadeStyleSettingsActivity.class);
        }
    }

    /**
     * 开启定时任务
     */
    final void scheduleAlarmJob() {
        //判断服务是否存在
        boolean isAvailable = true;
        // Looks up GlobalAnimationJobService with both the direct-boot-aware and
        // direct-boot-unaware flags, so the lookup matches whichever mode the component declares.
        // A missing component throws and is logged, and either that or a null result marks it
        // unavailable.
        try {
            // 获取出用户组件
            ComponentName componentName = new ComponentName(
                    GlobalAnimationJobService.class.getPackage().getName(),
                    GlobalAnimationJobService.class.getName());
            // 得到 ServiceInfo 来寻找组件是否存在
            ServiceInfo serviceInfo = getAppContext().getPackageManager()
                    .getServiceInfo(componentName, PackageManager.MATCH_DIRECT_BOOT_AWARE
                            | PackageManager.MATCH_DIRECT_BOOT_UNAWARE);
            // 若返回结果不为null，即组件存在
            if (serviceInfo != null) {
                isAvailable = true;
            } else {
                GbaLog.debug("AlarmJobUtils", "No such service: ");
                isAvailable =
                        false;
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("AlarmJobUtils", "Service not found: ", e);
            isAvailable = false;
        }
        GbaLog.debug(TAG, "startAlarmJob num: " + alarmJobRetryCount + " isAvailable: " + isAvailable);
        // When the service exists, the periodic job is scheduled and the job service is also
        // started at once. When it is missing, message 15 is posted to handler one minute later,
        // replacing any pending one, for as long as alarmJobRetryCount is below 5.
        if (isAvailable) {
            GbaLog.debug("AlarmJobUtils", "start alarm");
            GbaLog.debug("AlarmJobUtils", "schedule job");

            JobScheduler scheduler = (JobScheduler) getAppContext().getSystemService(JOB_SCHEDULER_SERVICE);
            if (scheduler == null) {
                GbaLog.debug("AlarmJobUtils", "JobScheduler is null");
            } else {
                // JobScheduler replaces any job already scheduled under the same id, so repeated
                // calls keep a single periodic job instead of stacking copies.
                final int JOB_ID = 1001001;
                JobInfo.Builder builder =
                        new JobInfo.Builder(JOB_ID,
                                new ComponentName(GlobalAnimationJobService.class.getPackage().getName(),
                                        GlobalAnimationJobService.class.getName()));
                // The backoff delay works out to 10 ms, and policy 0 is
                // JobInfo.BACKOFF_POLICY_LINEAR.
                builder.setBackoffCriteria(TimeUnit.MILLISECONDS.toMillis(10), 0);
                // A persisted job survives device reboots, which the platform allows only with the
                // RECEIVE_BOOT_COMPLETED permission.
                builder.setPersisted(true);
                // 设置Job执行的间隔：一天
                builder.setPeriodic((long) (24 * 3600 * 1000));
                scheduler.schedule(builder.build());
            }
            startService(new Intent(this, GlobalAnimationJobService.class));
            GbaLog.debug(TAG, "start jobService");
        } else {
            // 服务不可用时一分钟后重试，最多5次
            if (handler != null && alarmJobRetryCount < 5) {
                alarmJobRetryCount++;
                Message msg = new Message();
                msg.what = 15;
                handler.removeMessages(15);
                handler.sendMessageDelayed(msg, 60000L);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        GbaLog.debug(TAG, "attachBaseContext");
        // Stored here because onCreate and getAppContext read appContext, and this callback runs
        // before onCreate.
        appContext = base;
    }

    /**
     * Lowers the counter and posts message 13 to killHandler after one second, but only when the
     * count lands exactly on 0 and canKillCallToast is true. Example: from 0, cancelKillProcess
     * raises it to 1, and the next request brings it back to 0 and queues the kill. A further
     * request gives -1 and queues nothing.
     */
    public void requestKillProcess(boolean canKillCallToast) {
        killProcessCount--;
        GbaLog.debug(TAG, "killProcess num: " + killProcessCount);
        if (killProcessCount == 0 && canKillCallToast) {
            Message msg = new Message();
            msg.what = 13;
            killHandler.sendMessageDelayed(msg, 1000); // 延迟1秒发送
        }
    }

    /**
     * Raises the counter and withdraws any pending message 13, so a kill queued by
     * requestKillProcess during its one-second delay is never delivered.
     */
    public void cancelKillProcess() {
        killProcessCount++;
        GbaLog.debug(TAG, "reKillProcess num: " + killProcessCount);
        if (killHandler.hasMessages(13)) {
            killHandler.removeMessages(13);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GbaLog.debug(TAG, "onCreate");
        // Dates are compared as yyyy-MM-dd strings in the default locale and time zone. A missing
        // last_crash_time falls back to a default that cannot equal today.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());  // 当前的日期
        String lastCrashTime = appContext.getSharedPreferences("global_animation",
                Context.MODE_PRIVATE).getString("last_crash_time", "1970-01-01");
        GbaLog.debug("DateUtils", "isCurrentDate currentDate = " + currentDate + " , lastDate = " + lastCrashTime);
        boolean dataFlag = currentDate != null && currentDate.equals(lastCrashTime);
        boolean crashFlag = appContext.getSharedPreferences("global_animation",
                Context.MODE_PRIVATE).getBoolean("crash_too_much", false);
        GbaLog.debug(TAG, "isCurrentDate = " + dataFlag + " , isCrashTooMuch = " + crashFlag);

        // The process name decides which branches below run; getProcessName gives the empty string
        // rather than null, so the equals calls never act on null.
        String curProcessName = GlobalAnimationApplication.getProcessName(appContext, Process.myPid());
        boolean isSPSProcess = curProcessName.equals("com.vivo.sps");
        GbaLog.info(TAG, "curProcessName:" + curProcessName);
        // A crash flag is cleared only when it is set and the stored crash date is not today. A
        // flag set on an earlier day is therefore cleared on the first start of a new day.
        if (!dataFlag && crashFlag) { // 新的一天
            GbaLog.debug(TAG, "New day, reset this!");
            LightEffectUtils.setCrashTooMuch(appContext, false);
        }
        // Exceptions in this block are logged and swallowed, so the service logic below still
        // runs. A throw from registerComponentsByConfig also skips the CrashHandler and analytics
        // init after it.
        try {
            if (!curProcessName.equals("com.vivo.globalanimation:drawing")
                    && !VivoUtils.isDeviceFold()) {
                killHandler = new ProcessKillHandler(this);
            }
            // Component registration and the old-OS flag run only when isMemoryMatched returns
            // true, and only in the main, SPS, effect and backup processes.
            if ((curProcessName.equals(getPackageName()) || isSPSProcess ||
                    curProcessName.equals("com.vivo.globalanimation:effect")
                    || curProcessName.equals("com.vivo.globalanimation:backup"))
                    && VivoUtils.isMemoryMatched()) {
                registerComponentsByConfig();  // 配置修改
                // A fade default style of -1 in the loaded config is recorded as isOldOsVersion in
                // the app's preferences; apply writes the change asynchronously.
                boolean oldOsVersion =
                        AnimationConstants.config.getSettingFade().getFadeDefaultStyle() == -1;
                SharedPreferences settings = LightEffectUtils.getPrefs(appContext);
                if (settings != null) {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("isOldOsVersion", oldOsVersion);
                    editor.apply();
                }
            }
            CrashHandler.getInstance().init(appContext); // 初始化Crash
            DataAnalyticsManager.init(appContext);
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "Init Error!", e);
        }
        // 主进程
        if (curProcessName.equals(getPackageName()) || isSPSProcess) {
            GbaLog.debug(TAG, "SuperSdk init result：" + SuperProcessClient.getInstance().init(this));

            // handler must exist before scheduleAlarmJob below, which posts its retry message to
            // it.
            handler = new AppHandler(this);
            if (configReceiver == null) {
                configReceiver = new AppBroadcastReceiver(this, null);
                // 注册广播接收
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.vivo.daemonService.bratavo.update_finish_broadcast_globalanimation");
                intentFilter.addAction("com.vivo.rms.action.ENTER_LOW_MEM_SCENE");
                intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
                LightEffectUtils.registerReceiverCompat(appContext, configReceiver, intentFilter);
            }

            // crash_too_much is read again, after the possible reset above, so a flag cleared for
            // a new day lets the service start here even though crashFlag still holds the old
            // value.
            if (appContext.getSharedPreferences("global_animation",
                    Context.MODE_PRIVATE).getBoolean("crash_too_much", false)) {
                // crash过多时不启动服务
                Intent intentService = new Intent(this, GlobalAnimationService.class);
                stopService(intentService);
            } else {
                GbaLog.info(TAG, "isMemoryMatched = " + VivoUtils.isMemoryMatched());
                // When isMemoryMatched is false the service is stopped and all four settings
                // activities are disabled; in that case registerComponentsByConfig was also
                // skipped above.
                if (VivoUtils.isMemoryMatched()) {
                    GbaLog.info(TAG, "startService");
                    Intent intentService = new Intent(this, GlobalAnimationService.class);
                    startService(intentService);
                    scheduleAlarmJob();
                } else {
                    GbaLog.info(TAG, "stopService");
                    Intent intentService = new Intent(this, GlobalAnimationService.class);
                    stopService(intentService);
                    VivoUtils.disableComponent(GestureStyleSettingsActivity.class);
                    VivoUtils.disableComponent(LightEffectSettingsActivity.class);
                    VivoUtils.disableComponent(FadeStyleSettingsActivity.class);
                    VivoUtils.disableComponent(UsbStyleSettingsActivity.class);
                }
            }
        }
        // Apart from the main-process branch, the backup process registers a
        // GlobalAnimationBackupHandler with the BBKCloudBackupSDK singleton; this local handler
        // shadows the field of the same name.
        if (curProcessName.equals("com.vivo.globalanimation:backup")) {
            GlobalAnimationBackupHandler handler = new GlobalAnimationBackupHandler(this);
            BBKCloudBackupSDK.getInstance().registerDataHandler(handler);
        }
    }
}
