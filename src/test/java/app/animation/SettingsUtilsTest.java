/*
 * Checks that SettingsUtils keeps its turn-off list as one string of package names, each ending in
 * ";", under a single Settings.Secure key. Each test seeds that key before it runs, so the result
 * does not depend on state left by an earlier test.
 */
package app.animation;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The turn-off list lives in Settings.Secure. */
@RunWith(RobolectricTestRunner.class)
public class SettingsUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Test
    public void turnOffListTakesNotificationAppsOnceAndDropsThem() {
        Settings.Secure.putString(resolver, "global_animation_turn_off_list", ""); // a missing key would fall back to the in-memory copy
        // Adding the same name twice must leave one entry, and of the two other names only the
        // last is expected to be kept, as the assert after these calls shows.
        SettingsUtils.updateTurnOffApps(context, "com.tencent.mm");
        SettingsUtils.updateTurnOffApps(context, "com.tencent.mm");
        SettingsUtils.updateTurnOffApps(context, "org.example.notes");
        SettingsUtils.updateTurnOffApps(context, "com.sie.mp");
        assertEquals("com.tencent.mm;com.sie.mp;", Settings.Secure.getString(resolver, "global_animation_turn_off_list"));
        // Removing a name drops it together with its ";", and getTurnOffAppList returns the rest
        // in order.
        SettingsUtils.removeTurnOffApp(context, "com.tencent.mm");
        assertEquals("com.sie.mp;", SettingsUtils.getTurnOffAppList(context));
    }

    @Test
    public void entriesAreMatchedWhole() {
        // The seeded entry ends with the name added next, so both the add and the remove must
        // compare whole entries; the longer entry survives both.
        Settings.Secure.putString(resolver, "global_animation_turn_off_list", "org.com.sie.mp;");
        SettingsUtils.updateTurnOffApps(context, "com.sie.mp");
        assertEquals("org.com.sie.mp;com.sie.mp;", SettingsUtils.getTurnOffAppList(context));
        SettingsUtils.removeTurnOffApp(context, "com.sie.mp");
        assertEquals("org.com.sie.mp;", SettingsUtils.getTurnOffAppList(context));
    }
}
