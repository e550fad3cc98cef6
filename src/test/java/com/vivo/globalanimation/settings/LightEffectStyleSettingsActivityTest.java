/*
 * Checks the edge light style editor opened with the notification-style action. Edits made on its
 * tabs are written to system settings only when Apply is clicked, and leaving the page writes
 * nothing. Helpers open the page through an activity controller, tap a RecyclerView child by id,
 * idling the main looper, and run a fixed edit sequence. Further tests cover the duration bar on
 * ROM versions below 13 and the custom colour history strings. In those strings, empty slots hold
 * Integer.MAX_VALUE, and a new choice goes first while earlier ones shift right.
 */
package com.vivo.globalanimation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.SettingsUtils;
import app.colorpicker.dialog.ColorPickerDialog;

import com.vivo.globalanimation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

/** The edge-light style editor in notification mode stores its choice only on Apply. */
@RunWith(RobolectricTestRunner.class)
public class LightEffectStyleSettingsActivityTest {
    /**
     * Marks an empty slot in the stored custom colour strings.
     */
    private static final int MAX = Integer.MAX_VALUE;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    private ActivityController<LightEffectStyleSettingsActivity> open() {
        // The notification-style action selects notification mode; setup takes the activity
        // through create to resume.
        ActivityController<LightEffectStyleSettingsActivity> controller = Robolectric.buildActivity(
                LightEffectStyleSettingsActivity.class,
                new Intent("com.vivo.globalanimation.action.NOTIFICATION_STYLE_SETTINGS")).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * The position counts among the list's current child views, starting with the first one shown.
     */
    private static void tap(Activity activity, int listId, int position) {
        ((RecyclerView) activity.findViewById(listId)).getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Shared by both halves of the first test: style position 1, colour tab and its third colour,
     * alpha 60 on tab 2, width 30 on tab 3.
     */
    private static void edit(Activity activity) {
        tap(activity, R.id.light_effect_recyclerview, 1);
        tap(activity, R.id.tab_recyclerview, 1);
        tap(activity, R.id.recyclerView, 2);
        tap(activity, R.id.tab_recyclerview, 2);
        ((SeekBar) activity.findViewById(R.id.alpha_seekbar)).setProgress(60);
        tap(activity, R.id.tab_recyclerview, 3);
        ((SeekBar) activity.findViewById(R.id.width_seekbar)).setProgress(30);
    }

    @Test
    public void applyWritesTheChoiceAndLeavingWritesNothing() throws Exception {
        ActivityController<LightEffectStyleSettingsActivity> left = open();
        edit(left.get());
        // Taking the page through pause, stop and destroy without Apply must leave all four keys
        // unset.
        left.pause().stop().destroy();
        assertNull(Settings.System.getString(resolver, "global_animation_le_notification_style"));
        assertNull(Settings.System.getString(resolver, "global_animation_le_notification_color"));
        assertNull(Settings.System.getString(resolver, "global_animation_le_notification_alpha"));
        assertNull(Settings.System.getString(resolver, "global_animation_le_notification_width"));

        Activity activity = open().get();
        edit(activity);
        activity.findViewById(R.id.btn_apply).performClick();
        // The taps above must map to style 2000 and colour 100; alpha and width store the bar
        // values as they are.
        assertEquals(2000, Settings.System.getInt(resolver, "global_animation_le_notification_style"));
        assertEquals(100, Settings.System.getInt(resolver, "global_animation_le_notification_color"));
        assertEquals(60, Settings.System.getInt(resolver, "global_animation_le_notification_alpha"));
        assertEquals(30, Settings.System.getInt(resolver, "global_animation_le_notification_width"));
    }

    @Test
    public void belowRom13TheDurationBarsTickIsStoredOnApply() {
        // A version string of 12.0 puts the page on its below-13 path.
        ShadowSystemProperties.override("ro.vivo.rom.version", "12.0");
        Activity activity = open().get();
        tap(activity, R.id.tab_recyclerview, 4);
        SeekBar bar = activity.findViewById(R.id.duration_seekbar);
        // A drag to the far end of the bar.
        float x = bar.getWidth() - bar.getPaddingRight();
        // A down and an up at the same x, with no moves between, set the bar to its far end.
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        activity.findViewById(R.id.btn_apply).performClick();
        // The far end of the bar stores 8000 as the duration.
        assertEquals(8000, SettingsUtils.getNotificationDuration(app));
    }

    /** Confirms a colour in the custom picker; the picker view hands it to the dialog as its callback. */
    private ColorPickerDialog pick(Activity activity) {
        tap(activity, R.id.tab_recyclerview, 1);
        activity.findViewById(R.id.iv_color_custom).performClick();
        // Runs the pending fragment transaction so that the dialog can be found by its tag.
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return (ColorPickerDialog) activity.getFragmentManager().findFragmentByTag("colorPickDialog");
    }

    private static void confirm(ColorPickerDialog dialog) {
        dialog.getView().findViewById(0x7f070136).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void customSingleColoursAreStoredAndReadBack() {
        // Sets a notification style and colour first; the single-colour history is then checked
        // from this state.
        SettingsUtils.setNotificationStyle(app, 2000);
        SettingsUtils.setNotificationColor(app, 102);
        ColorPickerDialog dialog = pick(open().get());
        dialog.onColorSelected(0xFF112233);
        confirm(dialog);
        // The first field is 1; the next five slots are colours, newest first, and the unused ones
        // hold MAX.
        assertEquals("1|" + 0xFF112233 + "|" + MAX + "|" + MAX + "|" + MAX + "|" + MAX,
                SettingsUtils.getCustomNotificationSingleColor(app));
        dialog = pick(open().get());
        dialog.onColorSelected(0xFF445566);
        confirm(dialog);
        // The new colour takes the first slot and the previous one moves to the second.
        assertEquals("1|" + 0xFF445566 + "|" + 0xFF112233 + "|" + MAX + "|" + MAX + "|" + MAX,
                SettingsUtils.getCustomNotificationSingleColor(app));
    }

    @Test
    public void customTwoColourValuesAreStoredAndReadBack() {
        ColorPickerDialog dialog = pick(open().get());
        // Two-colour picks take slots in pairs.
        dialog.onColorsSelected(new int[] {0xFF112233, 0xFF223344});
        confirm(dialog);
        // Six empty slots follow the first two pairs.
        String rest = "|" + MAX + "|" + MAX + "|" + MAX + "|" + MAX + "|" + MAX + "|" + MAX;
        assertEquals("1|" + 0xFF112233 + "|" + 0xFF223344 + "|" + MAX + "|" + MAX + rest,
                SettingsUtils.getCustomNotificationMultiColor(app));
        dialog = pick(open().get());
        dialog.onColorsSelected(new int[] {0xFF445566, 0xFF556677});
        confirm(dialog);
        // The new pair comes first, the earlier pair moves right by two slots, and the trailing
        // six stay MAX.
        assertEquals("1|" + 0xFF445566 + "|" + 0xFF556677 + "|" + 0xFF112233 + "|" + 0xFF223344 + rest,
                SettingsUtils.getCustomNotificationMultiColor(app));
    }
}
