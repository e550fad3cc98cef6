/*
 * Exercises the gesture style page under native graphics. The first apply of a style goes through
 * a confirmation dialog; once it is accepted, the style, its particle amount, the first-apply flag
 * and the master switch are stored, and a second apply shows no new dialog. Another test serves a
 * config whose style list lacks the off entry and checks that the page still opens, with four
 * styles. The last test lets the preview demo end, feeds a finger path, and counts drawn pixels in
 * snapshots written under target/. A step helper advances the main looper and idles each live
 * looper, so background work keeps pace.
 */
package com.vivo.globalanimation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import app.animation.ConfigManager;
import com.vivo.daemonservice.ConfigProviderStandIn;
import com.vivo.globalanimation.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Native graphics mode makes drawing into a Bitmap produce real pixels, which the pixel counts
 * below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureStyleSettingsActivityTest {

    @Test
    public void applyHeartGoesThroughTheFirstApplyDialogOnce() throws Exception {
        GestureStyleSettingsActivity activity = Robolectric.setupActivity(GestureStyleSettingsActivity.class);
        ContentResolver resolver = activity.getContentResolver();
        // Styles -1 (off), 1000, 1001, 1002, 1003: the heart is the fourth item of the first page.
        activity.firstPageList.getChildAt(3).performClick();
        ((SeekBar) activity.findViewById(R.id.gesture_particles_seek_bar)).setProgress(40);
        // Gives the seek bar change 20 ms of main-looper time to land before Apply reads it.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // On the first apply, a dialog appears; the values are written only after its positive
        // button is clicked.
        activity.findViewById(R.id.apply).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting sets the first-apply flag to 1, which is what lets the second apply below skip
        // the dialog.
        assertEquals(1, Settings.System.getInt(resolver, "gesture_firstly_apply"));
        assertEquals(1002, Settings.System.getInt(resolver, "global_animation_gesture_style"));
        assertEquals(40, Settings.System.getInt(resolver, "gesture_particles_value_heart"));
        assertEquals(1, Settings.System.getInt(resolver, "global_animation_switch_all"));

        // Child 2 is style 1001 in the order listed above.
        activity.firstPageList.getChildAt(2).performClick();
        activity.findViewById(R.id.apply).performClick();
        ShadowLooper.idleMainLooper();
        // Still only one dialog shown in total: the flag set above skips it, and the style is
        // written at once.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(1001, Settings.System.getInt(resolver, "global_animation_gesture_style"));
    }

    @Test
    public void pageOpensWithTheGestureOffWhenTheConfigListsNoOffStyle() throws Exception {
        // Drops -1 from the front of the style list in the asset config and serves the result as
        // the custom config.
        ConfigProviderStandIn.put("global_animation_custom_config", Files.readString(
                Path.of("src/main/assets/global_config.json")).replace("[-1, 1000,", "[1000,"));
        // Reloads so the edited config is in force before the page opens.
        ConfigManager.loadCustomConfig();
        // Stores the off style, which the edited list no longer contains.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "global_animation_gesture_style", -1);
        try {
            GestureStyleSettingsActivity activity = Robolectric.setupActivity(GestureStyleSettingsActivity.class);
            // Four styles are left, 1000 to 1003, and the page must open despite the stored style
            // being absent from them.
            assertEquals(4, activity.styleList.size());
        } finally {
            // Clears and reloads in finally, so later tests get the default config even when this
            // one fails.
            ConfigProviderStandIn.clear();
            ConfigManager.loadCustomConfig();
        }
    }

    @Test
    public void previewDrawsParticlesWhereTheFingerMoves() throws Exception {
        GestureStyleSettingsActivity activity = Robolectric.setupActivity(GestureStyleSettingsActivity.class);
        activity.firstPageList.getChildAt(3).performClick();
        View root = activity.getWindow().getDecorView();
        View preview = activity.findViewById(R.id.gesture_view_particles);
        int[] at = new int[2];
        preview.getLocationOnScreen(at);
        // The 3 s demo circle ends and its particles fade before the finger comes.
        for (int i = 0; i < 200; i++) {
            // 200 steps of 20 ms make 4 s: past the 3 s demo, with 1 s for its particles to fade.
            step();
        }
        // A blank preview here means that the count after touching comes from the finger alone.
        assertEquals(0, litPixels(root, preview, at, "target/gesture-preview-demo-end.png"));
        // All events share this down time, which makes them one gesture.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 40; i++) {
            // The first event is a down; the other 40 are moves.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // x moves 6 px right per event from 30 px in; y repeats a 0 to 36 px climb below the
            // preview's middle. At i = 13, x is offset 108 and y is offset 12.
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + 30 + i * 6, at[1] + preview.getHeight() / 2 + (i % 10) * 4, 0));
            // Stepping after each event lets the particle drawing run between touches.
            step();
        }
        // More than 100 pixels off the background counts as particles drawn along the path.
        assertTrue(litPixels(root, preview, at, "target/gesture-preview-touches.png") > 100);
    }

    /**
     * Advances the main looper 20 ms, then idles each live looper, so that tasks queued on other
     * threads run before the next step.
     */
    private static void step() {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Skips loopers whose thread has ended.
            if (looper.getThread().isAlive()) {
                try {
                    Shadows.shadowOf(looper).idle();
                } catch (IllegalStateException e) {
                    // That thread's looper quit meanwhile.
                }
            }
        }
    }

    /** Draws the screen into a PNG under target/ and counts the preview's pixels off its background. */
    private static int litPixels(View root, View preview, int[] at, String png) throws Exception {
        // Draws the whole window so the preview sits at its screen offset in the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Saves the snapshot for inspection after a run; the target directory must already exist,
        // or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream(new File(png))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int lit = 0;
        for (int x = 0; x < preview.getWidth(); x++) {
            for (int y = 0; y < preview.getHeight(); y++) {
                // Masks off alpha and compares RGB with 0x101010; any difference at all counts the
                // pixel as lit.
                lit += (bitmap.getPixel(at[0] + x, at[1] + y) & 0xFFFFFF) != 0x101010 ? 1 : 0;
            }
        }
        return lit;
    }
}
