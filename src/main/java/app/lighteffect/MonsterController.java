/*
 * Shows and hides a full-screen MonsterView overlay window and watches the power_save_type system
 * setting. The constructor registers a MonsterSettingsObserver on that setting. addView2 attaches
 * a new view, with its animation listener, only when none is showing, and removeView detaches,
 * recycles and drops it. Both run under one lock, so the view field changes as a unit. destroy
 * removes any view and unregisters the observer, after which the setting is no longer watched.
 */
package app.lighteffect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import animation.AnimationListener;
import app.animation.GbaLog;
import app.animation.ReflectHelper;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.widget.MonsterView;

public class MonsterController {
    /**
     * Guards monsterView so that concurrent add and remove calls cannot attach two views or remove
     * the same one twice.
     */
    private final Object lock = new Object();
    private MonsterView monsterView;

    Context context = GlobalAnimationApplication.getAppContext();
    MonsterHandler stateListener = new MonsterHandler(this);
    private AnimationListener viewListener = new MonsterAnimationCallback(this);
    private MonsterSettingsObserver powerSaveObserver;

    public MonsterController() {
        // The field starts null, so this registration runs once per instance.
        if (powerSaveObserver == null) {
            powerSaveObserver = new MonsterSettingsObserver(this);
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor("power_save_type"), false, powerSaveObserver);
        }
    }

    @SuppressLint({"SecDev_Quality_DR_8"})
    public void addView2() {
        GbaLog.info("MonsterControllerImpl", "addView");
        synchronized (lock) {
            if (monsterView == null) {
                monsterView = new MonsterView(context);
                monsterView.setAnimationListener(viewListener);
                // -1 and -1 are MATCH_PARENT for width and height, so the overlay spans the whole
                // window area.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-1, -1);
                layoutParams.flags = 150996792;
                layoutParams.layoutInDisplayCutoutMode = 1;
                layoutParams.format = -3;
                // Prefer the hidden window types when present, otherwise fall back to 2008
                layoutParams.type = ReflectHelper.getIntField(WindowManager.LayoutParams.class, "TYPE_VOICE_INTERACTION_STARTING",
                        ReflectHelper.getIntField(WindowManager.LayoutParams.class, "TYPE_SCREENSHOT", 2008));
                layoutParams.setTitle("MonsterView");
                WindowManager windowManager = (WindowManager) context.getSystemService("window");
                windowManager.addView(monsterView, layoutParams);
            }
        }
    }

    public void destroy() {
        GbaLog.info("MonsterControllerImpl", "onDestroy");
        removeView();
        if (powerSaveObserver != null) {
            context.getContentResolver().unregisterContentObserver(powerSaveObserver);
            powerSaveObserver = null;
        }
    }

    public void removeView() {
        GbaLog.info("MonsterControllerImpl", "removeView");
        synchronized (lock) {
            if (monsterView != null) {
                // The listener is cleared and the view recycled before the view leaves the window
                // manager. removeViewImmediate detaches it synchronously rather than on a later
                // frame.
                monsterView.clearAnimationListener();
                monsterView.recycle();
                WindowManager windowManager = (WindowManager) context.getSystemService("window");
                windowManager.removeViewImmediate(monsterView);
                WindowManagerGlobal.getInstance().trimMemory(80);
                // Clearing the field lets a later addView2 build a fresh view.
                monsterView = null;
            }
        }
    }

}
