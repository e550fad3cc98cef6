// Stand-in for the maker's vivo.util.FtInputMonitorUtil: hands the screen's input events to the registered view
// (a MonitorInputListener) through the platform gesture monitor, or the view's own touch events where no monitor is granted.
package vivo.util;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.InputEvent;
import android.view.InputEventReceiver;
import android.view.InputMonitor;
import android.view.MotionEvent;
import android.view.View;

public class FtInputMonitorUtil {
    public interface MonitorInputListener {
        boolean onInputEvent(InputEvent event);
    }

    private final Context context;
    private View view;
    private InputMonitor monitor;
    private InputEventReceiver receiver;

    public FtInputMonitorUtil(Context context) {
        this.context = context;
    }

    public void registerInputMoniter(View view) {
        if (!(view instanceof MonitorInputListener)) {
            throw new IllegalArgumentException("view must implement MonitorInputListener");
        }
        unRegisterInputMoniter();
        this.view = view;
        MonitorInputListener listener = (MonitorInputListener) view;
        try {
            InputManager inputManager = context.getSystemService(InputManager.class);
            Display display = view.getDisplay();
            monitor = inputManager.monitorGestureInput("GlobalAnimation",
                    display != null ? display.getDisplayId() : Display.DEFAULT_DISPLAY);
            receiver = new InputEventReceiver(monitor.getInputChannel(), Looper.getMainLooper()) {
                @Override
                public void onInputEvent(InputEvent event) {
                    listener.onInputEvent(event);
                    finishInputEvent(event, false);
                }
            };
        } catch (RuntimeException e) {
            Log.w("FtInputMonitorUtil", "no gesture monitor, using the view's touch events: " + e);
            monitor = null;
            view.setOnTouchListener((v, event) -> {
                // The monitor sees every event of the gesture in screen coordinates.
                MotionEvent screenEvent = MotionEvent.obtain(event);
                screenEvent.offsetLocation(event.getRawX() - event.getX(), event.getRawY() - event.getY());
                listener.onInputEvent(screenEvent);
                screenEvent.recycle();
                return true;
            });
        }
    }

    public void unRegisterInputMoniter() {
        if (receiver != null) {
            receiver.dispose();
            receiver = null;
        }
        if (monitor != null) {
            monitor.dispose();
            monitor = null;
        }
        if (view != null) {
            view.setOnTouchListener(null);
            view = null;
        }
    }
}
