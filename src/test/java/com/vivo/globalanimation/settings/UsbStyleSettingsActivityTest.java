/*
 * Checks that choosing the second style in the USB style page's primary list and confirming stores
 * 3001 under global_animation_usb_style.
 */
package com.vivo.globalanimation.settings;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The USB style page stores the chosen style on Apply. */
@RunWith(RobolectricTestRunner.class)
public class UsbStyleSettingsActivityTest {
    @Test
    public void choosingTheSecondStyleAndApplyWritesItsId() throws Exception {
        UsbStyleSettingsActivity activity = Robolectric.setupActivity(UsbStyleSettingsActivity.class);
        // Child 1 is the second style; the looper is idled so the selection is handled before
        // confirm.
        activity.primaryList.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(com.vivo.globalanimation.R.id.action_confirm).performClick();
        assertEquals(3001, Settings.System.getInt(activity.getContentResolver(), "global_animation_usb_style"));
    }
}
