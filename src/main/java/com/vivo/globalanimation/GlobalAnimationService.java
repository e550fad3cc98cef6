/*
 * Runs as a started service that decides, from an integer switch list in the global animation
 * config, which effect controllers exist (gesture, USB, light effect or virtual light, monster)
 * and which settings activities are enabled. onCreate reads the list once, from the loaded config
 * or a chain of fallback sources. It creates the controllers whose slot is 1 and whose own
 * settings allow it, and registers one SettingsObserver on the system settings each feature reads.
 * Later updates arrive through onConfigChanged, the listener callback this service hands to
 * ConfigManager, which creates or destroys controllers and toggles activities. onDestroy releases
 * everything and ends the process.
 */
package com.vivo.globalanimation;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.FtBuild;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.constraintlayout.motion.widget.NumberUtils;

import com.google.gson.GsonBuilder;
import com.vivo.globalanimation.bean.Config;
import com.vivo.globalanimation.bean.ConfigBean;
import com.vivo.globalanimation.settings.FadeStyleSettingsActivity;
import com.vivo.globalanimation.settings.GestureStyleSettingsActivity;
import com.vivo.globalanimation.settings.LightEffectSettingsActivity;
import com.vivo.globalanimation.settings.UsbStyleSettingsActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

import app.animation.ConfigChangeListener;
import app.animation.ConfigManager;
import app.animation.GbaLog;
import app.animation.GestureUtils;
import app.animation.LightEffectUtils;
import app.animation.SettingsUtils;
import app.animation.SystemPropertiesUtils;
import app.animation.VivoUtils;
import app.light.VirtualLightManager2;
import animation.AnimationConstants;
import app.lighteffect.GestureController;
import app.lighteffect.LightEffectController;
import app.lighteffect.MonsterController;
import app.lighteffect.UsbController;
import app.lighteffect.VirtualLightController;

public class GlobalAnimationService extends Service implements ConfigChangeListener {
    private static final String TAG = "GlobalAnimationService";
    /**
     * Set to true in onCreate when the USB slot is on but global_animation_usb_style is -1, so no
     * UsbController is made; this class never sets it back to false.
     */
    public static boolean usbStyleUnavailable;
    Context context;
    ServiceHandler serviceHelper;
    UsbController usbController;
    GestureController gestureController;
    LightEffectController lightEffectController;
    VirtualLightController virtualLightController;
    private MonsterController monsterController;
    private SettingsObserver settingsObserver;
    public static boolean legacyModeFlag = false;
    private ServiceReceiver virtualLightReceiver;
    public boolean pendingFlag = false;
    /**
     * Passed to each new GestureController; onConfigChanged resets it to false after use, onCreate
     * does not.
     */
    public boolean gestureFirstApply = false;

    /**
     * Broadcasts the low-power-mode action and passes the same string as the required receiver
     * permission, so only receivers holding that permission get it.
     */
    static void sendLowPowerModeBroadcast(GlobalAnimationService globalAnimationService) {
        Objects.requireNonNull(globalAnimationService);
        Intent intent = new Intent();
        intent.setAction("com.vivo.globalanimation.receiver.LOW_POWER_MODE");
        globalAnimationService.sendBroadcast(intent, "com.vivo.globalanimation.receiver.LOW_POWER_MODE");
    }

    // Enabled by the screen-off notification light, or by the screen-on effect with notification or incoming call.
    final boolean isLightEffectEnabled() {
        SystemPropertiesUtils.isPowerSaveMode();
        SystemPropertiesUtils.isSuperPowerSave();
        // Example: screen-off on with notification on gives true. Screen-off off, screen-on on,
        // notification off and incoming call on returns true early. Screen-on on with notification
        // and incoming call both off keeps the screen-off result.
        boolean enabled = SettingsUtils.isLightEffectScreenOff(this) && SettingsUtils.isNotificationLightEnabled(this);
        if (SettingsUtils.isLightEffectScreenOn(this)) {
            if (SettingsUtils.isNotificationLightEnabled(this)) {
                enabled = true;
            }
            if (SettingsUtils.isIncomingCallEnabled(this)) {
                return true;
            }
        }
        return enabled;
    }

    /**
     * The receiver is kept in virtualLightReceiver, which onDestroy uses to unregister it; it
     * listens for the super power save action and the switch-change action.
     */
    private void registerVirtualLightReceiver() {
        GbaLog.debug(TAG, "virtualLightSwitchChangeBroadcastReceiver");
        virtualLightReceiver = new ServiceReceiver(this, null);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("intent.action.super_power_save_send");
        intentFilter.addAction("com.vivo.globalanimation.receiver.SWITCH.CHANGE");
        LightEffectUtils.registerReceiverCompat(context, virtualLightReceiver, intentFilter);
    }

    /**
     * The music switch alone is enough; otherwise the incoming or the virtual notification switch
     * must be on. Example: music off, incoming off, virtual notification on gives true.
     */
    final boolean isVirtualLightEnabled() {
        SystemPropertiesUtils.isPowerSaveMode();
        SystemPropertiesUtils.isSuperPowerSave();
        boolean virtualNotification = SettingsUtils.isVirtualNotificationSwitch(this);
        boolean z = SettingsUtils.isIncomingSwitch(this) || virtualNotification;
        if (!SettingsUtils.isMusicSwitch(this)) {
            return z;
        }
        return true;
    }

    /**
     * switchX is parsed as an Integer list: slot 0 gesture, 1 USB, 2 light mode, 3 monster, 4 fade
     * page. A slot counts as off only when the list parsed, has at least four entries and that
     * slot is exactly 0, so a null or short list turns every controller on. Example: [1,0,2,1]
     * keeps gesture, destroys USB and disables its page, switches to virtual light, keeps monster,
     * and skips the fade block because the size is 4.
     */
    @Override // app.animation.ConfigChangeListener
    public void onConfigChanged() {
        // z records whether the list is usable: non-null with at least four entries.
        boolean z = true;
        ArrayList parseJsonList = (ArrayList) VivoUtils.parseJsonList(AnimationConstants.config.getSwitchX().toString(), Integer.class);
        if (parseJsonList == null || parseJsonList.size() < 4) {
            z = false;
        }
        if (parseJsonList == null || !z || NumberUtils.unbox((Integer) parseJsonList.get(3)) != 0) {
            if (this.monsterController == null) {
                GbaLog.debug(TAG, "ON of mMonsterController");
                this.monsterController = new MonsterController();
            }
        } else {
            GbaLog.debug(TAG, "OFF of mMonsterController");
            MonsterController monsterController = this.monsterController;
            if (monsterController != null) {
                monsterController.destroy();
                this.monsterController = null;
            }
        }
        if (parseJsonList == null || !z || NumberUtils.unbox((Integer) parseJsonList.get(1)) != 0) {
            // The USB page is enabled only when a new controller is made, and then only on ROM 11
            // or later or in feature debug mode; an existing controller leaves the page as it is.
            if (this.usbController == null) {
                this.usbController = new UsbController();
                GbaLog.debug(TAG, "ON of mUsbController");
                if (FtBuild.getRomVersion() >= 11.0f || SettingsUtils.isFeatureDebug(GlobalAnimationApplication.getAppContext())) {
                    GbaLog.debug(TAG, "onUpdateAnimationConfig enableComponent UsbStyleSettingsActivity");
                    VivoUtils.enableComponent(UsbStyleSettingsActivity.class);
                }
            }
        } else {
            GbaLog.debug(TAG, "OFF of mUsbController");
            UsbController usbController = this.usbController;
            // Pages are disabled only when a controller existed, so turning off an already-absent
            // feature leaves its page untouched.
            if (usbController != null) {
                usbController.destroy();
                this.usbController = null;
                GbaLog.debug(TAG, "onUpdateAnimationConfig disableComponent UsbStyleSettingsActivity");
                VivoUtils.disableComponent(UsbStyleSettingsActivity.class);
            }
        }
        if (parseJsonList == null || !z || NumberUtils.unbox((Integer) parseJsonList.get(0)) != 0) {
            if (this.gestureController == null) {
                GbaLog.debug(TAG, "ON of mGestureController");
                this.gestureController = new GestureController(this.gestureFirstApply);
                // Only the first controller made here receives the first-apply value.
                this.gestureFirstApply = false;
                GbaLog.debug(TAG, "onUpdateAnimationConfig enableComponent GestureStyleSettingsActivity");
                VivoUtils.enableComponent(GestureStyleSettingsActivity.class);
            }
        } else {
            GbaLog.debug(TAG, "OFF of mGestureController");
            GestureController gestureController = this.gestureController;
            if (gestureController != null) {
                gestureController.destroy();
                this.gestureController = null;
                GbaLog.debug(TAG, "onUpdateAnimationConfig disableComponent GestureStyleSettingsActivity");
                VivoUtils.disableComponent(GestureStyleSettingsActivity.class);
            }
        }
        // Slot 2 picks one of three states. 0 tears down both light controllers and disables the
        // light page. 2 swaps the light-effect controller for a virtual light controller. Any
        // other value, or an unusable list, drops virtual light and enables the page. No
        // LightEffectController is created in this method; only onCreate makes one.
        if (parseJsonList != null && z && NumberUtils.unbox((Integer) parseJsonList.get(2)) == 0) {
            GbaLog.debug(TAG, "OFF of mLightEffectController");
            LightEffectController lightEffectController = this.lightEffectController;
            if (lightEffectController != null) {
                lightEffectController.onDestroy();
                this.lightEffectController = null;
            }
            VirtualLightController virtualLightController = this.virtualLightController;
            if (virtualLightController != null) {
                virtualLightController.release();
                this.virtualLightController = null;
            }
            GbaLog.debug(TAG, "onUpdateAnimationConfig disableComponent LightEffectSettingsActivity");
            VivoUtils.disableComponent(LightEffectSettingsActivity.class);
        } else if (parseJsonList != null && z && NumberUtils.unbox((Integer) parseJsonList.get(2)) == 2) {
            LightEffectController lightEffectController2 = this.lightEffectController;
            if (lightEffectController2 != null) {
                lightEffectController2.onDestroy();
                this.lightEffectController = null;
            }
            if (this.virtualLightController == null) {
                GbaLog.debug(TAG, "ON of mVirtualLightController");
                this.virtualLightController = new VirtualLightController();
            }
            GbaLog.debug(TAG, "onUpdateAnimationConfig enableComponent LightEffectSettingsActivity");
            VivoUtils.enableComponent(LightEffectSettingsActivity.class);
        } else {
            VirtualLightController virtualLightController2 = this.virtualLightController;
            if (virtualLightController2 != null) {
                virtualLightController2.release();
                this.virtualLightController = null;
            }
            GbaLog.debug(TAG, "onUpdateAnimationConfig enableComponent LightEffectSettingsActivity");
            VivoUtils.enableComponent(LightEffectSettingsActivity.class);
        }
        // The fade page is touched only when a fifth slot exists: 0 disables it, any other value
        // enables it on ROM 11 or later or in feature debug mode, and otherwise it stays
        // unchanged.
        if (parseJsonList != null && parseJsonList.size() >= 5) {
            if (z && NumberUtils.unbox((Integer) parseJsonList.get(4)) == 0) {
                GbaLog.debug(TAG, "OFF of mFadeSettingsActivity");
                GbaLog.debug(TAG, "onUpdateAnimationConfig disableComponent FadeStyleSettingsActivity");
                VivoUtils.disableComponent(FadeStyleSettingsActivity.class);
            } else if (FtBuild.getRomVersion() >= 11.0f || SettingsUtils.isFeatureDebug(GlobalAnimationApplication.getAppContext())) {
                GbaLog.debug(TAG, "ON of mFadeSettingsActivity");
                GbaLog.debug(TAG, "onUpdateAnimationConfig enableComponent FadeStyleSettingsActivity");
                VivoUtils.enableComponent(FadeStyleSettingsActivity.class);
            }
        }
    }

    /**
     * Returning null means clients cannot bind; the service works only as a started service.
     */
    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        GbaLog.debug(TAG, "onBind");
        return null;
    }

    /**
     * Every device configuration change sets VirtualLightManager2's content state to false, tagged
     * with this method's name.
     */
    @Override // android.app.Service, android.content.ComponentCallbacks, android.content.ComponentCallbacks2
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        GbaLog.debug(TAG, "onConfigurationChanged");
        VirtualLightManager2.getInstance().setContentState("GlobalAnimationService$onConfigurationChanged", false);
    }

    /**
     * settingsObserver and context must be set before the registerContentObserver calls and the
     * settings reads below, so these steps cannot be reordered.
     */
    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        GbaLog.debug(TAG, "onCreate");
        Uri uri = VivoUtils.labelCacheUri;
        GbaLog.info("LogUtils", "GlobalAnimation version is v"
                + VivoUtils.getVersionName(GlobalAnimationApplication.getAppContext(), "com.vivo.globalanimation")
                + " ,Rom is r" + FtBuild.getRomVersion());
        this.context = this;
        this.serviceHelper = new ServiceHandler(this);
        // ConfigManager keeps only a weak reference to this service, so being its listener does
        // not keep the service alive.
        ConfigChangeListener listener = new WeakReference<ConfigChangeListener>(this).get();
        ConfigManager.listenerRef = new WeakReference<>(listener);
        this.settingsObserver = new SettingsObserver(this);
        ContentResolver contentResolver = this.context.getContentResolver();
        // Power save changes are observed whatever the switch list says.
        contentResolver.registerContentObserver(Settings.System.getUriFor("power_save_type"), false, this.settingsObserver);
        contentResolver.registerContentObserver(Settings.System.getUriFor("sys.super_power_save"), false, this.settingsObserver);
        String str;
        // A loaded config supplies switchX directly. Otherwise the JSON is taken from the asset
        // file in feature debug mode, then from non-empty bytes returned by queryConfigBytes, then
        // from the system etc config, and finally from the asset file when that is empty. The
        // bytes are queried before the debug check and go unused in debug mode.
        if (AnimationConstants.config.getSwitchX() != null) {
            str = AnimationConstants.config.getSwitchX().toString();
        } else {
            byte[] querySystemJsonString = GestureUtils.queryConfigBytes(GestureUtils.getConfigKey(), "globalanimation", "1", "1.0", "global_animation_custom_config");
            if (SettingsUtils.isFeatureDebug(GlobalAnimationApplication.getAppContext())) {
                GbaLog.info(TAG, "Feature debug mode !");
                str = ConfigManager.readAssetFile("global_config.json");
            } else if (querySystemJsonString != null && querySystemJsonString.length > 0) {
                GbaLog.info(TAG, "get from abe");
                str = new String(querySystemJsonString);
            } else {
                GbaLog.info(TAG, "get from etc");
                str = ConfigManager.readSystemEtcConfig();
                if (TextUtils.isEmpty(str)) {
                    GbaLog.info(TAG, "get from assets");
                    str = ConfigManager.readAssetFile("global_config.json");
                }
            }
            // The chosen JSON is parsed as a ConfigBean, converted with getConfig2 and reduced to
            // its switchX text; a null bean, a null switchX or any exception leaves str empty
            // before the list is parsed.
            try {
                ConfigBean configBean = (ConfigBean) new GsonBuilder().create().fromJson(str, ConfigBean.class);
                if (configBean != null) {
                    Config config = VivoUtils.getConfig2(configBean);
                    if (config.getSwitchX() != null) {
                        str = config.getSwitchX().toString();
                    } else {
                        GbaLog.debug(TAG, "sConfigBeanConfig == null");
                        str = "";
                    }
                } else {
                    GbaLog.error(TAG, "get null configList fromJson");
                    str = "";
                }
            } catch (Exception e) {
                GbaLog.warn(TAG, "updateCustomList: json config error :" + e.getMessage());
                str = "";
            }
        }
        ArrayList parseJsonList = (ArrayList) VivoUtils.parseJsonList(str, Integer.class);
        // Unlike onConfigChanged, startup creates a feature only when its slot is exactly 1, and
        // each feature also checks its own setting; a list shorter than four entries creates
        // nothing here.
        if (parseJsonList != null && parseJsonList.size() >= 4) {
            // At startup the monster controller is created only below ROM 12, and its entry is
            // compared raw instead of through NumberUtils.unbox. onConfigChanged has no ROM check.
            if (FtBuild.getRomVersion() < 12.0f && ((Integer) parseJsonList.get(3)).intValue() == 1) {
                GbaLog.debug(TAG, "ON of mMonsterController");
                this.monsterController = new MonsterController();
            }
            if (NumberUtils.unbox((Integer) parseJsonList.get(1)) == 1) {
                GbaLog.debug(TAG, "ON of mUsbController");
                // The USB style defaults to 3000 when absent, so a missing setting still creates
                // the controller; only an explicit -1 marks USB style unavailable. The observer is
                // registered either way so later changes reach settingsObserver.
                if (Settings.System.getInt(getContentResolver(), "global_animation_usb_style", 3000) != -1) {
                    GbaLog.debug(TAG, "new mUsbController");
                    this.usbController = new UsbController();
                } else {
                    usbStyleUnavailable = true;
                }
                contentResolver.registerContentObserver(Settings.System.getUriFor("global_animation_usb_style"), false, this.settingsObserver);
            }
            if (NumberUtils.unbox((Integer) parseJsonList.get(0)) == 1) {
                GbaLog.debug(TAG, "ON of mGestureController");
                // The gesture style defaults to -1, so no GestureController exists until that
                // setting holds a value; its observer is still registered.
                if (Settings.System.getInt(getContentResolver(), "global_animation_gesture_style", -1) != -1) {
                    this.gestureController = new GestureController(this.gestureFirstApply);
                }
                contentResolver.registerContentObserver(Settings.System.getUriFor("global_animation_gesture_style"), false, this.settingsObserver);
                // When the system setting gesture_firstly_apply is absent, it is seeded once from
                // the app prefs flag: 1 for true, 0 for false, default false.
                if (Settings.System.getString(this.context.getContentResolver(), "gesture_firstly_apply") == null) {
                    Settings.System.putInt(this.context.getContentResolver(), "gesture_firstly_apply", LightEffectUtils.getPrefs(GlobalAnimationApplication.getAppContext()).getBoolean("gesture_firstly_apply", false) ? 1 : 0);
                }
                // With animationStyle 1 the receiver is registered here, and only when the gesture
                // slot is 1; style 2 registers it at the end of onCreate regardless of the list.
                if (GlobalAnimationApplication.animationStyle == 1) {
                    registerVirtualLightReceiver();
                }
            }
            if (NumberUtils.unbox((Integer) parseJsonList.get(2)) == 1) {
                GbaLog.debug(TAG, "ON of mLightEffectController");
                // The controller is made only if isLightEffectEnabled, but all five light-effect
                // settings are observed in any case so later changes reach settingsObserver.
                if (isLightEffectEnabled()) {
                    this.lightEffectController = new LightEffectController();
                }
                contentResolver.registerContentObserver(Settings.System.getUriFor("global_animation_le_screenoff_switch"), false, this.settingsObserver);
                contentResolver.registerContentObserver(Settings.System.getUriFor("global_animation_le_notification_switch"), false, this.settingsObserver);
                contentResolver.registerContentObserver(Settings.System.getUriFor("global_animation_le_screenon_switch"), false, this.settingsObserver);
                contentResolver.registerContentObserver(Settings.System.getUriFor("global_animation_le_incoming_call_switch"), false, this.settingsObserver);
                contentResolver.registerContentObserver(Settings.System.getUriFor("global_animation_le_notification_package_white_list"), false, this.settingsObserver);
                SettingsUtils.getNotificationPackageWhiteList(this.context);
            } else if (NumberUtils.unbox((Integer) parseJsonList.get(2)) == 2) {
                GbaLog.debug(TAG, "ON of mVirtualLightController");
                // -1000 is the value read when the virtual notification switch was never written.
                // In that case, with the notification switch on and the virtual one off, the
                // setting is moved to the virtual switch once; the check_notification_switch pref,
                // written with a synchronous commit, stops it from repeating.
                int virtualNotification = Settings.System.getInt(this.context.getContentResolver(), "virtual_light_virtual_notification_switch", -1000);
                GbaLog.info("SettingsUtils", "isVirtualNotification  :" + virtualNotification);
                if (virtualNotification == -1000 && SettingsUtils.isNotificationSwitch(this.context) && !SettingsUtils.isVirtualNotificationSwitch(this.context)) {
                    SharedPreferences sharedPreferences = this.context.getSharedPreferences("global_animation", 0);
                    if (!sharedPreferences.getBoolean("check_notification_switch", false)) {
                        SettingsUtils.setVirtualNotificationSwitch(this.context, true);
                        SettingsUtils.setNotificationSwitch(this.context, false);
                        sharedPreferences.edit().putBoolean("check_notification_switch", true).commit();
                    }
                }
                // The virtual light controller exists only when isVirtualLightEnabled; all six
                // virtual light settings are observed regardless.
                if (isVirtualLightEnabled()) {
                    this.virtualLightController = new VirtualLightController();
                }
                contentResolver.registerContentObserver(Settings.System.getUriFor("virtual_light_virtual_notification_switch"), false, this.settingsObserver);
                contentResolver.registerContentObserver(Settings.System.getUriFor("virtual_light_incoming_switch"), false, this.settingsObserver);
                contentResolver.registerContentObserver(Settings.System.getUriFor("virtual_light_music_switch"), false, this.settingsObserver);
                contentResolver.registerContentObserver(Settings.System.getUriFor("virtual_light_music_scene_package_white_list"), false, this.settingsObserver);
                contentResolver.registerContentObserver(Settings.System.getUriFor("virtual_light_music_scene_process_white_list"), false, this.settingsObserver);
                contentResolver.registerContentObserver(Settings.System.getUriFor("virtual_light_notification_scene_package_white_list"), false, this.settingsObserver);
            }
            // The fifth slot is optional; when it is 1 the fade style is read through
            // SettingsUtils and the result is not kept here.
            if (parseJsonList.size() >= 5 && NumberUtils.unbox((Integer) parseJsonList.get(4)) == 1) {
                GbaLog.debug(TAG, "ON of mFadeSettingsActivity");
                SettingsUtils.getFadeStyle(GlobalAnimationApplication.getAppContext());
            }
        }
        if (GlobalAnimationApplication.animationStyle == 2) {
            registerVirtualLightReceiver();
        }
    }

    /**
     * Each controller that exists is torn down, then the receiver, CommunicationManager and
     * settings observer are released. The process is then ended, so static values such as
     * usbStyleUnavailable and the loaded config start fresh at the next launch.
     */
    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        GbaLog.debug(TAG, "onDestroy");
        MonsterController monsterController = this.monsterController;
        if (monsterController != null) {
            monsterController.destroy();
        }
        UsbController usbController = this.usbController;
        if (usbController != null) {
            usbController.destroy();
        }
        GestureController gestureController = this.gestureController;
        if (gestureController != null) {
            gestureController.destroy();
        }
        LightEffectController lightEffectController = this.lightEffectController;
        if (lightEffectController != null) {
            lightEffectController.onDestroy();
        }
        VirtualLightController virtualLightController = this.virtualLightController;
        if (virtualLightController != null) {
            virtualLightController.release();
        }
        ServiceReceiver serviceReceiver = this.virtualLightReceiver;
        if (serviceReceiver != null) {
            // virtualLightReceiver is non-null only if registerVirtualLightReceiver ran, which
            // depends on animationStyle and, for style 1, the gesture slot.
            this.context.unregisterReceiver(serviceReceiver);
        }
        CommunicationManager.getInstance().release();
        SettingsObserver settingsObserver = this.settingsObserver;
        if (settingsObserver != null) {
            this.context.getContentResolver().unregisterContentObserver(settingsObserver);
            this.settingsObserver = null;
        }
        ((ActivityManager) getSystemService("activity")).killBackgroundProcesses(getPackageName());
        // System.exit ends the process at once, after background processes of this app's own
        // package were killed, so no code after this call runs.
        System.exit(0);
    }

    /**
     * Only logs; no controller is released on low memory.
     */
    @Override // android.app.Service, android.content.ComponentCallbacks, android.content.ComponentCallbacks2
    public void onLowMemory() {
        super.onLowMemory();
        GbaLog.debug(TAG, "onLowMemory");
    }

    @Override // android.app.Service
    public boolean onUnbind(Intent intent) {
        GbaLog.debug(TAG, "onUnbind");
        return super.onUnbind(intent);
    }
}
