/*
 * Drives LightEffectSettingsActivity's preference list under Robolectric, with the config provider
 * set up before any test to serve a virtual-light device. One test clicks the music switch row and
 * expects 1 in system settings plus a switch-change broadcast naming the music scene. The other
 * starts with the switch on, checks that the show-duration list offers one to five minutes, and
 * expects a chosen value to be stored in milliseconds and summarised in minutes.
 */
package com.vivo.globalanimation.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import host.HostDevice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.preference.ListPreference;
import android.preference.Preference;

@RunWith(RobolectricTestRunner.class)
public class VirtualLightSettingsFragmentTest {

    @BeforeClass
    public static void serveVirtualLightConfig() {
        HostDevice.serveVirtualLightConfig();
    }

    @Test
    public void musicSwitchOnIsStoredAndAnnounced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LightEffectSettingsActivity activity = Robolectric.buildActivity(LightEffectSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(android.R.id.list);
        int position = 0;
        // Walks the adapter until the row keyed music_switch; if no row has that key the loop runs
        // off the list and the test ends in an exception rather than a failed assertion.
        while (!"music_switch".equals(((Preference) list.getAdapter().getItem(position)).getKey())) {
            position++;
        }
        // Clicking the row toggles the preference; the assertions below expect it to end on,
        // stored as 1.
        shadowOf(list).performItemClick(position);

        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "virtual_light_music_switch", 0));
        boolean sent = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // The |= keeps sent true once any recorded broadcast matches both the action and the
            // extra, whatever broadcasts follow it.
            sent |= "com.vivo.globalanimation.receiver.SWITCH.CHANGE".equals(intent.getAction())
                    && "music_scene_check_change".equals(intent.getStringExtra("update_change_state"));
        }
        assertTrue(sent);
    }

    @Test
    public void showDurationOffersOneToFiveMinutes() {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before the activity is built, so the screen sets itself up with the music switch
        // already on.
        Settings.System.putInt(app.getContentResolver(), "virtual_light_music_switch", 1);
        LightEffectSettingsActivity activity = Robolectric.buildActivity(LightEffectSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(android.R.id.list);
        int position = 0;
        while (!"music_show_duration".equals(((Preference) list.getAdapter().getItem(position)).getKey())) {
            position++;
        }
        ListPreference duration = (ListPreference) list.getAdapter().getItem(position);
        // Values are milliseconds: 60000 is one minute and 300000 five.
        assertArrayEquals(new CharSequence[] {"60000", "120000", "180000", "240000", "300000"}, duration.getEntryValues());

        // The list dialog hands the third choice to the preference's change listener.
        duration.getOnPreferenceChangeListener().onPreferenceChange(duration, duration.getEntryValues()[2]);

        // The third entry, 180000, is stored unchanged and shown as "3 min", since 180000 / 60000
        // = 3.
        assertEquals(180000, Settings.System.getInt(app.getContentResolver(), "virtual_light_music_show_duration", 0));
        assertEquals("3 min", duration.getSummary().toString());
    }
}
