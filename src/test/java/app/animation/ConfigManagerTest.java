package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import animation.AnimationConstants;

import com.vivo.globalanimation.bean.Config;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With no fetched or /system/etc config, the bundled assets/global_config.json becomes AnimationConstants.config. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    @Test
    public void bundledConfigIsReadIntoConfig() {
        AnimationConstants.config = new Config();
        ConfigManager.loadCustomConfig();
        Config config = AnimationConstants.config;
        assertEquals("PD0000", config.getDeviceModel());
        assertEquals(Arrays.asList(1, 1, 1, 1, 1), config.getSwitchX());
        assertTrue(config.getSettingFade().getAnimationsFade().contains(config.getSettingFade().getFadeDefaultStyle()));
        assertTrue(config.getSettingUsb().getAnimationsUsb().contains(3000));
        assertTrue(config.getSettingGesture().getAnimationsGesture().contains(1000));
        assertEquals("110", config.getSettingLightEffect().getScreenTopCorner());
        assertEquals(Arrays.asList(-1000), config.getSettingMonsterUI().getAnimationsMonsterUI());
    }
}
