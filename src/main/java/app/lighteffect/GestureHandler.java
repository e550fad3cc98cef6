/*
 * Runs the gesture view logic for GestureController, fed by messages from the controller, its
 * activity observer and its screen receiver. Codes 0 and 1 ask CommunicationManager to add or
 * remove the view (animation type 0, with an "isAddView" entry). Code 10 tests a resumed activity
 * against several conditions and posts 0 or 1 in reply. Code 11 removes the view when the launcher
 * pauses. Code 50 repeats the top-package check, and code 2 only logs. The controller is held
 * weakly, so messages that arrive after it is collected are dropped.
 */
package app.lighteffect;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.widget.LogHelper;

import animation.LogUtil;

import app.animation.GbaLog;
import app.animation.SystemPropertiesUtils;
import app.animation.VivoUtils;

import com.vivo.globalanimation.CommunicationManager;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.bean.BlackApp;
import com.vivo.globalanimation.bean.BlackListBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

class GestureHandler extends Handler {
    private final WeakReference<GestureController> controllerRef;
    GestureHandler(GestureController gestureController) {
        this.controllerRef = new WeakReference<>(gestureController);
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        GestureController c = controllerRef.get();
        if (c == null) {
            return;
        }
        LogHelper.appendAndLog(androidx.appcompat.app.StringBuilderUtils.newBuilder("handleMessage.what = "), message.what, "GestureControllerImpl");
        String romDescription = c.romVersion;
        HashMap hashMap = new HashMap();
        int i = message.what;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i == 10) {
                        ComponentName componentName = (ComponentName) message.obj;
                        String pkgName = componentName.getPackageName();
                        String activityName = componentName.flattenToShortString();
                        boolean isSupport = true;
                        // A stored value of -1, or no setting at all (the default is -1), means no
                        // gesture style is chosen.
                        if (-1 == Settings.System.getInt(c.context.getContentResolver(), "global_animation_gesture_style", -1)) {
                            GbaLog.debug("GestureAnimationUtils", "Gesture style is none");
                            isSupport = false;
                        }
                        // Any activity other than this launcher activity disqualifies the view and
                        // also clears gestureHidden, so a later USER_PRESENT will not re-add it.
                        if (!"com.evmerel.launcher2/.Launcher".equals(activityName)) {
                            GestureController.gestureHidden = false;
                            isSupport = false;
                        }
                        // The checks do not stop at the first failure; each failing condition sets
                        // isSupport to false and logs its own reason. The blacklist scan stops at
                        // the first package-name match.
                        if (pkgName != null) {
                            Iterator<BlackApp> it = BlackListBean.getBlackList().iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                } else if (pkgName.equals(it.next().getName())) {
                                    GbaLog.debug("GestureAnimationUtils", "pkg in blacklist");
                                    isSupport = false;
                                    break;
                                }
                            }
                        }

                        if (SystemPropertiesUtils.isSuperPowerSave()) {
                            GbaLog.debug("GestureAnimationUtils", "Super power save mode");
                            isSupport = false;
                        }
                        // compareTo compares strings character by character, not as numbers. For
                        // example "PD2178" passes, "PD2100" fails, and "V2" passes because 'V'
                        // sorts after 'P'. An empty or null model skips this check.
                        if (!TextUtils.isEmpty(romDescription) && romDescription.compareTo("PD2173") >= 0 && SystemPropertiesUtils.isPowerSaveMode()) {
                            GbaLog.debug("GestureAnimationUtils", " power save mode");
                            isSupport = false;
                        }
                        // The keyguard check applies only to the launcher. When the keyguard is
                        // locked, the view is withheld and gestureHidden is set, so the receiver's
                        // USER_PRESENT can add it later.
                        if ("com.evmerel.launcher2/.Launcher".equals(activityName)) {
                            if (((KeyguardManager) GlobalAnimationApplication.getAppContext().getSystemService("keyguard")).isKeyguardLocked()) {
                                GestureController.gestureHidden = true;
                                GbaLog.info("GestureAnimationUtils", "waiting for keyguard");
                                isSupport = false;
                            }
                        }
                        LogUtil.appendAndLog(new StringBuilder().append("isSupportGestureAnimation, activityName = ").append(activityName).append(", isResumed = ").append(true).append(", isSupport = "), isSupport, "GestureAnimationUtils");
                        // The verdict is posted back to this handler as message 0 or 1 instead of
                        // drawing here.
                        if (isSupport) {
                            GbaLog.info("GestureControllerImpl", "allow gesture add view");
                            sendEmptyMessage(0);
                            return;
                        }
                        sendEmptyMessage(1);
                        return;
                    } else if (i == 11) {
                        ComponentName componentName2 = (ComponentName) message.obj;
                        componentName2.getPackageName();
                        boolean pauseLauncher = "com.evmerel.launcher2/.Launcher".equals(componentName2.flattenToShortString());
                        GbaLog.info("GestureControllerImpl", "pauseLauncher = " + pauseLauncher);
                        // A pause of any activity other than the launcher leaves the view
                        // unchanged.
                        if (pauseLauncher) {
                            sendEmptyMessage(1);
                            return;
                        }
                        return;
                    } else if (i == 50) {
                        // Same check as GestureController.refreshVisibility, but using the
                        // application context.
                        String topPackageName = VivoUtils.getTopPackageName(GlobalAnimationApplication.getAppContext().getApplicationContext());
                        GbaLog.info("GestureControllerImpl", "updateGestureViewVisibility topActivityPackageName = " + topPackageName);
                        if (androidx.constraintlayout.motion.widget.LightEffectStyleUtils.shouldShowGesture(GlobalAnimationApplication.getAppContext().getApplicationContext(), topPackageName)) {
                            sendEmptyMessage(0);
                            return;
                        } else {
                            sendEmptyMessage(1);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    GbaLog.info("GestureControllerImpl", "updateView");
                    return;
                }
            } else {
                // Remove: the third drawAnimation argument matches the flag, false here and true
                // in the add branch.
                hashMap.put("isAddView", "false");
                CommunicationManager.getInstance().drawAnimation(0, hashMap, false, true);
                GbaLog.info("GestureControllerImpl", "com.vivo.globalanimation:drawing remove success！");
                return;
            }
        } else {
            // Add: asks CommunicationManager to draw animation type 0 with isAddView true.
            hashMap.put("isAddView", "true");
            CommunicationManager.getInstance().drawAnimation(0, hashMap, true, true);
            GbaLog.info("GestureControllerImpl", "com.vivo.globalanimation:drawing protect success——GestureAnimation！");
            return;
        }
    }
}
