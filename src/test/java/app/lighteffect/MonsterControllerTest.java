/*
 * Checks that the global animation service reacts to the power_save_type setting. Type 5 is
 * expected to add a MonsterView window overlay that is gone once its frames have played, and type
 * 2 adds none. Before each test, the ROM version property is pinned and the service is set up.
 * setPowerSaveType writes the setting and drains the main looper before the overlay is looked up.
 */
package app.lighteffect;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import com.vivo.globalanimation.GlobalAnimationService;
import com.vivo.globalanimation.widget.MonsterView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Power-save type 5 plays the monster frames once in an overlay, removed at their end. */
@RunWith(RobolectricTestRunner.class)
public class MonsterControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The host: a ROM 11 device.
        ShadowSystemProperties.override("ro.vivo.rom.version", "rom_11.0");
        // The service is set up after the property override, so the override is already in place
        // while it is created.
        Robolectric.setupService(GlobalAnimationService.class);
    }

    private void setPowerSaveType(int type) {
        Settings.System.putInt(app.getContentResolver(), "power_save_type", type);
        // Idling lets anything that writing the setting posted to the main looper run before the
        // caller looks for the overlay.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first MonsterView among the views added to the app's window manager, or null if
     * there is none.
     */
    private static MonsterView overlay() {
        Context context = RuntimeEnvironment.getApplication();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view instanceof MonsterView) {
                return (MonsterView) view;
            }
        }
        return null;
    }

    @Test
    public void powerSaveType5PlaysTheMonsterFramesOnceThenRemovesTheOverlay() {
        setPowerSaveType(5);
        MonsterView view = overlay();
        // The display draws the window once a frame: 19 frames at 33 ms.
        Canvas screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // Nineteen steps of 33 ms advance 627 ms of main-looper time; the overlay must still be
        // present at the start of every step.
        for (int frame = 0; frame < 19; frame++) {
            assertNotNull(overlay());
            ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
            view.draw(screen);
        }
        // Running what is still queued lets the end of the frames take the overlay away.
        ShadowLooper.idleMainLooper();
        assertNull(overlay());
    }

    @Test
    public void anotherPowerSaveTypeAddsNoOverlay() {
        setPowerSaveType(2);
        assertNull(overlay());
    }
}
