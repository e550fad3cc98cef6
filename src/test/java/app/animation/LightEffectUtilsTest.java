/*
 * Checks LightEffectUtils' time parsing and its time-window check under Robolectric. The window
 * test writes the switch and the start and end times through SettingsUtils. It then calls
 * isNotInSilentTime with the process default time zone swapped, so that the local clock reads a
 * chosen time of day. Each check puts the saved zone back in a finally block, so later tests see
 * the original zone.
 */
package app.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "HH:mm" parsing, and the virtual-light time window, which wraps past midnight when start > end. */
@RunWith(RobolectricTestRunner.class)
public class LightEffectUtilsTest {
    /**
     * Milliseconds in one day, used to fold the epoch time down to the UTC time of day.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void parseTimeTakesOnlyFiveCharacterHHmm() {
        // Only a two-digit hour, a colon and a two-digit minute parse; a one-digit hour, another
        // separator and null all give {0, 0}.
        assertArrayEquals(new int[]{22, 5}, LightEffectUtils.parseTime("22:05"));
        assertArrayEquals(new int[]{0, 0}, LightEffectUtils.parseTime("7:30"));
        assertArrayEquals(new int[]{0, 0}, LightEffectUtils.parseTime("07-30"));
        assertArrayEquals(new int[]{0, 0}, LightEffectUtils.parseTime(null));
    }

    @Test
    public void timeWindowWrapsPastMidnight() {
        SettingsUtils.setTimeSwitch(context, true);
        SettingsUtils.setStartTime(context, "22:00");
        SettingsUtils.setEndTime(context, "07:00");
        // With the switch on, the start minute is inside the window and the end minute is outside
        // it, so 07:00 already counts as out.
        assertTrue(inWindowAt("22:00"));
        assertTrue(inWindowAt("23:15"));
        assertTrue(inWindowAt("06:59"));
        assertFalse(inWindowAt("07:00"));
        assertFalse(inWindowAt("12:00"));
        // A window that does not cross midnight: noon is in, late evening is out.
        SettingsUtils.setStartTime(context, "09:00");
        SettingsUtils.setEndTime(context, "18:00");
        assertTrue(inWindowAt("12:00"));
        assertFalse(inWindowAt("23:15"));
        // With the switch off, any time counts as in the window, even 03:00 outside 09:00–18:00.
        SettingsUtils.setTimeSwitch(context, false);
        assertTrue(inWindowAt("03:00"));
    }

    /** Runs the check with the default time zone shifted so that the local clock reads hhmm (half a minute in). */
    private boolean inWindowAt(String hhmm) {
        // Target local time in milliseconds, for example "06:59" gives (6*60+59)*60000 + 30000 =
        // 25,170,000; the extra half minute keeps the clock off a minute boundary while the check
        // runs.
        long target = (Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3))) * 60000L + 30000;
        // floorMod keeps the offset in [0, DAY): at 23:00 UTC (82,800,000) the "06:59" target
        // gives -57,630,000, which folds to 28,770,000, about +7h59.5m.
        long offset = Math.floorMod(target - new Date().getTime() % DAY, DAY);
        TimeZone saved = TimeZone.getDefault();
        // Offsets above half a day become negative ones (60,000,000 becomes -26,400,000), so the
        // zone stays within ±12 hours and the int cast cannot overflow.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "test"));
        try {
            return LightEffectUtils.isNotInSilentTime(context);
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
