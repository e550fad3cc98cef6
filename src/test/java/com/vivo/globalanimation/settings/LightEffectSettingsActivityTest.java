/*
 * Tests the style-1 light effect settings page, a preference list. Helpers open the activity, find
 * a row by its preference key in the list adapter, and click it as a tap would, idling the main
 * looper after each action so that handlers run. One test toggles the notification switch twice
 * and checks that the stored value goes 0, 1, 0. The other sets the start time in the picker and
 * checks that it is stored as zero-padded hours and minutes.
 */
package com.vivo.globalanimation.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.preference.Preference;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TimePicker;

import app.animation.SettingsUtils;

import com.vivo.app.BBKTimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The style-1 light-effect settings page writes what its rows set. */
@RunWith(RobolectricTestRunner.class)
public class LightEffectSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    private ListView open() {
        // The preference screen's list uses the platform list id.
        ListView list = Robolectric.setupActivity(LightEffectSettingsActivity.class).findViewById(android.R.id.list);
        ShadowLooper.idleMainLooper();
        return list;
    }

    /**
     * Searches adapter positions rather than on-screen children, so rows scrolled out of view are
     * found too; non-preference and keyless items never match. It throws rather than returning -1,
     * so a missing row fails with its key named.
     */
    private int indexOf(ListView list, String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                return i;
            }
        }
        throw new AssertionError(key + " is not shown");
    }

    private void click(ListView list, String key) {
        int i = indexOf(list, key);
        // Builds the row's view and passes the position as both position and id, which is what the
        // list's item-click listener receives.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void notificationSwitchWritesItsKey() throws Exception {
        // Starts from off so the first click must write 1.
        SettingsUtils.setLightNotificationSwitch(app, 0);
        ListView list = open();
        // Clicking the screen-on row first is part of the path under test; the assertions cover
        // only the notification key.
        click(list, "screenon_switch");
        click(list, "notification_switch");
        assertEquals(1, Settings.System.getInt(resolver, "global_animation_le_notification_switch"));
        click(list, "notification_switch");
        assertEquals(0, Settings.System.getInt(resolver, "global_animation_le_notification_switch"));
    }

    @Test
    public void timePickerStoresHourAndMinute() {
        // With screen-on set to 1 before the page opens, the start-time row must be shown, or
        // indexOf fails.
        SettingsUtils.setLightEffectScreenOn(app, 1);
        ListView list = open();
        click(list, "custom_time_start");
        BBKTimePickerDialog dialog = (BBKTimePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom container holds the TimePicker as its first child.
        TimePicker picker = (TimePicker) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        picker.setHour(7);
        picker.setMinute(30);
        dialog.getButton(BBKTimePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Both parts are zero-padded: hour 7 and minute 30 give 07:30.
        assertEquals("07:30", Settings.System.getString(resolver, "global_animation_le_time_start"));
    }
}
