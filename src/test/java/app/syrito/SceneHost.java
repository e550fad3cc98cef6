package app.syrito;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VivoDisplayStateManager;
import android.os.HandlerThread;
import android.view.Display;
import android.view.View;

import com.vivo.globalanimation.CommunicationService;
import com.vivo.globalanimation.DrawingService;
import com.vivo.globalanimation.GlobalAnimationService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import app.light.VisualizerAudioManager;

/** The host's part for the virtual-light scenes: a style-2 device with the screen dozing, two app processes. */
final class SceneHost {
    static final int DRAWING_PID = 4242;
    private static ServiceController<DrawingService> drawing;

    /** Starts the feature service, on the style-2 config the test class serves, with the given running processes. */
    static Application start(ActivityManager.RunningAppProcessInfo... processes) {
        Application app = RuntimeEnvironment.getApplication();
        drawing = null;
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("vivo_display_state",
                new VivoDisplayStateManager());
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>(Arrays.asList(processes));
        list.add(new ActivityManager.RunningAppProcessInfo("com.vivo.globalanimation:drawing", DRAWING_PID, null));
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(list);
        Intent bind = new Intent(app, CommunicationService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CommunicationService.class),
                Robolectric.buildService(CommunicationService.class, bind).create().get().onBind(bind));
        Robolectric.buildService(GlobalAnimationService.class).create();
        Display display = app.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        shadowOf(display).setState(Display.STATE_DOZE);
        ShadowLooper.idleMainLooper();
        // One JVM holds both processes: from here on, code asking for its own process is the drawing side.
        ShadowProcess.setPid(DRAWING_PID);
        return app;
    }

    /** Android runs each started DrawingService command in the :drawing process, on one service instance. */
    static void runDrawing(Application app) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (DrawingService.class.getName().equals(intent.getComponent().getClassName())) {
                if (drawing == null) {
                    drawing = Robolectric.buildService(DrawingService.class, intent).create();
                }
                drawing.withIntent(intent).startCommand(0, 1);
            }
        }
        Thread.sleep(100); // the drawing side registers its callback binder on a worker thread
        ShadowLooper.idleMainLooper();
    }

    /** The host's audio: one waveform frame from the visualizer the drawing side opened. */
    static void capture() throws Exception {
        Field field = VisualizerAudioManager.class.getDeclaredField("visualizer");
        field.setAccessible(true);
        ((ShadowVisualizer) Shadow.extract(field.get(VisualizerAudioManager.getInstance()))).triggerDataCapture();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && thread.getName().endsWith("-thread")) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    static List<View> overlays(Application app) {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }
}
