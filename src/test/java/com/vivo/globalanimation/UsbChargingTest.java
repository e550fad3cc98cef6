package com.vivo.globalanimation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;

import animation.AnimationConstants;
import app.animation.SettingsUtils;

import com.vivo.globalanimation.widget.UsbView;
import com.vivo.sps.SpsRmsStandIn;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Plugging in shows the set style's charging frames in an overlay that goes away at their end. */
@RunWith(RobolectricTestRunner.class)
public class UsbChargingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static UsbView overlay() {
        Context context = RuntimeEnvironment.getApplication();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view instanceof UsbView) {
                return (UsbView) view;
            }
        }
        return null;
    }

    @Test
    public void plugInPlaysTheSetStyleFramesThenRemovesTheOverlay() throws Exception {
        SpsRmsStandIn.register();
        SettingsUtils.setUsbStyle(app, 3001);
        Robolectric.setupService(GlobalAnimationService.class);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        ShadowLooper.idleMainLooper();
        // The host starts the drawing service the main side asked for.
        Intent start = shadowOf(app).getNextStartedService();
        while (!DrawingService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(DrawingService.class, start).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        UsbView view = overlay();
        assertNotNull(view);
        assertArrayEquals(AnimationConstants.effectIdsSecondary, (int[]) field(field(view, "animDrawable"), "frameid"));

        // The display draws the window once a frame; style 3001 has 31 frames at 34 ms.
        Canvas screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 31; frame++) {
            assertNotNull(overlay());
            ShadowLooper.idleMainLooper(34, TimeUnit.MILLISECONDS);
            view.draw(screen);
        }
        ShadowLooper.idleMainLooper();
        assertNull(overlay());
    }
}
