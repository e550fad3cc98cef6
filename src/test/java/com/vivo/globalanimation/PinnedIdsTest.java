package com.vivo.globalanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Resource ids the code writes as numbers keep those numbers in the built R and resource table. */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {
    @Test
    public void numbersInTheCodeNameTheirResources() {
        assertEquals(0x7f0b00dd, R.mipmap.usb_anim_0); // AnimationConstants frame ids
        assertEquals(0x7f0a0031, R.layout.color_picker_single); // ColorPickerDialog inflate(2131361841)
        assertEquals(0x7f0c001d, R.string.backup_module_name); // GlobalAnimationBackupHandler MODULE_NAME_ID
        assertEquals(0x7f0c0020, R.string.virtual_light_apply_toast); // VirtualLightApplyClickListener toast
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertFalse(res.getString(2131492893).isEmpty());
        assertFalse(res.getString(2131492896).isEmpty());
    }
}
