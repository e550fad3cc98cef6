/*
 * One Handler class serves two services, and mode is fixed at construction. The DrawingService
 * constructor runs on a supplied Looper and handles gesture-down message 9. The
 * GlobalAnimationService constructor uses the constructing thread's looper and handles messages 0,
 * 1, 2 and 14. For message 9 it uses power-save state, settings, the top package and a blacklist
 * to decide whether the gesture animation may show. When it may not, it sends message -1 to the
 * drawing service's main handler. In both branches it re-arms the screen-off timeout.
 */
package com.vivo.globalanimation;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.globalanimation.bean.BlackApp;
import com.vivo.globalanimation.bean.BlackListBean;

import java.util.Iterator;
import java.util.Objects;

import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.SettingsUtils;
import app.animation.SystemPropertiesUtils;
import app.animation.VivoUtils;

class ServiceHandler extends Handler {
    // 0: handler of DrawingService, 1: handler of GlobalAnimationService
    public final int mode;
    /**
     * Holds a DrawingService when mode is 0 and a GlobalAnimationService when mode is 1.
     * handleMessage casts it by mode, so each constructor's pairing must be kept.
     */
    final Object target;

    /**
     * With no Looper argument, this handler binds to the looper of the thread that constructs it,
     * and that thread must have one.
     */
    public ServiceHandler(GlobalAnimationService globalAnimationService) {
        this.mode = 1;
        this.target = globalAnimationService;
    }

    /**
     * Messages run on the supplied looper rather than on the constructing thread.
     */
    public ServiceHandler(DrawingService drawingService, Looper looper) {
        super(looper);
        this.mode = 0;
        this.target = drawingService;
    }

    @Override
    public void handleMessage(Message message) {
        switch (this.mode) {
            case 0:
                if (message.what == 9) {
                    GbaLog.debug("DrawingService", "msg MSG_GESTURE_DOWN:");
                    // Gesture-down messages still queued are dropped, so a burst of them collapses
                    // into this one run.
                    removeMessages(9);
                    // In either power-save mode, none of the gesture checks run. The view is
                    // removed only when foregroundPackage is non-empty and sorts at or after the
                    // string PD2173: "PD2180" passes, and "PD2100" does not.
                    if (SystemPropertiesUtils.isPowerSaveMode() || SystemPropertiesUtils.isSuperPowerSave()) {
                        if (!TextUtils.isEmpty(((DrawingService) this.target).foregroundPackage) && ((DrawingService) this.target).foregroundPackage.compareTo("PD2173") >= 0) {
                            ((DrawingService) this.target).mainHandler.sendEmptyMessage(-1);
                            LightEffectUtils.reportWarning("10118_2", "10118_2_1");
                        }
                    } else {
                        GbaLog.info("DrawingService", " starttime = " + System.currentTimeMillis());
                        String topPackageName = VivoUtils.getTopPackageName(((DrawingService) this.target).mContext);
                        GbaLog.info("DrawingService", "packageName" + topPackageName);
                        Context context = ((DrawingService) this.target).mContext;
                        // z starts true, and each failing check below clears it. No check sets it
                        // back, so one failure is enough to remove the view.
                        boolean z = true;
                        // An unset gesture style reads as the -1 default, the same as an explicit
                        // none.
                        if (-1 == Settings.System.getInt(context.getContentResolver(), "global_animation_gesture_style", -1)) {
                            GbaLog.debug("GestureAnimationUtils", "Gesture style is none");
                            z = false;
                        }
                        if (SettingsUtils.isGameMode(context)) {
                            GbaLog.debug("GestureAnimationUtils", "Game mode");
                            z = false;
                        }
                        // With a non-empty blacklist, a match on a BlackApp name clears z. With an
                        // empty blacklist, any top package other than the one hard-coded string
                        // clears z. A null top package skips both checks.
                        if (topPackageName != null) {
                            if (BlackListBean.getBlackList().size() > 0) {
                                Iterator<BlackApp> it = BlackListBean.getBlackList().iterator();
                                while (true) {
                                    if (!it.hasNext()) {
                                        break;
                                    } else if (topPackageName.equals(it.next().getName())) {
                                        GbaLog.debug("GestureAnimationUtils", "pkg in blacklist");
                                        z = false;
                                        break;
                                    }
                                }
                            } else if (!"com.evmerel.launcher2".equals(topPackageName)) {
                                z = false;
                            }
                        }
                        if ("com.vivo.globalanimation".equals(topPackageName)) {
                            GbaLog.debug("GestureAnimationUtils", "is setting/com.vivo.globalanimation");
                            z = false;
                        }
                        // Even the hard-coded package is refused while the keyguard is locked.
                        if ("com.evmerel.launcher2".equals(topPackageName) && ((KeyguardManager) GlobalAnimationApplication.getAppContext().getSystemService("keyguard")).isKeyguardLocked()) {
                            GbaLog.info("GestureAnimationUtils", "need waiting for keyguard ");
                            z = false;
                        }
                        if (SystemPropertiesUtils.isSuperPowerSave()) {
                            GbaLog.debug("GestureAnimationUtils", "Super power save mode");
                            z = false;
                        }
                        // Message -1 is the same removal signal that the power-save branch sends.
                        if (!z) {
                            GbaLog.info("DrawingService", "进入兜底移除view");
                            ((DrawingService) this.target).mainHandler.sendEmptyMessage(-1);
                        }
                        GbaLog.info("DrawingService", "endtime = " + System.currentTimeMillis());
                    }
                    ((DrawingService) this.target).scheduleScreenOffTimeout(1);
                    return;
                }
                return;
            default:
                // Messages 0, 1 and 2 only log addView, removeView or updateView after
                // Objects.requireNonNull checks the target.
                switch (message.what) {
                    case 0:
                        GlobalAnimationService globalAnimationService = (GlobalAnimationService) this.target;
                        boolean z2 = GlobalAnimationService.usbStyleUnavailable;
                        Objects.requireNonNull(globalAnimationService);
                        GbaLog.info("GlobalAnimationService", "addView");
                        return;
                    case 1:
                        GlobalAnimationService globalAnimationService2 = (GlobalAnimationService) this.target;
                        boolean z3 = GlobalAnimationService.usbStyleUnavailable;
                        Objects.requireNonNull(globalAnimationService2);
                        GbaLog.info("GlobalAnimationService", "removeView");
                        return;
                    case 2:
                        GlobalAnimationService globalAnimationService3 = (GlobalAnimationService) this.target;
                        boolean z4 = GlobalAnimationService.usbStyleUnavailable;
                        Objects.requireNonNull(globalAnimationService3);
                        GbaLog.info("GlobalAnimationService", "updateView");
                        return;
                    case 14:
                        // SettingsObserver posts message 14 to the service's serviceHelper with a
                        // 100 ms delay, and here message 14 sends the low-power broadcast for the
                        // service.
                        GlobalAnimationService.sendLowPowerModeBroadcast((GlobalAnimationService) this.target);
                        return;
                    // Messages not listed are ignored.
                    default:
                        return;
                }
        }
    }
}
