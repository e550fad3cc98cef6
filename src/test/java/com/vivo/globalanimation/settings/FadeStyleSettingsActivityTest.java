/*
 * Drives the fade style page under Robolectric. Clicking the third style and Confirm must store
 * 4001 in the system setting. The preview must first load the chosen style's on frames (bounceIds)
 * and, after 14 drawn frames and a pause, switch to its off frames (fadeIds). The preview's frame
 * list is read by reflection through a helper that reaches private fields.
 */
package com.vivo.globalanimation.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;

import animation.AnimationConstants;

import com.vivo.globalanimation.R;
import com.vivo.globalanimation.widget.FadePreviewView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The fade style page previews the chosen style's on and off frames and stores it on Confirm. */
@RunWith(RobolectricTestRunner.class)
public class FadeStyleSettingsActivityTest {
    /**
     * Reads a field declared on the owner's own runtime class, ignoring access; inherited fields
     * are not found, so the name must be declared on that exact class.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void choosingAStyleAndConfirmWritesIt() throws Exception {
        FadeStyleSettingsActivity activity = Robolectric.setupActivity(FadeStyleSettingsActivity.class);
        // Child 2 is the third style in the list, which the first test expects to store 4001.
        activity.styleRecyclerView.getChildAt(2).performClick();
        // Lets posted selection work finish before Confirm reads the choice.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.confirm_button).performClick();
        assertEquals(4001, Settings.System.getInt(activity.getContentResolver(), "global_animation_color_fade_style"));
    }

    @Test
    public void thePreviewPlaysTheStyleOnFramesThenItsOffFrames() throws Exception {
        FadeStyleSettingsActivity activity = Robolectric.setupActivity(FadeStyleSettingsActivity.class);
        activity.styleRecyclerView.getChildAt(2).performClick();
        FadePreviewView preview = activity.findViewById(R.id.preview_layout);
        // Half a second lets the preview start the chosen style before its frame ids are read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertArrayEquals(AnimationConstants.bounceIds, (int[]) field(field(preview, "drawable"), "frameid"));
        // The display draws the window once a frame: 14 frames at 34 ms, then a 1 s pause.
        Canvas screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // Each pass advances the clock 34 ms and then draws, 14 × 34 = 476 ms in all, so the on
        // frames run to their end.
        for (int frame = 0; frame < 14; frame++) {
            ShadowLooper.idleMainLooper(34, TimeUnit.MILLISECONDS);
            preview.draw(screen);
        }
        // After the 1 s pause that follows the last on frame, the preview should hold the off
        // frames.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertArrayEquals(AnimationConstants.fadeIds, (int[]) field(field(preview, "drawable"), "frameid"));
    }
}
