/*
 * Drives edge light effects for incoming calls and posted notifications. The constructor registers
 * display, call-state, device-state, notification, settings, package and broadcast listeners, and
 * onDestroy releases them. A posted notification passes the filters in handleNotificationPosted
 * and may put the screen into doze. Then loadLightEffectData fills the shared lightEffect bean
 * from settings, and message 0 on EffectHandler adds the view. Display and proximity callbacks
 * keep screenState and nearObject current for those filters, and static fields hold a notification
 * deferred by deferDisplayOff until the display reports on.
 */
package app.lighteffect;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.devicestate.DeviceStateManager;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;

import androidx.appcompat.widget.LogHelper;
import androidx.constraintlayout.motion.widget.LightEffectStyleUtils;

import animation.AnimationConstants;

import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.ReflectHelper;
import app.animation.ScreenStateManager;
import app.animation.SettingsUtils;
import app.animation.SystemPropertiesUtils;
import app.animation.VivoUtils;

import com.vivo.globalanimation.CommunicationManager;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.bean.ColorStyleBean;
import com.vivo.globalanimation.bean.EffectInfoToServiceBean;
import com.vivo.globalanimation.bean.EffectStyleBean;
import com.vivo.globalanimation.bean.LightEffectBean;
import com.vivo.globalanimation.bean.SettingLightEffectBeanToServiceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executor;

import vivo.contentcatcher.IActivityObserver;

public class LightEffectController implements DisplayManager.DisplayListener, SensorEventListener {
    @SuppressLint({"SecDev_Intent_01"})
    DeviceStateManager.DeviceStateCallback deviceStateCallback = new IncomeStateCallback(this);
    private DisplayManager displayManager;
    Context context;
    /**
     * Held as Object because both registering and removing the callback go through reflection on
     * its runtime class.
     */
    private Object deviceStateManager;
    EffectHandler handler;
    private NotificationEventService notificationListener;
    private PhoneStateListener phoneStateListener;
    private Sensor proximitySensor;
    private SensorManager sensorManager = null;
    private TelephonyManager telephonyManager;
    private EffectAnimationReceiver effectReceiver;
    private PackageChangeReceiver2 packageReceiver;
    private SettingsObserver shieldSettingsObserver;
    /**
     * Defaults until the first loadLightEffectData call. Each call overwrites styleId, colorId,
     * alpha, paintWidth and duration from the settings of the chosen mode.
     */
    private int styleId = 2002;
    private int colorId = 108;
    private int alpha = 100;
    private int paintWidth = 24;
    private int duration = 2000;
    /**
     * Refilled by LightEffectStyleUtils on each load. styleId and colorId are resolved to entries
     * through index lookups into these lists.
     */
    private ArrayList<EffectStyleBean> effectStyles = new ArrayList<>();
    private ArrayList<ColorStyleBean> colorStyles = new ArrayList<>();
    IActivityObserver activityObserver = new LightActivityObserver(this);
    ScreenStateManager effectController;
    /**
     * Shared bean that loadLightEffectData fills and onDestroy sends to the service.
     */
    LightEffectBean lightEffect = new LightEffectBean();
    private int repeatMode = 0;
    /**
     * Updated through setViewAdded. While it is true, handleNotificationPosted does not send
     * message 0 again.
     */
    boolean viewAdded = false;
    /**
     * Set when a notification arrives with the display off or in doze-suspend. A later doze state
     * with smart AOD then forces the display on, and onDestroy clears the flag.
     */
    boolean pendingRefresh = false;
    /**
     * Repeat count of the animation: loadLightEffectData sets 240 for calls and 40 for
     * notifications.
     */
    private int repeatCount = 240;

    /**
     * context, handler and effectController are assigned before any listener is registered, so
     * callbacks that arrive early find them set.
     */
    public LightEffectController() {
        FunctionConfig.notificationWhiteList = SettingsUtils.getNotificationPackageWhiteList(GlobalAnimationApplication.getAppContext());
        boolean smartAod = SystemPropertiesUtils.isSmartAod;
        String string = Settings.System.getString(GlobalAnimationApplication.getAppContext().getContentResolver(), "enabled_shield_top_preview");
        // A missing setting becomes the empty string, so readers of blankText get a non-null
        // value.
        FunctionConfig.blankText = string == null ? "" : string;
        FunctionConfig.configVersion = SystemPropertiesUtils.getGameCubeSwitch();
        GbaLog.info("LightEffectControllerImpl", "初始化游戏魔盒list" + FunctionConfig.blankText);
        this.context = GlobalAnimationApplication.getAppContext();
        this.handler = new EffectHandler(this, this);
        this.effectController = ScreenStateManager.getInstance();
        this.displayManager = (DisplayManager) this.context.getSystemService("display");
        this.sensorManager = (SensorManager) this.context.getSystemService("sensor");
        DisplayManager displayManager2 = this.displayManager;
        if (displayManager2 != null) {
            // With a null Handler, display callbacks arrive on the looper of the constructing
            // thread.
            displayManager2.registerDisplayListener(this, null);
        }
        this.telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
        // The null check means the listener is only created when none exists.
        if (this.telephonyManager != null && this.phoneStateListener == null) {
            this.phoneStateListener = new CallStateListener(this);
            this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // Only flip devices track device state, and onDeviceStateChanged also acts only on flip
        // devices.
        if (VivoUtils.isDeviceFlip()) {
            Context context3 = this.context;
            // DeviceStateManager callbacks are registered through reflection
            try {
                this.deviceStateManager = context3.getSystemService(DeviceStateManager.class);
                // The callback runs on the main executor. A failure is only logged, and the
                // controller then gets no device-state updates.
                this.deviceStateManager.getClass().getMethod("registerCallback", new Class[]{Executor.class, DeviceStateManager.DeviceStateCallback.class}).invoke(this.deviceStateManager, new Object[]{context3.getMainExecutor(), this.deviceStateCallback});
            } catch (Exception e) {
                GbaLog.errorDetailed("LightEffectControllerImpl", "error " + e.getMessage(), e.fillInStackTrace());
            }
        }
        if (this.notificationListener == null) {
            this.notificationListener = new NotificationEventService(this);
            try {
                // Registered under a component named after this class, not after
                // NotificationEventService. A failure is logged and construction continues.
                ReflectHelper.registerAsSystemService(this.context, new ComponentName(this.context.getPackageName(), LightEffectController.class.getCanonicalName()), -1, this.notificationListener);
            } catch (Exception e) {
                GbaLog.errorDetailed("LightEffectControllerImpl", "registerAsSystemService exception", e);
            }
        }
        if (this.shieldSettingsObserver == null) {
            // One observer watches four keys: notification blocking, the top-preview shield list
            // also read above, and the incoming-call and notification light switches.
            this.shieldSettingsObserver = new SettingsObserver(this);
            ContentResolver contentResolver = this.context.getContentResolver();
            contentResolver.registerContentObserver(Settings.System.getUriFor("gamecube_block_notification_on"), false, this.shieldSettingsObserver);
            contentResolver.registerContentObserver(Settings.System.getUriFor("enabled_shield_top_preview"), false, this.shieldSettingsObserver);
            contentResolver.registerContentObserver(Settings.System.getUriFor("global_animation_le_incoming_call_switch"), false, this.shieldSettingsObserver);
            contentResolver.registerContentObserver(Settings.System.getUriFor("global_animation_le_notification_switch"), false, this.shieldSettingsObserver);
        }
        GbaLog.debug("LightEffectControllerImpl", "registerPackageReceiver");
        if (this.packageReceiver == null) {
            // Package added and removed broadcasts carry package: data URIs, so the filter needs
            // the package data scheme to match them.
            this.packageReceiver = new PackageChangeReceiver2(this, null);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            intentFilter.addDataScheme("package");
            LightEffectUtils.registerReceiverCompat(this.context, this.packageReceiver, intentFilter);
        }
        if (this.activityObserver != null) {
            ReflectHelper.registerActivityObserver(this.activityObserver);
        }
        // onDestroy resets this listener to null.
        CommunicationManager.getInstance().setStateListener(new MonsterAnimationCallback(this));
        // Covers four broadcasts: effect animation end, screen state update, the in-call flag
        // update, and LIGHT_FFMP_STATE.
        this.effectReceiver = new EffectAnimationReceiver(this, null);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("com.vivo.globalanimation.receiver.EFFECT_ANIMATION_END");
        intentFilter2.addAction("com.vivo.globalanimation.receiver.EFFECT_ANIMATION_UPDATE_SCREEN_STATE");
        intentFilter2.addAction("com.vivo.globalanimation.receiver.EFFECT_ANIMATION_UPDATE_ISINCALL_FLAG_STATE");
        intentFilter2.addAction("com.vivo.globalanimation.receiver.LIGHT_FFMP_STATE");
        LightEffectUtils.registerReceiverCompat(this.context, this.effectReceiver, intentFilter2);
    }

    /**
     * Static setter so other classes in the package can update viewAdded.
     */
    static void setViewAdded(LightEffectController lightEffectController, boolean added) {
        lightEffectController.viewAdded = added;
    }

    /**
     * Copies the animation flag and the top and bottom corner values from the global config. The
     * controller argument is only null-checked.
     */
    static SettingLightEffectBeanToServiceBean buildSettingBean(LightEffectController lightEffectController) {
        Objects.requireNonNull(lightEffectController);
        SettingLightEffectBeanToServiceBean settingLightEffectBeanToServiceBean = new SettingLightEffectBeanToServiceBean();
        settingLightEffectBeanToServiceBean.setAnimationsLightEffect(AnimationConstants.config.getSettingLightEffect().getAnimationsLightEffect());
        settingLightEffectBeanToServiceBean.setScreenTopCorner(AnimationConstants.config.getSettingLightEffect().getScreenTopCorner());
        settingLightEffectBeanToServiceBean.setScreenBottomCorner(AnimationConstants.config.getSettingLightEffect().getScreenBottomCorner());
        return settingLightEffectBeanToServiceBean;
    }

    // Keeps the notification so it can still be shown once the display turns on
    static void deferDisplayOff(LightEffectController lightEffectController, StatusBarNotification statusBarNotification) {
        // Removing message 9 first restarts the 300 ms delay. For example, two notifications 100
        // ms apart send MSG_DISPLAY_OFF once, 300 ms after the second, and only the second
        // notification is kept.
        lightEffectController.handler.removeMessages(9);
        // Static, so the deferred notification outlives this call until onDisplayChanged replays
        // it on screen-on.
        hasPendingNotification = true;
        pendingNotification = statusBarNotification;
        EffectHandler effectHandler = lightEffectController.handler;
        effectHandler.sendEmptyMessageDelayed(9, 300L);
        GbaLog.info("LightEffectControllerImpl", "send MSG_DISPLAY_OFF");
    }

    /**
     * Splits on a literal '|' (escaped because split takes a regex) and parses the first four
     * parts as integers. Fewer than four parts leaves all zeros. For example, "1|2|3|4|5" gives
     * [1, 2, 3, 4] and "1|2" gives [0, 0, 0, 0].
     */
    private int[] parseColors(String str) {
        GbaLog.debug("LightEffectControllerImpl", "assembleColor, colorParams = " + str);
        int[] colors = {0, 0, 0, 0};
        String[] split = str.split("\\|");
        if (split == null || split.length < 4) {
            GbaLog.error("LightEffectControllerImpl", "notificationParams error!");
        } else {
            colors[0] = Integer.valueOf(split[0]).intValue();
            colors[1] = Integer.valueOf(split[1]).intValue();
            colors[2] = Integer.valueOf(split[2]).intValue();
            colors[3] = Integer.valueOf(split[3]).intValue();
        }
        GbaLog.debug("LightEffectControllerImpl", "assembleColor, color = " + Arrays.toString(colors));
        return colors;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Filters a posted notification and starts the notification effect. Any of these ends without
     * an effect: null input, the mms_slotS_channel of com.android.mms.service (logged as silent),
     * an ongoing notification, a near proximity reading, or a package that
     * isAllowLightEffectAnimation refuses.
     */
    final void handleNotificationPosted(StatusBarNotification statusBarNotification) {
        if (statusBarNotification != null) {
            String packageName = statusBarNotification.getPackageName();
            GbaLog.info("LightEffectControllerImpl", "onNotificationPosted packageName: " + packageName);
            // A notification is skipped only when both package and channel match. The same package
            // on any other channel passes.
            if (!"com.android.mms.service".equals(statusBarNotification.getPackageName()) || !"mms_slotS_channel".equals(statusBarNotification.getNotification().getChannelId())) {
                if (statusBarNotification.isOngoing()) {
                    GbaLog.info("LightEffectControllerImpl", "Notification onGoing no need to show");
                    return;
                }
                if (nearObject) {
                    GbaLog.info("LightEffectControllerImpl", "onNotificationPosted,IsInfraredOcclusion");
                    return;
                }
                if (LightEffectUtils.isAllowLightEffectAnimation(packageName, 1)) {
                    int state = screenState;
                    // Display.STATE_OFF (1) or STATE_DOZE_SUSPEND (4): the code requests doze so
                    // the effect can be drawn, and records this in pendingRefresh.
                    if (state == 1 || state == 4) {
                        if (this.effectController != null) {
                            this.effectController.notifyContentState("LightEffectControllerImpl$onNotificationPosted", true);
                            this.effectController.requestDoze();
                            this.pendingRefresh = true;
                        }
                    } else if (state == 3 && SystemPropertiesUtils.isSmartAod) {
                        this.effectController.setForceDisplayStateOn(this.displayManager, true, "onNotificationPosted");
                    }
                    // Mode 1 loads the notification settings into the shared bean before the view
                    // is added.
                    loadLightEffectData(this.lightEffect, 1);
                    if (this.handler.hasMessages(1)) {
                        this.handler.removeMessages(1);
                    }
                    // Sends MSG_ADD_VIEW only when no view is attached. Otherwise only the bean
                    // has been refreshed.
                    if (!this.viewAdded) {
                        GbaLog.info("LightEffectControllerImpl", "send MSG_ADD_VIEW");
                        this.handler.sendEmptyMessage(0);
                    }
                }
            } else {
                GbaLog.info("LightEffectControllerImpl", "silent channel no need to show");
            }
        }
    }

    @SuppressLint({"SecDev_Quality_DR_24"})
    final void loadLightEffectData(LightEffectBean lightEffectBean, int i) {
        String notificationApplyColor;
        int newRepeatMode;
        int[] colors;
        if (i == 0) {
            this.styleId = SettingsUtils.getIncomingCallStyle(this.context);
            this.colorId = SettingsUtils.getIncomingCallColor(this.context);
            this.alpha = SettingsUtils.getIncomingCallAlpha(this.context);
            this.paintWidth = SettingsUtils.getIncomingCallWidth(this.context);
            this.duration = SettingsUtils.getIncomingCallDuration(this.context);
            notificationApplyColor = SettingsUtils.getIncomingCallApplyColor(this.context);
            newRepeatMode = 1;
            this.repeatCount = 240;
            lightEffectBean.setMode(i);
        } else {
            this.styleId = SettingsUtils.getNotificationStyle(this.context);
            this.colorId = SettingsUtils.getNotificationColor(this.context);
            this.alpha = SettingsUtils.getNotificationAlpha(this.context);
            this.paintWidth = SettingsUtils.getNotificationWidth(this.context);
            this.duration = SettingsUtils.getNotificationDuration(this.context);
            notificationApplyColor = SettingsUtils.getNotificationApplyColor(this.context);
            newRepeatMode = 0;
            this.repeatCount = 40;
            lightEffectBean.setMode(i);
        }
        this.repeatMode = newRepeatMode;
        GbaLog.debug("LightEffectControllerImpl", "getLightEffectData, applyColorParams = " + notificationApplyColor);
        LogHelper.appendAndLog(new StringBuilder().append("getLightEffectData mode = ").append(i).append(" , styleId = ").append(this.styleId).append(" , colorId = ").append(this.colorId).append(" , alpha = ").append(this.alpha).append(" , width = ").append(this.paintWidth).append(" , duration = ").append(this.duration).append(" , repeatMode = ").append(this.repeatMode).append(" , repeatCount = "), this.repeatCount, "LightEffectControllerImpl");
        // Both lists are refilled for this mode before any index lookup, so the indexes refer to
        // their current content.
        LightEffectStyleUtils.fillEffectStyles(this.effectStyles, i);
        LightEffectStyleUtils.fillColorStyles(this.colorStyles, this.effectStyles.get(LightEffectStyleUtils.indexOfEffectStyle(this.effectStyles, this.styleId)).getType());
        try {
            // An apply-color string from settings takes precedence over the palette entry for
            // colorId.
            if (notificationApplyColor != null) {
                colors = parseColors(notificationApplyColor);
            } else {
                colors = this.colorStyles.get(LightEffectStyleUtils.indexOfColorStyle(this.colorStyles, this.colorId)).getColors();
            }
            // For style 2003 the palette entry is used even when an apply-color string was parsed.
            if (this.styleId == 2003) {
                lightEffectBean.setColors(this.colorStyles.get(LightEffectStyleUtils.indexOfColorStyle(this.colorStyles, this.colorId)).getColors());
            } else {
                lightEffectBean.setColors(colors);
            }
        } catch (IndexOutOfBoundsException e) {
            GbaLog.error("LightEffectControllerImpl", "getLightEffectData error, use default style instead");
            this.styleId = 2002;
            lightEffectBean.setColors(new int[]{0, -10897409, -6274049, 0});
        } finally {
            lightEffectBean.setStyleId(this.styleId);
            // Alpha is stored as a percentage: 100 becomes 1.0f and 40 becomes 0.4f.
            lightEffectBean.setAlpha(((float) this.alpha) / 100.0f);
            lightEffectBean.setPaintWidth(this.paintWidth);
            lightEffectBean.setDuration(this.duration);
            lightEffectBean.setPositions(LightEffectStyleUtils.getPositions(this.effectStyles, this.styleId));
            lightEffectBean.setCycleTime(LightEffectStyleUtils.getCycleTime(this.effectStyles, this.styleId));
            lightEffectBean.setRepeatMode(this.repeatMode);
            lightEffectBean.setRepeatCount(this.repeatCount);
        }
        GbaLog.info("LightEffectControllerImpl", "getLightEffectData lightEffectBean = " + lightEffectBean);
    }

    @Override
    public void onDisplayAdded(int i) {
    }

    @Override
    public void onDisplayChanged(int i) {
        Display display = this.displayManager.getDisplay(i);
        if (display != null) {
            this.screenState = display.getState();
            GbaLog.info("LightEffectControllerImpl", "onDisplayChanged, mCurrentScreenState = " + this.screenState);
            int state = this.screenState;
            if (state == 2) {
                // Screen on: ends doze and any running light, and clears the forced display state
                // on smart AOD.
                this.effectController.cancelDoze();
                this.effectController.stopLightAndRecoveryState("LightEffectControllerImpl$onDisplayChanged", 0);
                if (SystemPropertiesUtils.isSmartAod) {
                    this.effectController.setForceDisplayStateOn(this.displayManager, false, "onDisplayChanged");
                }
                screenOff = false;
                // Proximity listening is used only on wide-aspect devices that are not flip
                // devices, and it stops while the screen is on.
                if (this.sensorManager != null && VivoUtils.isAspectRatioWide(this.context) && !VivoUtils.isDeviceFlip() && this.sensorListening) {
                    GbaLog.debug("LightEffectControllerImpl", "onDisplayChanged unregisterListener mSensorManager: ");
                    this.sensorListening = false;
                    this.sensorManager.unregisterListener(this, this.proximitySensor);
                }
                // Replays a notification stored by deferDisplayOff. If the screen-on light setting
                // is off, the stored notification and its flag stay as they are.
                if (hasPendingNotification) {
                    if (pendingNotification == null || !SettingsUtils.isLightEffectScreenOn(this.context)) {
                        GbaLog.debug("LightEffectControllerImpl", "mTempNoti == null || DisplayScreenOnSwitch off");
                        return;
                    }
                    GbaLog.info("LightEffectControllerImpl", "state_on doNotificationPosted");
                    // The queued MSG_DISPLAY_OFF is removed so it does not run after the replay.
                    this.handler.removeMessages(9);
                    handleNotificationPosted(pendingNotification);
                    hasPendingNotification = false;
                    pendingNotification = null;
                }
                return;
            } else if (state == 1) {
                screenOff = true;
                // Registers once per off period, since sensorListening blocks duplicates. Sensor
                // type 8 is Sensor.TYPE_PROXIMITY, and rate 3 is SENSOR_DELAY_NORMAL.
                if (!(this.sensorManager == null || !VivoUtils.isAspectRatioWide(this.context) || VivoUtils.isDeviceFlip() || this.sensorListening)) {
                    this.sensorListening = true;
                    this.proximitySensor = this.sensorManager.getDefaultSensor(8);
                    GbaLog.debug("LightEffectControllerImpl", "onDisplayChanged registerListener mSensorManager: ");
                    this.sensorManager.registerListener(this, this.proximitySensor, 3);
                }
            }
            // A notification that requested doze earlier forces the display on once the display
            // reaches STATE_DOZE (3).
            if (this.screenState == 3 && SystemPropertiesUtils.isSmartAod && this.pendingRefresh) {
                this.effectController.setForceDisplayStateOn(this.displayManager, true, "onDisplayChanged");
            }
            // When the screen-off light setting is disabled, the content state is reported as
            // false on each such display change.
            if (!SettingsUtils.isLightEffectScreenOff(this.context)) {
                this.effectController.notifyContentState("LightEffectControllerImpl$onDisplayChanged", false);
            }
        }
    }

    @Override
    public void onDisplayRemoved(int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        GbaLog.info("LightEffectControllerImpl", "onSensorChanged, type = " + sensorEvent.sensor.getType() + ", distance = " + sensorEvent.values[0]);
        if (VivoUtils.isDeviceFold() && !VivoUtils.isAspectRatioWide(this.context)) {
            nearObject = false;
        } else if (sensorEvent.sensor.getType() == 8) {
            if (sensorEvent.values[0] < 5.0f) {
                nearObject = true;
                this.effectController.cancelDoze();
                this.effectController.stopLightAndRecoveryState("LightEffectControllerImpl$onSensorChanged", 0);
                EffectHandler effectHandler = this.handler;
                if (effectHandler != null) {
                    effectHandler.sendEmptyMessage(4);
                    return;
                }
                return;
            }
            nearObject = false;
        }
    }

    /**
     * Static and so shared by all instances. onDeviceStateChanged consumes this flag and clears
     * it.
     */
    public static boolean inCallSync;
    /**
     * Together with pendingNotification, holds a notification deferred by deferDisplayOff until
     * onDisplayChanged sees the display on.
     */
    public static boolean hasPendingNotification;
    /**
     * True after an off display change and false after an on one.
     */
    public static boolean screenOff;
    private boolean nearObject = false;
    public static StatusBarNotification pendingNotification;
    /**
     * Last display state read in onDisplayChanged. It starts at 2 (Display.STATE_ON).
     */
    int screenState = 2;
    int unusedState = 0;
    /**
     * Guards proximity registration so that each register is paired with one unregister.
     */
    private boolean sensorListening = false;
    /**
     * Last device state reported, stored statically.
     */
    public static int deviceState;
    /**
     * On flip devices, a state of 1 or 100 while inCallSync is set starts the incoming-call
     * effect. The flag is cleared first, so later state changes do not repeat the effect. Then
     * mode 0 data is loaded, any queued message 1 is dropped, and message 6 is sent.
     */
    public void onDeviceStateChanged(int i) {
        GbaLog.info("LightEffectControllerImpl", "DeviceStateManagerCallback  state = " + i + " ISINCALLSYNC: " + inCallSync);
        deviceState = i;
        if (VivoUtils.isDeviceFlip()) {
            int state = deviceState;
            if ((state == 1 || state == 100) && inCallSync) {
                inCallSync = false;
                loadLightEffectData(this.lightEffect, 0);
                if (this.handler.hasMessages(1)) {
                    this.handler.removeMessages(1);
                }
                this.handler.sendEmptyMessage(6);
            }
        }
    }

    /**
     * Tells the service to end the effect view, then releases the proximity listener and each
     * registration made in the constructor.
     */
    public void onDestroy() {
        GbaLog.info("LightEffectControllerImpl", "onDestroy");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("effectViewAction", "0");
        // The bean carries the last screen state and pendingRefresh, which is read here before it
        // is cleared below.
        EffectInfoToServiceBean effectInfoToServiceBean = new EffectInfoToServiceBean(screenState, pendingRefresh, this.lightEffect);
        CommunicationManager.getInstance().drawAnimationWithBean(2, hashMap, false, true, effectInfoToServiceBean);
        this.pendingRefresh = false;
        if (this.sensorManager != null && this.proximitySensor != null && this.sensorListening) {
            this.sensorManager.unregisterListener(this, this.proximitySensor);
            this.sensorListening = false;
        }
        // With the manager nulled, the sensor branches in onDisplayChanged skip registration after
        // destroy.
        this.sensorManager = null;
        if (VivoUtils.isDeviceFlip()) {
            try {
                if (this.deviceStateManager != null) {
                    // Unregistered through reflection, as it was registered. Errors are logged and
                    // the references are dropped anyway.
                    this.deviceStateManager.getClass().getMethod("unregisterCallback", new Class[]{DeviceStateManager.DeviceStateCallback.class}).invoke(this.deviceStateManager, new Object[]{this.deviceStateCallback});
                }
            } catch (Exception e) {
                GbaLog.errorDetailed("LightEffectControllerImpl", "error " + e.getMessage(), e.fillInStackTrace());
            }
            this.deviceStateCallback = null;
            this.deviceStateManager = null;
        }
        if (this.displayManager != null) {
            this.displayManager.unregisterDisplayListener(this);
        }
        if (!(this.telephonyManager == null || this.phoneStateListener == null)) {
            // LISTEN_NONE stops all updates to this listener.
            this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
            this.phoneStateListener = null;
        }
        if (this.notificationListener != null) {
            try {
                ReflectHelper.unregisterAsSystemService(this.notificationListener);
            } catch (Exception e) {
                GbaLog.errorDetailed("LightEffectControllerImpl", "unregisterNotificationListener exception", e);
            }
            this.notificationListener = null;
        }
        if (this.shieldSettingsObserver != null) {
            this.context.getContentResolver().unregisterContentObserver(this.shieldSettingsObserver);
            this.shieldSettingsObserver = null;
        }
        if (this.packageReceiver != null) {
            this.context.unregisterReceiver(this.packageReceiver);
            this.packageReceiver = null;
        }
        if (this.activityObserver != null) {
            ReflectHelper.unregisterActivityObserver(this.activityObserver);
            this.activityObserver = null;
        }
        // Clears the state listener set in the constructor.
        CommunicationManager.getInstance().setStateListener(null);
        if (this.effectReceiver != null) {
            this.context.unregisterReceiver(this.effectReceiver);
        }
    }

}
