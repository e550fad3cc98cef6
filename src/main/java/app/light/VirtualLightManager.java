/*
 * Process-wide singleton that shows a light-effect view as an overlay window, fades it in, feeds
 * it an animation, audio level or wave data, and later removes it. Each start method calls
 * addLightView, which rebuilds the window only when the requested type differs from the one shown,
 * and then passes its data to the current view. Timed work (doze request, delayed stop with
 * closing fade, forced display on and off, content-state reports) is posted to a
 * LightMessageHandler, which reads the scene fields and view directly. currentScene and lastScene
 * select the fade duration, callbacks and broadcasts, and are changed through their setters.
 */
package app.light;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VivoDisplayStateManager;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.LogHelper;

import com.vivo.globalanimation.GlobalAnimationApplication;

import java.lang.reflect.Field;

import animation.LogUtil;

import app.animation.ConfigManager;
import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.VivoUtils;
import app.animation.frame.LightView;
import app.syrito.SyriToDrawing;

public final class VirtualLightManager {
    @SuppressLint("StaticFieldLeak")
    private static volatile VirtualLightManager instance = null;
    /**
     * Scene number read by addLightView, stopVirtualLight and the handler; it starts at 1.
     */
    int currentScene;
    /**
     * Last state requested through setForceDisplayStateOn; repeated requests for the same state
     * are dropped.
     */
    private boolean forceDisplayOn = false;
    /**
     * Closing fade created by the handler for scene 3; package-private so the handler can cancel a
     * running one before starting another.
     */
    ValueAnimator fadeAnimator;
    private ValueAnimator fadeInAnimator;
    private LightMessageHandler handler;
    /**
     * Type of the view now in the window, -1 when none; addLightView compares against it to decide
     * whether to rebuild.
     */
    private int animationType = -1;
    /**
     * Last reported content state; it starts false, so a first notifyContentState(false) does
     * nothing.
     */
    private boolean contentState;
    private LightCallback callback;
    SceneChangeListener sceneListener;
    /**
     * The overlay view, or null when nothing is shown or adding failed; both fade listeners cancel
     * their animation once it is null.
     */
    View view;
    /**
     * True only between a successful addView and the next stopVirtualLight, which does nothing
     * while it is false.
     */
    private boolean viewAdded = false;
    int lastScene;

    /**
     * Gets system services from the application context, so that context must exist before the
     * first getInstance call; the handler binds to the looper of the thread making that call.
     */
    @SuppressLint("WrongConstant")
    private VirtualLightManager() {
        this.currentScene = 1;
        this.lastScene = 1;
        this.displayStateManager = (VivoDisplayStateManager) GlobalAnimationApplication.getAppContext().getSystemService("vivo_display_state");
        this.handler = new LightMessageHandler(this);
        this.interpolator = new LinearInterpolator();
        this.displayManager = (DisplayManager) GlobalAnimationApplication.getAppContext().getSystemService("display");
    }

    /**
     * When the type matches the one shown, nothing is rebuilt. Otherwise any shown view is removed
     * and a new one is created at alpha 0, added as an overlay window with a reflected window type
     * and private flags, and faded in: 1000 ms in scene 1, 300 ms in scenes 2 and 3.
     */
    private void addLightView(int animationType, boolean isScreenOff, String from, boolean isMusic) {
        if (animationType != this.animationType) {
            GbaLog.debug("DrawingVirtualLightManager", "addView->animation: " + animationType + ", isScreenOff: " + isScreenOff + ", from: " + from + ", isIMusic = " + isMusic);
            // The old window is removed first, which also clears pending handler messages, so the
            // old view is gone before the new one is added.
            if (this.animationType != -1) {
                stopVirtualLight("DrawingVirtualLightManager$addView", true);
            }
            this.view = ConfigManager.createAnimationViewWithFlag(animationType, isScreenOff);
            View view = this.view;
            // A null view from ConfigManager leaves nothing shown, so the start methods skip their
            // data calls.
            if (view == null) {
                return;
            }
            // Starts transparent so the fade-in below controls when it appears.
            view.setAlpha(0.0f);
            this.windowManager = (WindowManager) GlobalAnimationApplication.getAppContext().getSystemService("window");
            this.layoutParams = new WindowManager.LayoutParams();
            this.layoutParams.format = -2;
            this.layoutParams.flags = 134219576;
            // If the reflective lookup fails, windowType keeps its previous value, which is 0
            // before the first successful lookup.
            try {
                Class<?> c = Class.forName("android.view.WindowManager$LayoutParams");
                this.windowType = c.getDeclaredField("TYPE_BOOT_PROGRESS").getInt(null);
                GbaLog.info("DrawingVirtualLightManager", "Build.VERSION_CODES type=" + this.windowType);
            } catch (Exception e) {
                GbaLog.errorDetailed("DrawingVirtualLightManager", "get window type error", e);
            }
            // Fallback private flag, used when the named constant cannot be read.
            int flag = 1048576;
            try {
                Class<?> c2 = Class.forName("android.view.WindowManager$LayoutParams");
                flag = c2.getDeclaredField("PRIVATE_FLAG_IS_ROUNDED_CORNERS_OVERLAY").getInt(null);
                GbaLog.info("DrawingVirtualLightManager", "flag = " + flag);
            } catch (Exception e2) {
                GbaLog.errorDetailed("DrawingVirtualLightManager", "get window flag error", e2);
            }
            // privateFlags is hidden, so it is set through reflection
            try {
                Field privateFlagFlields = this.layoutParams.getClass().getDeclaredField("privateFlags");
                privateFlagFlields.setAccessible(true);
                privateFlagFlields.set(this.layoutParams, Integer.valueOf(flag));
                GbaLog.debug("DrawingVirtualLightManager", "VirtualLightManager, privateFlags = " + flag);
            } catch (NoSuchFieldException | IllegalAccessException e3) {
                GbaLog.error("DrawingVirtualLightManager", "VirtualLightManager, e :" + e3);
            }
            int apiVersion = Build.VERSION.SDK_INT;
            WindowManager.LayoutParams layoutParams = this.layoutParams;
            layoutParams.layoutInDisplayCutoutMode = 1;
            layoutParams.type = this.windowType;
            // setTrustedOverlay is called reflectively only on API 31 and newer; a failure is
            // logged and the window is still added.
            if (apiVersion >= 31) {
                try {
                    Class.forName("android.view.WindowManager$LayoutParams").getMethod("setTrustedOverlay", new Class[0]).invoke(this.layoutParams, new Object[0]);
                } catch (Exception e4) {
                    GbaLog.errorDetailed("DrawingVirtualLightManager", "setTrustedOverlay error", e4);
                }
            }
            this.layoutParams.setTitle("AOD_VirtualLight");
            GbaLog.info("DrawingVirtualLightManager", "上屏了");
            // The final title depends on the API level: from 33 on, scene 2 gets the plain title;
            // below that, isScreenOff decides.
            if (Build.VERSION.SDK_INT >= 33) {
                if (this.currentScene == 2) {
                    this.layoutParams.setTitle("VirtualLight");
                } else {
                    this.layoutParams.setTitle("AOD_VirtualLight");
                }
            } else if (isScreenOff) {
                this.layoutParams.setTitle("AOD_VirtualLight");
            } else {
                this.layoutParams.setTitle("VirtualLight");
            }
            try {
                this.windowManager.addView(this.view, this.layoutParams);
            } catch (Exception e5) {
                GbaLog.errorDetailed("DrawingVirtualLightManager", "addView error", e5);
                int i = this.currentScene;
                if (i == 1) {
                    LightEffectUtils.reportWarning("10118_6", "10118_6_2");
                } else if (i == 2) {
                    LightEffectUtils.reportWarning("10118_3", "10118_3_3");
                } else if (i == 3) {
                    LightEffectUtils.reportWarning("10118_5", "10118_5_4");
                }
                this.view = null;
                return;
            }
            // Set only after a successful add, so stopVirtualLight never removes a window that was
            // not added.
            this.viewAdded = true;
            this.animationType = animationType;
            int i2 = this.currentScene;
            if (i2 == 1) {
                startAlphaAnimation(1000);
                // Scene 1 types 1001, 1002, 1003 and 1004 notify the callback. In screen state 2
                // they also schedule message 264, which cancelFfmgScreenOn can withdraw.
                if (animationType == 1001 || animationType == 1002 || animationType == 1003 || animationType == 1004) {
                    notifyCallback(1);
                    if (2 == SyriToDrawing.getInstance().getScreenState()) {
                        this.handler.sendEmptyMessageDelayed(264, 2050L);
                    }
                }
            } else if (i2 == 2) {
                if (animationType == 2001 || animationType == 2002 || animationType == 2003) {
                    notifyCallback(2);
                }
                startAlphaAnimation(300);
            } else if (i2 == 3) {
                if (animationType == 3001 || animationType == 3002 || animationType == 3003 || animationType == 3004) {
                    notifyCallback(3);
                }
                startAlphaAnimation(300);
            }
        } else if (animationType == 3001 || animationType == 3002 || animationType == 3003 || animationType == 3004) {
            notifyCallback(3);
        }
    }

    public static VirtualLightManager getInstance() {
        if (instance == null) {
            synchronized (VirtualLightManager.class) {
                if (instance == null) {
                    instance = new VirtualLightManager();
                }
            }
        }
        return instance;
    }

    private WindowManager.LayoutParams layoutParams;
    private LinearInterpolator interpolator;

    private WindowManager windowManager;
    private int windowType;

    /**
     * Builds a new 0-to-1 animator on the shared linear interpolator each call; FadeUpdateListener
     * cancels it once stopVirtualLight clears the view.
     */
    private void startAlphaAnimation(int durationMillis) {
        this.fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.fadeInAnimator.addUpdateListener(new FadeUpdateListener(this));
        this.fadeInAnimator.setDuration(durationMillis);
        this.fadeInAnimator.setInterpolator(this.interpolator);
        this.fadeInAnimator.start();
    }

    /**
     * Reschedules the stop. Pending stop and fade messages are dropped, so the latest call sets
     * the timing. The fade goes out 500 ms early only when delayTime exceeds 500. Example: 3000
     * fades at 2500 ms and stops at 3000 ms, while 400 stops with no fade.
     */
    public void delayStopLightAndRecovery(String from, int delayTime) {
        GbaLog.debug("DrawingVirtualLightManager", "stopLightAndRecoveryState->from: " + from + ", delayTime: " + delayTime);
        LightMessageHandler lightMessageHandler = this.handler;
        if (lightMessageHandler != null) {
            lightMessageHandler.removeMessages(259);
            this.handler.removeMessages(258);
            this.handler.sendEmptyMessageDelayed(258, delayTime);
            if (delayTime > 500) {
                this.handler.sendEmptyMessageDelayed(259, delayTime - 500);
            }
        }
    }

    /**
     * Withdraws a doze request from requestDozeDelayed that has not yet run.
     */
    public void cancelDozeRequest() {
        LightMessageHandler lightMessageHandler = this.handler;
        if (lightMessageHandler != null) {
            lightMessageHandler.removeMessages(257);
        }
    }

    /**
     * Does nothing unless a view was added, and that view must be a LightView. All pending handler
     * messages are cleared first. The force-off request from setForceDisplayStateOn is posted
     * after that, so it survives, and only then is the window removed and the type reset to -1.
     */
    public void stopVirtualLight(String from, boolean isRequestDoze) {
        if (this.view == null || !this.viewAdded) {
            return;
        }
        GbaLog.debug("DrawingVirtualLightManager", "stopVirtualLight->removeView, from: " + from + ", needCancel = " + isRequestDoze);
        LightMessageHandler lightMessageHandler = this.handler;
        if (lightMessageHandler != null) {
            lightMessageHandler.removeCallbacksAndMessages(null);
        }
        this.view.setVisibility(4);
        ((LightView) this.view).stopAnimation();
        setForceDisplayStateOn(false, "virtual_lightstopVirtualLight", isRequestDoze);
        this.windowManager.removeViewImmediate(this.view);
        this.view = null;
        WindowManagerGlobal.getInstance().trimMemory(80);
        this.animationType = -1;
        this.viewAdded = false;
        // Scene 1 broadcasts the process-live stop unless the stop came from one of the three
        // listed update sources; scene 3 sends the notification variant; other scenes send
        // nothing.
        int i = this.currentScene;
        if (i == 1) {
            if (!from.equals("virtual_update_ui_key_music_volume")
                    && !from.equals("virtual_update_ui_key_infraredocclusion")
                    && !from.equals("virtual_update_display_infraredocclusion")) {
                Intent intent = new Intent();
                intent.setAction("com.vivo.globalanimation.receiver.MSG_STOP_PROCESS_LIVE");
                intent.putExtra("animationType", 6);
                GlobalAnimationApplication.getAppContext().sendBroadcast(intent);
            } else {
                GbaLog.debug("DrawingVirtualLightManager", "stopVirtualLight->removeView2, from: " + from);
            }
        } else if (i == 3) {
            Intent intent2 = new Intent();
            intent2.setAction("com.vivo.globalanimation.receiver.MSG_STOP_NOTIFICATION_PROCESS_LIVE");
            intent2.putExtra("animationType", 4);
            GlobalAnimationApplication.getAppContext().sendBroadcast(intent2);
        }
    }

    /**
     * Forwards to the scene listener if one is set; when none is set, the handler sends a
     * broadcast instead of calling this.
     */
    public void notifyScene(int lastScene, int currentScene) {
        SceneChangeListener sceneChangeListener = this.sceneListener;
        if (sceneChangeListener != null) {
            sceneChangeListener.onSceneChanged(lastScene, currentScene);
        }
    }

    /**
     * Called from addLightView with the scene number whose view type was shown; nothing happens
     * while no callback is set.
     */
    public void notifyCallback(int type) {
        LightCallback lightCallback = this.callback;
        if (lightCallback != null) {
            lightCallback.onLightShown(type);
        }
    }

    public int getCurrentScene() {
        return this.currentScene;
    }

    public int getLastScene() {
        return this.lastScene;
    }

    /**
     * Reports through the handler: true goes out at once and cancels a pending false, while false
     * waits 1000 ms. Example: from true, calling false then true within 1000 ms removes the
     * pending false and posts a new true, so no false report is seen.
     */
    public void notifyContentState(String from, boolean isContent) {
        LogUtil.appendAndLog(new StringBuilder().append("will notifyContentState->from: ").append(from).append(", state: ").append(isContent).append(",mLastState="), this.contentState, "DrawingVirtualLightManager");
        if (this.contentState == isContent) {
            return;
        }
        this.contentState = isContent;
        if (isContent) {
            this.handler.removeMessages(263);
            this.handler.sendEmptyMessage(262);
        } else {
            this.handler.sendEmptyMessageDelayed(263, 1000L);
        }
    }

    /**
     * Withdraws the pending screen-on warning posted by addLightView for scene 1.
     */
    public void cancelFfmgScreenOn() {
        if (this.handler.hasMessages(264)) {
            this.handler.removeMessages(264);
        }
    }

    /**
     * Not deduplicated here; when the first doze message runs, the handler removes any queued
     * duplicates.
     */
    public void requestDozeDelayed() {
        LightMessageHandler lightMessageHandler = this.handler;
        if (lightMessageHandler != null) {
            lightMessageHandler.sendEmptyMessageDelayed(257, 600L);
        }
    }

    public void setCallback(LightCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores only currentScene; callers that switch scenes call setLastScene separately, in the
     * order they need.
     */
    public void setCurrentScene(String from, int currentScene) {
        StringBuilder sb = new StringBuilder();
        sb.append("setCurrentScene->from: ");
        sb.append(from);
        sb.append(", mCurrentScene: ");
        sb.append(currentScene);
        sb.append(", mLastScene: ");
        LogHelper.appendAndLog(sb, this.lastScene, "DrawingVirtualLightManager");
        this.currentScene = currentScene;
    }

    /**
     * Acts only when smartAod is true and the requested state differs from the last one. On posts
     * 260 at once; off posts 261 after 500 ms when needCancel is set, otherwise at once. Because
     * 260 removes a pending 261, turning on again within those 500 ms keeps the display forced on.
     */
    public void setForceDisplayStateOn(boolean isOn, String reason, boolean needCancel) {
        if (!VivoUtils.smartAod) {
            return;
        }
        if (isOn != this.forceDisplayOn) {
            this.forceDisplayOn = isOn;
            LogUtil.appendAndLog(new StringBuilder().append("setForceDisplayStateOn, forceOn = ").append(isOn).append(", reason = ").append(reason).append(", needCancel = "), needCancel, "DrawingVirtualLightManager");
            if (isOn) {
                this.handler.sendEmptyMessage(260);
            } else if (needCancel) {
                this.handler.sendEmptyMessageDelayed(261, 500L);
            } else {
                this.handler.sendEmptyMessage(261);
            }
        }
    }

    public void setLastScene(String from, int lastScene) {
        StringBuilder sb = new StringBuilder();
        sb.append("setLastScene->from: ");
        sb.append(from);
        sb.append(", mLastScene: ");
        sb.append(lastScene);
        sb.append(", mCurrentScene: ");
        LogHelper.appendAndLog(sb, this.currentScene, "DrawingVirtualLightManager");
        this.lastScene = lastScene;
    }

    VivoDisplayStateManager displayStateManager;

    DisplayManager displayManager;

    public void setSceneListener(SceneChangeListener sceneListener) {
        this.sceneListener = sceneListener;
    }

    /**
     * loopTime is what addLightView uses as the view type, and type picks the animation started on
     * that view; when the type is already shown, the animation restarts on the existing view.
     */
    public void startVirtualLight(int type, int loopTime, boolean isScreenOn) {
        addLightView(loopTime, isScreenOn, "startVirtualLight", false);
        View view = this.view;
        if (view != null) {
            ((LightView) view).setIsScreenOff(isScreenOn);
            ((LightView) this.view).startAnimation(type);
        }
    }

    /**
     * lightColor picks the view type and level is pushed on every call, so repeated calls with one
     * type update the shown view without re-adding it.
     */
    public void startVirtualLightByLevel(int level, int lightColor, boolean isScreenOn) {
        addLightView(lightColor, isScreenOn, "startVirtualLightByLevel", false);
        View view = this.view;
        if (view != null) {
            ((LightView) view).setIsScreenOff(isScreenOn);
            ((LightView) this.view).setAudioLevel(level);
        }
    }

    /**
     * isSynchronous reaches addLightView only as its isMusic argument; the wave samples go to
     * whichever view is current.
     */
    public void startVirtualLightByWave(short[] viewWave, int lightEffect, boolean isScreenOn, boolean isSynchronous) {
        addLightView(lightEffect, isScreenOn, "startVirtualLightByWave", isSynchronous);
        View view = this.view;
        if (view != null) {
            ((LightView) view).setIsScreenOff(isScreenOn);
            ((LightView) this.view).setWaveData(viewWave);
        }
    }

    /**
     * Makes sure the view for lightEffect is shown, then starts its loop with a fixed 3000
     * argument.
     */
    public void startVirtualLightLoop(int lightEffect, boolean isScreenOn) {
        addLightView(lightEffect, isScreenOn, "startVirtualLightLoop", false);
        View view = this.view;
        if (view != null) {
            ((LightView) view).setIsScreenOff(isScreenOn);
            ((LightView) this.view).startLoopAnimation(3000);
        }
    }
}
