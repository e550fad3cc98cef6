/*
 * Runs as an Android service that places full-screen, non-touchable overlay windows on the window
 * manager and takes them down again: a light effect view, a USB view, a gesture view and an empty
 * placeholder view. It also drives virtual light scenes through the VirtualLightManager singleton.
 * onStartCommand reads an "animationType" extra and either adds or removes views directly or posts
 * numbered messages to mainHandler. Static helpers that take the service as an argument do the
 * window adds under per-view locks. Results are reported through
 * iDrawingInterface.updateProtectInfo, with a broadcast as the fallback when that interface is
 * null or the call throws. A delayed -100 message on mainHandler is re-armed by
 * scheduleScreenOffTimeout, and onDestroy removes all four views, clears listeners, handlers and
 * the executor, then kills its own process.
 */
package com.vivo.globalanimation;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.vivo.globalanimation.bean.Config;
import com.vivo.globalanimation.bean.EffectInfoToServiceBean;
import com.vivo.globalanimation.bean.LightEffectBean;
import com.vivo.globalanimation.bean.SettingLightEffectBeanToServiceBean;
import com.vivo.globalanimation.widget.GestureView;
import com.vivo.globalanimation.widget.LightEffectView;
import com.vivo.globalanimation.widget.UsbView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import animation.AnimationConstants;
import animation.AnimationListener;
import animation.IEffectService;
import animation.IProtectService;
import app.light.LightCallback;
import app.light.SceneChangeListener;
import app.light.VirtualLightManager;
import app.light.VisualizerAudioManager;
import app.syrito.IncomingSceneDrawing;
import app.syrito.SyriToDrawing;
import app.syrito.SceneTagCallback;
import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.ReflectHelper;
import app.animation.ScreenStateManager;
import app.animation.SettingsUtils;
import app.animation.SystemPropertiesUtils;
import app.animation.VivoUtils;

import vivo.util.FtInputMonitorUtil;

/**
 * 1，饮品灯动画的增加，删除
 * 2，usb的增加，删除
 * 3，GestureView的增加删除
 */
public class DrawingService extends Service {
    private static final String TAG = "DrawingService";
    /**
     * Used both as the interval passed to startVirtualLight and as the delay before
     * delayStopLightAndRecovery, so the light is started and its stop-and-recovery is scheduled
     * over the same 2000 ms.
     */
    private static final int MUSIC_PLAY_INITIAL_INTERVAL_MS = 2000;
    /**
     * Created once by registerVirtualUpdateSceneCallback and handed to the VirtualLightManager
     * singleton; onDestroy unsets it on the manager and clears it here.
     */
    private SceneChangeListener virtualUpdateSceneCallback;
    /**
     * Non-null only while addEffectView has built a view that was not discarded on failure;
     * removeEffectView sets it back to null last, after the window is gone.
     */
    LightEffectView mEffectView;
    private GestureView mGestureView;
    private UsbView mUsbView;
    private DisplayManager mDisplayManager;
    /**
     * Every notify method checks this for null and falls back to a broadcast; onDestroy also
     * unregisters drawingListener from it.
     */
    IProtectService iDrawingInterface;
    /**
     * Assigned in onCreate, so every method that builds windows, intents or receivers depends on
     * onCreate having run first.
     */
    Context mContext;
    /**
     * Set lazily in startMusicPlayback to an AnimationCallback and installed on the SyriToDrawing
     * singleton; onDestroy removes it from the singleton.
     */
    private SceneTagCallback mCallStateListener;
    private final Object mEffectViewLock = new Object();//防止多线程执行addEffectView导致重复添加
    private final Object mUsbViewLock = new Object();//防止多线程执行mUsbView.addView导致重复添加
    private final Object mEmptyViewLock = new Object();//防止多线程执行addEmptyView导致重复添加
    /**
     * Built in onCreate, and replaced by a fresh instance in addGestureView when registering the
     * gesture view with it throws.
     */
    private FtInputMonitorUtil inputMonitorUtil;//用于手势监听
    /**
     * Taken from effectInfoToServiceBean in removeEffectView, or 3 when that bean is null; values
     * 1, 3 and 4 make removeEffectView report the screen state update.
     */
    private int mCurrentScreenState;
    /**
     * Idle delay in milliseconds for the -100 message, starting at 120000 (two minutes);
     * scheduleScreenOffTimeout only ever raises it, so a larger value carries over to every later
     * schedule.
     */
    private int mScreenOffTimeout = 120000;
    /**
     * Set true at the start of every addGestureView call, before the view is built, and read by
     * stopIfIdle.
     */
    boolean isGestureViewAdded;
    /**
     * Registered for screen on and off in addGestureView while null; removeGestureView unregisters
     * it and sets it back to null.
     */
    private BroadcastReceiver screenReceiver;
    /**
     * Installed on VirtualLightManager at most once by addMusicPlayCallbackListener; onDestroy
     * clears it on the manager and here.
     */
    private LightCallback musicPlayCallbackListener;
    /**
     * Instance flag that decides whether startMusicPlayback reports code 15; it is unrelated to
     * the static isMusicPlaying and is reset to false in onDestroy.
     */
    boolean musicPlaying = false; //音乐是否播放中
    /**
     * Registered in onCreate for the UpdateMusicPlayingState action and unregistered in onDestroy.
     */
    private ServiceReceiver musicPlayReceiver;

    /**
     * Background thread whose looper backs mThreadHandler; startHandlerThread starts it lazily and
     * onDestroy quits it.
     */
    private HandlerThread mHandlerThread;
    ServiceHandler mThreadHandler;

    /**
     * Shut down and set to null in onDestroy, so any task submitted after teardown would fail on
     * the null field.
     */
    @SuppressLint("SecDev_Quality_DR_22")
    ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Replaced on each animationType 2 command and null when that command carries no bean;
     * addEffectView and removeEffectView read its mode.
     */
    LightEffectBean lightEffectBean;
    /**
     * Parcelable taken from the animationType 2 extras; removeEffectView reads the current screen
     * state from it.
     */
    EffectInfoToServiceBean effectInfoToServiceBean;
    private View mEmptyView;//空的gloAnimationView

    /**
     * Both counters are reset to zero by stopIncomingAnimation.
     */
    int incomingState = 0;
    int incomingCount = 0;
    String foregroundPackage;
    SettingLightEffectBeanToServiceBean settingLightEffectBeanToServiceBean;
    /**
     * Set at the start of onDestroy so that a failure inside removeEffectView during teardown does
     * not report a warning.
     */
    private boolean isDestroying = false;
    /**
     * Static so other classes can read it through isMusicPlaying() without an instance; it is set
     * by startMusicPlayback and by animationType 9 commands.
     */
    static boolean isMusicPlaying = false; // 是否播放了音乐
    /**
     * Updated from the "mIsInfraredOcclusion" string extra in animationType 5 and 12 commands,
     * parsed with Boolean.parseBoolean, so any value other than "true" (ignoring case) gives
     * false.
     */
    static boolean isInfraredOcclusion = false; // 是否需要红外避遮挡

    /**
     * Bound to the main looper, so the numbered messages sent from onStartCommand run on the main
     * thread; onDestroy clears its queue and nulls it.
     */
    Handler mainHandler = new DrawingHandler(this, Looper.getMainLooper());
    /**
     * Unregistered from iDrawingInterface in onDestroy.
     */
    IEffectService drawingListener = new DrawingCallback(this);

    /**
     * Passed to bindService with BIND_AUTO_CREATE in onCreate and unbound in onDestroy.
     */
    private ServiceConnection mConnection = new DrawingServiceConnection(this);

    /**
     * usb动画回调
     */
    AnimationListener usbAnimationListener = new UsbAnimationCallback(this);
    /**
     * 饮品灯动画回调
     */
    AnimationListener animationListener = new AnimationCallback(this);

    /**
     * Static so it can be called with the service as its argument; the null check runs inside
     * mUsbViewLock, so repeated or concurrent calls add at most one UsbView window.
     */
    static void addUsbView(DrawingService service) {
        synchronized (service.mUsbViewLock) {
            GbaLog.info(TAG, "really addUsbView ");
            if (service.mUsbView == null) {
                try {
                    service.mUsbView = new UsbView(service.mContext);
                    service.mUsbView.setCallback(service.usbAnimationListener);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    // Not focusable and not touchable, so touches fall through to the windows
                    // below while the overlay covers the full screen, including system bar areas.
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                    // Lets the overlay draw into the display cutout on the short edges, so the
                    // animation is not cropped around a notch.
                    params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    params.format = PixelFormat.TRANSLUCENT;
                    // ReflectHelper.getIntField is given a nested fallback: the secure system
                    // overlay type if that field resolves, otherwise the screenshot type,
                    // otherwise TYPE_SYSTEM_DIALOG.
                    params.type = ReflectHelper.getIntField(WindowManager.LayoutParams.class, "TYPE_SECURE_SYSTEM_OVERLAY", ReflectHelper.getIntField(WindowManager.LayoutParams.class, "TYPE_SCREENSHOT", WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG));
                    params.setTitle("UsbView");
                    if (VivoUtils.isDeviceFlip()) {
                        // On a flip device whose current display id is 1, the view is added to
                        // display 1 through a display context. If that display is null, no window
                        // is added, and mUsbView is released and cleared.
                        if (VivoUtils.getCurrentDisplayId(service.mContext) == 1) {
                            Display displayById = service.mDisplayManager.getDisplay(1);
                            if (displayById != null) {
                                WindowManager mWindowManagerForDisplay = (WindowManager) service.createDisplayContext(displayById)
                                        .getSystemService(Context.WINDOW_SERVICE);
                                mWindowManagerForDisplay.addView(service.mUsbView, params);
                            } else {
                                service.mUsbView.clearCallback();
                                service.mUsbView.recycle();
                                service.mUsbView = null;
                            }
                        } else {
                            // On a flip device whose current display is not 1, the default window
                            // manager is used, the same as on any other device.
                            WindowManager mWindowManagerForDisplay = (WindowManager) service.mContext.getSystemService(Context.WINDOW_SERVICE);
                            mWindowManagerForDisplay.addView(service.mUsbView, params);
                        }
                    } else {
                        WindowManager mWindowManagerForDisplay = (WindowManager) service.mContext.getSystemService(Context.WINDOW_SERVICE);
                        mWindowManagerForDisplay.addView(service.mUsbView, params);
                    }
                } catch (Exception e) {
                    GbaLog.info(TAG, "UsbView Exception");
                    // On failure the view is released and the field cleared, so the next call
                    // starts over with a fresh UsbView instead of treating a half-built one as
                    // added.
                    if (service.mUsbView != null) {
                        service.mUsbView.clearCallback();
                        service.mUsbView.recycle();
                        service.mUsbView = null;
                    }
                }
            }
        }
    }

    /**
     * Static and guarded by mEffectViewLock; with no view it builds and adds one, and with a view
     * it updates or restarts the running animation. Both paths then report the bean's mode through
     * notifyLightFfmpState, but only for modes 0 and 1. lightEffectBean must be non-null: in the
     * add path a null bean makes getMode throw into the catch, and in the else path the throw
     * reaches the caller.
     */
    static void addEffectView(DrawingService service) {
        synchronized (service.mEffectViewLock) {
            if (service.mEffectView == null) {
                GbaLog.info(TAG, "really addEffectView");
                try {
                    // The inflated root of gloanim_main is cast to LightEffectView, so that
                    // layout's root must be that type or the cast throws into the catch.
                    service.mEffectView = (LightEffectView) LayoutInflater.from(service.mContext).inflate(
                            R.layout.gloanim_main, null);
                    service.mEffectView.setFullScreenEffect(true);//默认设置为全面屏动画
                    // The listener and the bean data are set before addView, so the view already
                    // has its data when it is first attached.
                    service.mEffectView.setListener(service.animationListener);
                    service.mEffectView.initData(service.lightEffectBean);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT);
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE//加上这个会导致拿不到焦点,拿不到touch事件,如果touch事件原封不动交给下一个dispatch,导致点击无效，触控也不会生效
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                    params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    params.format = PixelFormat.TRANSLUCENT;
                    // Uses the boot progress type, falling back to the screenshot type and then
                    // TYPE_SYSTEM_DIALOG; the next line logs the same lookup again.
                    params.type = ReflectHelper.getIntField(WindowManager.LayoutParams.class, "TYPE_BOOT_PROGRESS", ReflectHelper.getIntField(WindowManager.LayoutParams.class, "TYPE_SCREENSHOT", WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG));
                    GbaLog.info(TAG, "Build.VERSION_CODES type=" + ReflectHelper.getIntField(WindowManager.LayoutParams.class, "TYPE_BOOT_PROGRESS", ReflectHelper.getIntField(WindowManager.LayoutParams.class, "TYPE_SCREENSHOT", WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG)));
                    //较高的版本，添加Trust标签
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // setTrustedOverlay is looked up and invoked by reflection; if either step
                        // throws, the error is logged and the window is still added, just without
                        // that call.
                        try {
                            Class clazz = Class.forName("android.view.WindowManager$LayoutParams");
                            Method method = clazz.getMethod("setTrustedOverlay");
                            method.invoke(params);
                        } catch (Exception e) {
                            GbaLog.errorDetailed(TAG, "setTrustedOverlay error", e);
                        }
                    }
                    // Mutates params in place; the return value is not needed here.
                    service.addRoundCornerFlag(params);
                    params.setTitle("LightEffectView");
                    WindowManager mWindowManagerForDisplay = (WindowManager) service.mContext.getSystemService(Context.WINDOW_SERVICE);
                    mWindowManagerForDisplay.addView(service.mEffectView, params);
                    // The mode is reported only after addView succeeds, so a failed add never
                    // reports a state.
                    if (service.lightEffectBean.getMode() == 1) {
                        service.notifyLightFfmpState(1);
                    } else if (service.lightEffectBean.getMode() == 0) {
                        service.notifyLightFfmpState(0);
                    }
                } catch (Exception e) {
                    GbaLog.errorDetailed(TAG, "addEffectView error", e);
                    // A view whose parent is set was attached, meaning addView succeeded and a
                    // later step threw; it is kept so the next call takes the update branch. An
                    // unattached view is dropped so the next call rebuilds it.
                    if (service.mEffectView != null && service.mEffectView.getParent() == null) {
                        service.mEffectView = null;
                    }
                    // Mode 0 and every other mode report different warning codes; a null bean
                    // reports nothing.
                    if (service.lightEffectBean != null) {
                        if (service.lightEffectBean.getMode() == 0) {
                            LightEffectUtils.reportWarning("10118_3", "10118_3_4");
                        } else {
                            LightEffectUtils.reportWarning("10118_5", "10118_5_3");
                        }
                    }
                }
            } else {
                GbaLog.info(TAG, "isRunning = " + service.mEffectView.isAnimating() + " , repeatMode = " + service.mEffectView.getCurrentRepeatMode());
                // When the view is animating with a non-zero repeat mode, nothing is changed and
                // only the mode report below runs.
                if (service.mEffectView.isAnimating()) {
                    if (service.mEffectView.getCurrentRepeatMode() == 0) {
                        //动画在播放中才updateAnim
                        service.mEffectView.updateAnim(service.lightEffectBean);
                    }
                } else {
                    service.mEffectView.startAnim(service.lightEffectBean);
                }
                if (service.lightEffectBean.getMode() == 1) {
                    service.notifyLightFfmpState(1);
                } else if (service.lightEffectBean.getMode() == 0) {
                    service.notifyLightFfmpState(0);
                }
            }
        }
    }

    @SuppressLint("SecDev_Quality_DR_8")
    private void addEmptyView() {
        GbaLog.info(TAG, "really addEmptyView");
        synchronized (mEmptyViewLock) {
            if (mEmptyView == null) {
                mEmptyView = new View(mContext);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE//加上这个会导致拿不到焦点,拿不到touch事件,如果touch事件原封不动交给下一个dispatch,导致点击无效，触控也不会生效
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                params.format = PixelFormat.TRANSLUCENT;
                params.type = ReflectHelper.getIntField(WindowManager.LayoutParams.class, "TYPE_SECURE_SYSTEM_OVERLAY", ReflectHelper.getIntField(WindowManager.LayoutParams.class, "TYPE_SCREENSHOT", WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG));
                params.setTitle("emptyGloAnimationView");
                WindowManager mWindowManagerForDisplay = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                try {
                    mWindowManagerForDisplay.addView(mEmptyView, params);
                } catch (RuntimeException e) {
                    mEmptyView = null;
                    throw e;
                }
            }
        }
    }

    /**
     * Idempotent: only the first call builds an AddViewListener and hands it to
     * VirtualLightManager; later calls only log until onDestroy clears it.
     */
    final void addMusicPlayCallbackListener() {
        if (musicPlayCallbackListener == null) {
            GbaLog.debug(TAG, "checkAddViewCallbackListener == null");
            musicPlayCallbackListener = new AddViewListener(this);
            VirtualLightManager.getInstance().setCallback(musicPlayCallbackListener);
        } else {
            GbaLog.debug(TAG, "mMusicPlayCallbackListener != null");
        }
    }

    public static boolean isInfraredOcclusion() {
        return isInfraredOcclusion;
    }

    public static boolean isMusicPlaying() {
        return isMusicPlaying;
    }

    /**
     * Removing any pending -100 first keeps a single idle timer. Mode 1 raises the timeout to the
     * system screen_off_timeout setting (1 when unset) if that is larger. Mode 2 sets it to the
     * music show duration plus 10 s when the duration is at least the current value, e.g. 150000
     * with 120000 current gives 160000, while 60000 leaves 120000. Any other mode, such as 3,
     * re-arms with the current value unchanged.
     */
    final void scheduleScreenOffTimeout(int i) {
       mainHandler.removeMessages(-100);
        if (i == 1) {
            int systemSwivTimeout = Settings.System.getInt(getContentResolver(),
                    "screen_off_timeout",
                    1);
            if (systemSwivTimeout > mScreenOffTimeout) {
                mScreenOffTimeout = systemSwivTimeout;
            }
            GbaLog.info(TAG, "screenOffTimeout:" + systemSwivTimeout);
        } else if (i == 2) {
            int musicShowDuration = SettingsUtils.getMusicShowDuration(this);
            GbaLog.info(TAG, "musicShowDuration:" + musicShowDuration);
            if (musicShowDuration >= mScreenOffTimeout) {
                mScreenOffTimeout = musicShowDuration + 10 * 1000;
            }
        }
        mainHandler.sendEmptyMessageDelayed(-100, mScreenOffTimeout);
    }

    final void removeEffectView() {
        GbaLog.info(TAG, "removeEffectView");
        if (lightEffectBean != null) {
            // A pending message 17 is dropped only for mode 0 beans.
            if (lightEffectBean.getMode() == 0 && mainHandler.hasMessages(17)) {
                mainHandler.removeMessages(17);
            }
        }
        // Both lookups happen before the lock is taken.
        final DisplayManager displayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
        final ScreenStateManager screenStateManager = ScreenStateManager.getInstance();
        // Same lock as addEffectView, so a removal cannot interleave with a half-finished add.
        synchronized (mEffectViewLock) {
            try {
                if (mEffectView != null) {
                    mCurrentScreenState = effectInfoToServiceBean != null ? effectInfoToServiceBean.getCurrentScreenState() : 3;
                    GbaLog.info(TAG, "really removeView, mCurrentScreenState = " + mCurrentScreenState);
                    // The listener is cleared and the view recycled before the window is removed,
                    // so it makes no callbacks during teardown.
                    mEffectView.clearListener();
                    mEffectView.recycle();
                    WindowManager mWindowManagerForDisplay = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                    mWindowManagerForDisplay.removeViewImmediate(mEffectView);
                    // Screen states 1, 3 and 4 report code -4 to iDrawingInterface; if that call
                    // throws or the interface is null, the screen state broadcast is sent instead.
                    if (mCurrentScreenState == 3 || mCurrentScreenState == 4 || mCurrentScreenState == 1) {
                        if (iDrawingInterface != null) {
                            try {
                                iDrawingInterface.updateProtectInfo(-4, null);
                            } catch (Exception e) {
                                GbaLog.errorDetailed(TAG, "notifyEvent", e);
                                Intent mIntent = new Intent();
                                mIntent.setAction("com.vivo.globalanimation.receiver.EFFECT_ANIMATION_UPDATE_SCREEN_STATE");
                                mContext.sendBroadcast(mIntent);
                            }
                        } else {
                            GbaLog.debug(TAG, "iDrawingInterface ACTION_EFFECT_ANIMATION_UPDATE_STATE=null ");
                            Intent mIntent = new Intent();
                            mIntent.setAction("com.vivo.globalanimation.receiver.EFFECT_ANIMATION_UPDATE_SCREEN_STATE");
                            mContext.sendBroadcast(mIntent);
                        }
                    }
                    //智慧息屏
                    if (SystemPropertiesUtils.isSmartAod) {
                        screenStateManager.setForceDisplayStateOn(displayManager, false, "removeView");
                    }
                    // 80 is the value of ComponentCallbacks2.TRIM_MEMORY_COMPLETE, asking the
                    // window system to drop cached rendering resources now that a window is gone.
                    WindowManagerGlobal.getInstance().trimMemory(80);
                    // Cleared last, so if any earlier step throws, the field still holds the
                    // already recycled view and the catch below runs.
                    mEffectView = null;
                }
            } catch (Exception e) {
                GbaLog.errorDetailed(TAG, "removeEffectView", e);
                // The warning is reported only for mode 0 and only when not inside onDestroy.
                if (lightEffectBean != null && !isDestroying) {
                    if (lightEffectBean.getMode() == 0) {
                        LightEffectUtils.reportWarning("10118_4", "10118_4_7");
                    }
                }
            }
        }
    }

    /**
     * No try here: if removeViewImmediate throws, the exception reaches the caller and mEmptyView
     * stays set.
     */
    final void removeEmptyView() {
        GbaLog.debug(TAG, "removeEmptyView");
        if (mEmptyView != null) {
            GbaLog.info(TAG, "really removeEmptyView");
            WindowManager mWindowManagerForDisplay = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            mWindowManagerForDisplay.removeViewImmediate(mEmptyView);
            WindowManagerGlobal.getInstance().trimMemory(80);
            mEmptyView = null;
        }
    }

    /**
     * The callback is cleared and the view recycled before removal; a throw from
     * removeViewImmediate reaches the caller with mUsbView still set.
     */
    final void removeUsbView() {
        GbaLog.info(TAG, "removeUsbView");
        if (mUsbView != null) {
            GbaLog.info(TAG, "really removeUsbView");
            mUsbView.clearCallback();
            mUsbView.recycle();
            WindowManager mWindowManagerForDisplay = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            mWindowManagerForDisplay.removeViewImmediate(mUsbView);
            WindowManagerGlobal.getInstance().trimMemory(80);
            mUsbView = null;
        }
    }

    /**
     * Records the previous scene, then sets the current scene to 3. If the current scene is
     * already 3, the last scene is written back unchanged so a repeated notification never records
     * 3 as the last scene. Example: current 1 gives last 1 and current 3; a second call keeps last
     * at 1.
     */
    private void updateNotificationScene() {
        if (VirtualLightManager.getInstance().getCurrentScene() == 3) {
            VirtualLightManager.getInstance().setLastScene("notificationComing1", VirtualLightManager.getInstance().getLastScene());
        } else {
            VirtualLightManager.getInstance().setLastScene("notificationComing2", VirtualLightManager.getInstance().getCurrentScene());
        }
        VirtualLightManager.getInstance().setCurrentScene("notificationComing", 3);
    }

    /**
     * Safe to call repeatedly; the thread is started before the handler is built because
     * ServiceHandler needs the thread's looper.
     */
    final void startHandlerThread() {
        if (mHandlerThread == null) {
            GbaLog.debug(TAG, "start mHandlerThread");
            mHandlerThread = new HandlerThread("drawing_service_thread");
            mHandlerThread.start();
        }
        if (mThreadHandler == null) {
            GbaLog.debug(TAG, "start mThreadHandler");
            mThreadHandler = new ServiceHandler(this, mHandlerThread.getLooper());
        }
    }

    /**
     * Re-arms the idle timer with the current timeout, drops pending -99 and 7 messages, makes
     * sure the scene listener exists, and moves the scene to the notification scene before asking
     * VirtualLightManager to show content, request delayed doze and force the display on.
     */
    static void startVirtualNotification(DrawingService service) {
        service.scheduleScreenOffTimeout(3);
        service.mainHandler.removeMessages(-99);
        service.mainHandler.removeMessages(7);
        service.registerVirtualUpdateSceneCallback();
        service.updateNotificationScene();
        VirtualLightManager.getInstance().notifyContentState("notificationComing1", true);
        VirtualLightManager.getInstance().requestDozeDelayed();
        VirtualLightManager.getInstance().setForceDisplayStateOn(true, "virtual_lightnotificationComing1", true);
    }

    @SuppressLint("SecDev_Intent_01")
    final void registerVirtualUpdateSceneCallback() {
        if (virtualUpdateSceneCallback == null) {
            GbaLog.debug(TAG, "virtualUpdateSceneCallback== null");
            virtualUpdateSceneCallback = new SceneUpdateCallback(this);
            VirtualLightManager.getInstance().setSceneListener(virtualUpdateSceneCallback);
        }
    }

    /**
     * Resets the incoming counters, drops pending -8 messages and ends the incoming drawing before
     * stopping the light. When the scene left afterwards is not 1, stop-and-recovery runs with no
     * delay.
     */
    static void stopIncomingAnimation(DrawingService drawingService) {
        Objects.requireNonNull(drawingService);
        GbaLog.debug(TAG, "VIRTUAL_STOP_INCALL_ANIMATION");
        drawingService.incomingState = 0;
        drawingService.incomingCount = 0;
        drawingService.mainHandler.removeMessages(-8);
        IncomingSceneDrawing.getInstance().incomingEnd();
        VirtualLightManager.getInstance().stopVirtualLight("DrawingService$incomingEnd", true);
        GbaLog.info(TAG, "incomingEnd->current scene: " + VirtualLightManager.getInstance().getCurrentScene() + ", last scene: " + VirtualLightManager.getInstance().getLastScene());
        if (VirtualLightManager.getInstance().getCurrentScene() != 1) {
            VirtualLightManager.getInstance().delayStopLightAndRecovery("DrawingService$incomingEnd", 0);
        }
    }

    /**
     * The service stays alive only when a gesture view exists, the gesture flag is set and the top
     * package matches the compared name; then the idle timer is re-armed in mode 1. Otherwise the
     * service stops itself, which runs onDestroy.
     */
    static void stopIfIdle(DrawingService drawingService) {
        if (drawingService.mGestureView != null) {
            String mCurrentProcess = VivoUtils.getTopPackageName(drawingService);
            if (drawingService.isGestureViewAdded
                    && mCurrentProcess.equals("com.evmerel.launcher2")) {
                drawingService.scheduleScreenOffTimeout(1);
            } else {
                GbaLog.debug(TAG, "stop STOP_SELF_AFTER_SOME_MIN drawingService");
                drawingService.stopService(new Intent(drawingService.mContext, DrawingService.class));
            }
        } else {
            GbaLog.debug(TAG, "stop STOP_SELF_AFTER_SOME_MIN drawingService");
            drawingService.stopService(new Intent(drawingService.mContext, DrawingService.class));
        }
    }

    /**
     * isGestureViewAdded is set before the attempt and stays true even if the add fails. If the
     * input monitor registration throws, a fresh FtInputMonitorUtil is built and registration is
     * retried once; a second failure goes to the outer catch. The screen on/off receiver is
     * registered, if none is registered yet, only when a new view is built, after the try, so it
     * is registered even when the window add failed.
     */
    @SuppressLint("SecDev_Quality_DR_8")
    public void addGestureView() {
        GbaLog.info(TAG, "addGestureView");
        isGestureViewAdded = true;
        if (mGestureView == null) {
            GbaLog.info(TAG, "really addGestureView");
            try {
                mGestureView = new GestureView(mContext);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE//加上这个会导致拿不到焦点,拿不到touch事件,如果touch事件原封不动交给下一个dispatch,导致点击无效，触控也不会生效
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                params.format = PixelFormat.TRANSLUCENT;
                params.type = ReflectHelper.getIntField(WindowManager.LayoutParams.class, "TYPE_SECURE_SYSTEM_OVERLAY", ReflectHelper.getIntField(WindowManager.LayoutParams.class, "TYPE_SCREENSHOT", WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG));
                params.setTitle("GestureView");
                GbaLog.info(TAG, "registerInputMoniter");
                try {
                    // The proxy is set on the view before the view is registered with the input
                    // monitor.
                    mGestureView.setGestureViewMonitorInputListener(new DrawingCallbackProxy(this));
                    inputMonitorUtil.registerInputMoniter(mGestureView);
                } catch (Exception e) {
                    // The old monitor instance is dropped and a new one is built from mContext for
                    // the single retry.
                    inputMonitorUtil = null;
                    inputMonitorUtil = new FtInputMonitorUtil(mContext);
                    inputMonitorUtil.registerInputMoniter(mGestureView);
                    GbaLog.warn(TAG, "InputMonitor register is error : " + e.getMessage());
                }
                // init and loadStyle run before addView, so the view is configured before it is
                // first attached.
                mGestureView.init();
                mGestureView.loadStyle();
                WindowManager mWindowManagerForDisplay = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                mWindowManagerForDisplay.addView(mGestureView, params);
            } catch (Exception e) {
                GbaLog.errorDetailed(TAG, "addGestureView is error : ", e);
                // Cleared on failure so the next call rebuilds the view instead of only
                // invalidating it.
                mGestureView = null;
                LightEffectUtils.reportWarning("10118_1", "10118_1_2");
            }
            if (screenReceiver == null) {
                final IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
                screenReceiver = new AppBroadcastReceiver(this, 0);
                LightEffectUtils.registerReceiverCompat(mContext, screenReceiver, intentFilter);
            }
        } else {
            // An existing view is only redrawn; no second window or receiver is added.
            mGestureView.invalidate();
        }
    }

    /**
     * Reads the static PRIVATE_FLAG_IS_ROUNDED_CORNERS_OVERLAY by reflection, the argument to
     * getInt being ignored for a static field, with -1 meaning not found. When found, the flag is
     * ORed into privateFlags, e.g. 0b0100 with a flag of 0b0001 becomes 0b0101. The same object is
     * returned, changed in place.
     */
    public WindowManager.LayoutParams addRoundCornerFlag(WindowManager.LayoutParams layoutParams) {
        int isRoundCornerOverlayFlag = -1;
        try {
            Field field = WindowManager.LayoutParams.class.getField("PRIVATE_FLAG_IS_ROUNDED_CORNERS_OVERLAY");
            isRoundCornerOverlayFlag = field.getInt(field);
        } catch (Exception e) {
            GbaLog.error(TAG, "getIsRoundCornerOverlayFlag error" + e.getMessage());
        }

        if (isRoundCornerOverlayFlag == -1) {
            return layoutParams;
        } else {
            try {
                Field field = WindowManager.LayoutParams.class.getField("privateFlags");
                field.setAccessible(true);
                int privateFlags = field.getInt(layoutParams);
                privateFlags = privateFlags | isRoundCornerOverlayFlag;
                field.set(layoutParams, privateFlags);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                GbaLog.error(TAG, "addRoundCornersPrivateFlag error: " + e.getMessage());
            }
        }
        return layoutParams;
    }

    /**
     * Reports code 2; the broadcast fallback covers a null interface or a RemoteException, while
     * any other exception from the call reaches the caller.
     */
    public void notifyEffectEnd() {
        if (iDrawingInterface != null) {
            try {
                iDrawingInterface.updateProtectInfo(2, null);
            } catch (RemoteException e) {
                Intent mIntent = new Intent();
                mIntent.setAction("com.vivo.globalanimation.receiver.EFFECT_ANIMATION_END");
                mContext.sendBroadcast(mIntent);
                GbaLog.errorDetailed(TAG, "notifyEvent", e);
            }
        } else {
            Intent mIntent = new Intent();
            mIntent.setAction("com.vivo.globalanimation.receiver.EFFECT_ANIMATION_END");
            mContext.sendBroadcast(mIntent);
        }
    }

    /**
     * Reports with code -6 and fromType as a string map value; the broadcast fallback carries the
     * same value as an int extra, and it is used for a null interface or any exception.
     */
    public void notifyLightFfmpState(int fromType) {
        if (iDrawingInterface != null) {
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("fromType", String.valueOf(fromType));
                iDrawingInterface.updateProtectInfo(-6, map);
            } catch (Exception e) {
                GbaLog.errorDetailed(TAG, "notifyEvent", e);
                Intent mIntent = new Intent();
                mIntent.putExtra("fromType", fromType);
                mIntent.setAction("com.vivo.globalanimation.receiver.LIGHT_FFMP_STATE");
                mContext.sendBroadcast(mIntent);
            }
        } else {
            GbaLog.debug(TAG, "notifyEvent null");
            Intent mIntent = new Intent();
            mIntent.putExtra("fromType", fromType);
            mIntent.setAction("com.vivo.globalanimation.receiver.LIGHT_FFMP_STATE");
            mContext.sendBroadcast(mIntent);
        }
    }

    /**
     * Releases the view, removes its window and unregisters the input monitor before clearing the
     * field, so any failure leaves mGestureView set and reports a warning. The screen receiver is
     * removed in its own try, so it is unregistered even when the view removal fails.
     */
    public void removeGestureView() {
        GbaLog.debug(TAG, "removeGestureView");
        if (mGestureView != null) {
            try {
                GbaLog.info(TAG, "really removeGestureView");
                Objects.requireNonNull(mGestureView);
                mGestureView.release();
                WindowManager mWindowManagerForDisplay = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                mWindowManagerForDisplay.removeViewImmediate(mGestureView);
                WindowManagerGlobal.getInstance().trimMemory(80);

                GbaLog.info(TAG, "unRegisterInputMoniter");
                inputMonitorUtil.unRegisterInputMoniter();
                mGestureView = null;
            } catch (Exception e) {
                GbaLog.errorDetailed(TAG, "removeGestureView", e);
                LightEffectUtils.reportWarning("10118_1", "10118_1_3");
            }
        }
        try {
            if (screenReceiver != null) {
                mContext.unregisterReceiver(screenReceiver);
                screenReceiver = null;
            }
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "unregisterReceiver", e);
        }
    }

    /**
     * Config.SettingLightEffectBean is an inner class, so a Config instance is created only to
     * build it; the three copied values replace the global setting in AnimationConstants.config,
     * and a null argument leaves that setting unchanged.
     */
    public void applySettingLightEffect(SettingLightEffectBeanToServiceBean settingLightEffectBeanToService) {
        if (settingLightEffectBeanToService != null) {
            GbaLog.debug(TAG, " set lightEffectBean ");
            Config.SettingLightEffectBean SettingLightEffectBean = new Config().new SettingLightEffectBean();
            SettingLightEffectBean.setScreenBottomCorner(settingLightEffectBeanToService.getScreenBottomCorner());
            SettingLightEffectBean.setScreenTopCorner(settingLightEffectBeanToService.getScreenTopCorner());
            SettingLightEffectBean.setAnimationsLightEffect(settingLightEffectBeanToService.getAnimationsLightEffect());
            AnimationConstants.config.setSettingLightEffect(SettingLightEffectBean);
        } else {
            GbaLog.debug(TAG, " lightEffectBean ==NULL");
        }
    }

    /**
     * Reports code 13; here any exception, like a null interface, leads to the broadcast.
     */
    public void notifyIncallFlagState() {
        if (iDrawingInterface != null) {
            try {
                iDrawingInterface.updateProtectInfo(13, null);
            } catch (Exception e) {
                GbaLog.errorDetailed(TAG, "notifyEvent", e);
                Intent mIntent = new Intent();
                mIntent.setAction("com.vivo.globalanimation.receiver.EFFECT_ANIMATION_UPDATE_ISINCALL_FLAG_STATE");
                mContext.sendBroadcast(mIntent);
            }
        } else {
            GbaLog.debug(TAG, "notifyEvent null");
            Intent mIntent = new Intent();
            mIntent.setAction("com.vivo.globalanimation.receiver.EFFECT_ANIMATION_UPDATE_ISINCALL_FLAG_STATE");
            mContext.sendBroadcast(mIntent);
        }
    }

    /**
     * Reports code -2; only a RemoteException or a null interface falls back to the broadcast.
     */
    public void notifyUsbRemoved() {
        if (iDrawingInterface != null) {
            try {
                iDrawingInterface.updateProtectInfo(-2, null);
            } catch (RemoteException e) {
                Intent mIntent = new Intent();
                mIntent.setAction("com.vivo.globalanimation.receiver.USB_REMOVE_LIVE");
                mContext.sendBroadcast(mIntent);
                GbaLog.errorDetailed(TAG, "notifyEvent", e);
            }
        } else {
            Intent mIntent = new Intent();
            mIntent.setAction("com.vivo.globalanimation.receiver.USB_REMOVE_LIVE");
            mContext.sendBroadcast(mIntent);
        }
    }

    /**
     * Registers the SyriToDrawing singleton as the visualizer's audio callback and activates it
     * before enabling audio, then installs the light and scene listeners once each. Code 15 is
     * reported only when the instance flag musicPlaying is already true, and a failure or a null
     * interface is only logged, with no broadcast.
     */
    public void startMusicPlayback() {
        final VisualizerAudioManager audioManager = VisualizerAudioManager.getInstance();
        final SyriToDrawing drawing = SyriToDrawing.getInstance();
        Objects.requireNonNull(drawing);
        audioManager.registerAudioCallback(drawing);
        drawing.setActive(true);
        audioManager.setEnabled("DrawingService$onStartCommand", true);
        isMusicPlaying = true;
        addMusicPlayCallbackListener();
        if (mCallStateListener == null) {
            mCallStateListener = new AnimationCallback(this);
            SyriToDrawing.getInstance().setListener(mCallStateListener);
        }
        SyriToDrawing.getInstance().updateScreenState();
        if (musicPlaying) {
            if (iDrawingInterface != null) {
                try {
                    iDrawingInterface.updateProtectInfo(15, null);
                } catch (RemoteException e) {
                    GbaLog.errorDetailed(TAG, "is musicplaying  notifyEvent", e);
                }
            } else {
                GbaLog.debug(TAG, "is musicplaying notifyEvent null");
            }
        }
    }

    /**
     * Same sequence as the default notify branch in onStartCommand: record the scene, stop any
     * running light, force the display on, then start the notification animation for 2000 ms and
     * schedule stop-and-recovery after the same 2000 ms.
     */
    public void startNotificationComing() {
        updateNotificationScene();
        VirtualLightManager.getInstance().stopVirtualLight("notificationComing", true);
        VirtualLightManager.getInstance().notifyContentState("notificationComing2", true);
        VirtualLightManager.getInstance().setForceDisplayStateOn(true, "virtual_lightnotificationComing2", true);
        GbaLog.debug(TAG, "notificationComing->start light");
        VirtualLightManager.getInstance().startVirtualLight(MUSIC_PLAY_INITIAL_INTERVAL_MS, SettingsUtils.getNotificationAnimation(mContext), true);
        VirtualLightManager.getInstance().delayStopLightAndRecovery("notificationComing", MUSIC_PLAY_INITIAL_INTERVAL_MS);
    }

    /**
     * A null or empty id skips starting the light, and a non-numeric id is logged and skipped too.
     * In every case, stop-and-recovery is still scheduled after 2000 ms and message -5 is posted
     * after 2000 ms.
     */
    public void virtualNotifyDoze(String str) {
        VirtualLightManager.getInstance().notifyContentState("DrawingService$onDisplayChanged2", true);
        GbaLog.info(TAG, "virtualNotifyDoze -> animationId:" + str);
        addMusicPlayCallbackListener();
        if (!TextUtils.isEmpty(str)) {
            try {
                int mAnimationId = Integer.parseInt(str);
                VirtualLightManager.getInstance().startVirtualLight(MUSIC_PLAY_INITIAL_INTERVAL_MS, mAnimationId, true);
            } catch (Exception e) {
                GbaLog.errorDetailed(TAG, "parseInt animationId error!", e);
            }
        }
        VirtualLightManager.getInstance().delayStopLightAndRecovery("DrawingService$onDisplayChanged2", MUSIC_PLAY_INITIAL_INTERVAL_MS);
        mainHandler.sendEmptyMessageDelayed(-5, 2000L);
    }

    /**
     * Reports code -1; only a RemoteException or a null interface falls back to the broadcast.
     */
    public void notifyVirtualNotifyStop() {
        if (iDrawingInterface != null) {
            try {
                iDrawingInterface.updateProtectInfo(-1, null);
            } catch (RemoteException e) {
                Intent mIntent = new Intent();
                mIntent.setAction("com.vivo.globalanimation.receiver.VIRTUAL_NOTIFY_STOP");
                mContext.sendBroadcast(mIntent);
                GbaLog.errorDetailed(TAG, "notifyEvent", e);
            }
        } else {
            Intent mIntent = new Intent();
            mIntent.setAction("com.vivo.globalanimation.receiver.VIRTUAL_NOTIFY_STOP");
            mContext.sendBroadcast(mIntent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * mContext is set first because every later step here uses it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        GbaLog.info(TAG, "onCreate");

        inputMonitorUtil = new FtInputMonitorUtil(mContext);
        mDisplayManager = (DisplayManager) this.getSystemService(Context.DISPLAY_SERVICE);
        bindService(new Intent(this, CommunicationService.class), mConnection,
                Context.BIND_AUTO_CREATE);

        // Listens for the music playing state action for the life of the service.
        musicPlayReceiver = new ServiceReceiver(this, null);
        IntentFilter filter = new IntentFilter();
        filter.addAction(
                "com.vivo.globalanimation.receiver.UpdateMusicPlayingState");
        LightEffectUtils.registerReceiverCompat(mContext, musicPlayReceiver, filter);

        // Mode 3 arms the idle timer with the initial 120000 ms, so a service that receives no
        // work stops after that delay, by way of whatever handles -100.
        scheduleScreenOffTimeout(3);
    }

    /**
     * isDestroying is set before the views are removed so removeEffectView skips its warning. Each
     * view and listener is torn down before the handlers and the executor. killProcess ends the
     * process before super.onDestroy is reached, unless an exception jumps to the catch first, in
     * which case super.onDestroy runs and the process stays alive.
     */
    @Override
    public void onDestroy() {
        try {
            GbaLog.info(TAG, "DrawingService onDestroy");
            isDestroying = true;
            removeEffectView();
            removeGestureView();
            removeUsbView();
            removeEmptyView();
            VirtualLightManager.getInstance().stopVirtualLight("DrawingService$onDestroy", true);
            if (mHandlerThread != null) {
                // The thread is quit before its handler's queue is cleared; both fields are nulled
                // so startHandlerThread would build fresh ones.
                mHandlerThread.quit();
                mHandlerThread = null;
            }
            if (mThreadHandler != null) {
                mThreadHandler.removeCallbacksAndMessages(null);
                mThreadHandler = null;
            }
            VirtualLightManager.getInstance().notifyContentState("DrawingService$onDestroy", false);
            VirtualLightManager.getInstance().setCallback(null);
            VirtualLightManager.getInstance().setSceneListener(null);
            SyriToDrawing.getInstance().setListener(null);
            if (mCallStateListener != null) {
                mCallStateListener = null;
            }
            if (musicPlayCallbackListener != null) {
                musicPlayCallbackListener = null;
            }
            if (virtualUpdateSceneCallback != null) {
                virtualUpdateSceneCallback = null;
            }
            musicPlaying = false;
            if (musicPlayReceiver != null) {
                // The field is not cleared, so this path assumes onDestroy runs once.
                this.mContext.unregisterReceiver(this.musicPlayReceiver);
            }
            this.unbindService(this.mConnection);
            try {
                if (iDrawingInterface != null) {
                    iDrawingInterface.unregisterCallback(drawingListener);
                }
            } catch (RemoteException e) {
                GbaLog.errorDetailed(TAG, "registerListener", e);
            }
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
                // Queued messages are dropped before the field is nulled, so no pending timer or
                // command fires during teardown.
                mainHandler = null;
            }
            if (!executorService.isShutdown()) {
                executorService.shutdownNow();
            }
            executorService = null;
            GbaLog.debug(TAG, "drawing process start kill!");
            android.os.Process.killProcess(android.os.Process.myPid());

        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "onDestroy", e);
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        GbaLog.info(TAG, "onLowMemory");
        super.onLowMemory();
    }

    /**
     * Dispatches on the "animationType" extra. A bundle without that key reads as 0 from
     * Bundle.getInt, so a missing "isAddView" then throws on null. That exception, like any parse
     * failure, is caught below and reported with the "10118_9_2" warning. A null intent or one
     * without extras only re-arms the idle timer and reports a warning.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && intent.getExtras() != null) {
                Bundle extras = intent.getExtras();
                int animationType = extras.getInt("animationType");
                GbaLog.info(TAG, "onStartCommand animationType:" + animationType);
                if (animationType == 0) {
                    if (extras.getString("isAddView").equals("true")) {
                        // The gesture path starts the background handler thread before adding the
                        // view.
                        foregroundPackage = VivoUtils.getDeviceModel();
                        startHandlerThread();
                        addGestureView();
                    } else {
                        removeGestureView();
                    }
                } else if (animationType == 1) {
                    if (extras.getString("isAddView").equals("true")) {
                        mainHandler.sendEmptyMessage(2);
                    } else {
                        mainHandler.sendEmptyMessage(-2);
                    }
                } else if (animationType == 2) {
                    // These fields are replaced on every type 2 command, even when the action
                    // below is empty or unknown.
                    effectInfoToServiceBean = extras.getParcelable("effectInfoToServiceBean");
                    lightEffectBean = effectInfoToServiceBean == null ? null : effectInfoToServiceBean.getLightEffectBean();
                    settingLightEffectBeanToServiceBean = effectInfoToServiceBean == null ? null : effectInfoToServiceBean.getLightEffectBeanToServiceBean();
                    String mEffectViewAction = extras.getString("effectViewAction");
                    if (!TextUtils.isEmpty(mEffectViewAction)) {
                        // A non-numeric action throws NumberFormatException into the outer catch;
                        // ids outside 0 to 3 are ignored.
                        int mAnimationId = Integer.parseInt(mEffectViewAction);
                        switch (mAnimationId) {
                            case 0:
                                mainHandler.removeMessages(17);
                                mainHandler.sendEmptyMessage(-3);
                                break;
                            case 1:
                                applySettingLightEffect(settingLightEffectBeanToServiceBean);
                                String mEffectViewActionType = extras.getString("effectViewActionType");
                                GbaLog.debug(" effectViewActionType ",mEffectViewActionType);
                                // Action types 1 and 2 add the empty window and force the bean to
                                // mode 0 before posting 16 or 18; a missing or other type posts 3
                                // with the bean left as sent.
                                if (!TextUtils.isEmpty(mEffectViewActionType) && Integer.parseInt(mEffectViewActionType) == 1) {
                                    addEmptyView();
                                    if (lightEffectBean != null) {
                                        lightEffectBean.setMode(0);
                                    }
                                    mainHandler.sendEmptyMessage(16);
                                } else if (!TextUtils.isEmpty(mEffectViewActionType) && Integer.parseInt(mEffectViewActionType) == 2) {
                                    addEmptyView();
                                    if (lightEffectBean != null) {
                                        lightEffectBean.setMode(0);
                                    }
                                    mainHandler.sendEmptyMessage(18);
                                } else {
                                    mainHandler.sendEmptyMessage(3);
                                }
                                break;
                            case 2:
                                mainHandler.sendEmptyMessage(-30);
                                break;
                            case 3:
                                mainHandler.sendEmptyMessage(-31);
                                break;
                        }
                    }
                } else if (animationType == 6) {
                    Message mMessage = new Message();
                    if (intent.hasExtra("currentScreenState")) {
                        GbaLog.info(TAG, "得到currentScreenState" + intent.getStringExtra("currentScreenState"));
                        // arg1 carries the parsed screen state, or -10000 when the extra is
                        // absent.
                        mMessage.arg1 = Integer.parseInt(intent.getStringExtra("currentScreenState"));
                    } else {
                        mMessage.arg1 = -10000;
                    }
                    mMessage.what = 10;
                    mainHandler.sendMessage(mMessage);
                    if (intent.hasExtra("currentTime")) {
                        long mCurrentTime = Long.parseLong(intent.getStringExtra("currentTime"));
                        // A command that arrives more than 3000 ms after its "currentTime" stamp
                        // reports a warning, e.g. a stamp 3500 ms old; the message has already
                        // been posted by then.
                        if ((System.currentTimeMillis() - mCurrentTime) > 3000) {
                            LightEffectUtils.reportWarning("10118_9", "10118_9_3");
                        }
                    }
                } else if (animationType == 5) {
                    // A missing "inCallType" makes Integer.parseInt throw NumberFormatException,
                    // which the outer catch reports.
                    int mInCallType = Integer.parseInt(intent.getStringExtra("inCallType"));
                    if (mInCallType == 7) {
                        addEmptyView();
                        if (intent.hasExtra("mIsInfraredOcclusion")) {
                            isInfraredOcclusion = Boolean.parseBoolean(intent.getStringExtra("mIsInfraredOcclusion"));
                        }
                        Message mMessage = new Message();
                        mMessage.what = 9;
                        // Unlike type 6, the screen state is passed unparsed as the message
                        // object.
                        mMessage.obj = intent.getStringExtra("currentScreenState");
                        mainHandler.sendMessage(mMessage);
                    } else if (mInCallType == 8) {
                        mainHandler.sendEmptyMessage(-8);
                    } else if (mInCallType == 15) {
                        mainHandler.sendEmptyMessage(15);
                    } else {
                        // Every in-call type other than 7, 8 and 15 adds the empty window, updates
                        // the occlusion flag and posts 8.
                        addEmptyView();
                        if (intent.hasExtra("mIsInfraredOcclusion")) {
                            isInfraredOcclusion = Boolean.parseBoolean(intent.getStringExtra("mIsInfraredOcclusion"));
                        }
                        mainHandler.sendEmptyMessage(8);
                    }
                } else if (animationType == 4) {
                    if (intent.hasExtra("notifyType")) {
                        String mStringNotifyType = intent.getStringExtra("notifyType");
                        // The scene listener is installed before any notify branch runs.
                        registerVirtualUpdateSceneCallback();
                        int mNotifyType = Integer.parseInt(mStringNotifyType);
                        if (mNotifyType == -1) {
                            // Removal (-1) stops the light only while the notification scene, 3,
                            // is current.
                            if (VirtualLightManager.getInstance().getCurrentScene() == 3) {
                                VirtualLightManager.getInstance().delayStopLightAndRecovery("DrawingService$notificationMoved", 0);
                            }
                        } else if (mNotifyType == -2) {
                            mainHandler.sendEmptyMessage(-101);
                            GbaLog.debug(TAG, "getCurrentScene()   :" + VirtualLightManager.getInstance().getCurrentScene());
                        } else if (mNotifyType == 2) {
                            virtualNotifyDoze(intent.getStringExtra("animationId"));
                        } else {
                            if (VirtualLightManager.getInstance().getCurrentScene() == 3) {
                                VirtualLightManager.getInstance().setLastScene("notificationComing1", VirtualLightManager.getInstance().getLastScene());
                            } else {
                                VirtualLightManager.getInstance().setLastScene("notificationComing2", VirtualLightManager.getInstance().getCurrentScene());
                            }
                            VirtualLightManager.getInstance().setCurrentScene("notificationComing", 3);
                            VirtualLightManager.getInstance().stopVirtualLight("notificationComing", true);
                            VirtualLightManager.getInstance().notifyContentState("notificationComing2", true);
                            VirtualLightManager.getInstance().setForceDisplayStateOn(true, "virtual_lightnotificationComing2", true);
                            GbaLog.debug(TAG, "notificationComing->start light");
                            VirtualLightManager.getInstance().startVirtualLight(MUSIC_PLAY_INITIAL_INTERVAL_MS, SettingsUtils.getNotificationAnimation(mContext), true);
                            VirtualLightManager.getInstance().delayStopLightAndRecovery("notificationComing", MUSIC_PLAY_INITIAL_INTERVAL_MS);
                        }
                    }
                } else if (animationType == 9) {
                    if (intent.hasExtra("isMusicPlaying")) {
                        isMusicPlaying = Boolean.parseBoolean(intent.getStringExtra("isMusicPlaying"));
                        GbaLog.info(TAG, "主进程开始播音乐了" + isMusicPlaying);
                    }
                } else if (animationType == 10) {
                    // Same steps as startVirtualNotification, without the idle timer, message
                    // removal and listener registration.
                    updateNotificationScene();
                    VirtualLightManager.getInstance().notifyContentState("notificationComing1", true);
                    VirtualLightManager.getInstance().requestDozeDelayed();
                    VirtualLightManager.getInstance().setForceDisplayStateOn(true, "virtual_lightnotificationComing1", true);
                } else if (animationType == 12 && intent.hasExtra("mIsInfraredOcclusion")) {
                    GbaLog.debug(TAG, " update mIsInfraredOcclusion ");
                    isInfraredOcclusion = Boolean.parseBoolean(intent.getStringExtra("mIsInfraredOcclusion"));
                }
            } else {
                scheduleScreenOffTimeout(3);
                GbaLog.info(TAG, "onStartCommand intent null");
                LightEffectUtils.reportWarning("10118_9", "10118_9_1");
            }
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "Intent getExtras error!", e);
            LightEffectUtils.reportWarning("10118_9", "10118_9_2");
        }
        // The superclass call runs for its side effects; its result is discarded for
        // START_NOT_STICKY, so the system does not recreate the service after a kill unless start
        // requests are pending.
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        GbaLog.info(TAG, " onTrimMemory = " + level);
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                GbaLog.debug(TAG, "TRIM_MEMORY_RUNNING_CRITICAL");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                GbaLog.debug(TAG, "TRIM_MEMORY_RUNNING_LOW");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                GbaLog.debug(TAG, "TRIM_MEMORY_RUNNING_MODERATE");
                break;
        }
    }

}
