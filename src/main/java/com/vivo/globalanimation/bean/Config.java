/*
 * Gson-mapped model for one configuration entry: a phone string, a version, a list of switch
 * integers, and five settings groups, each holding a list of integer animation values. Field names
 * are the JSON keys, except switchX, which maps to the key "switch" because that word cannot be a
 * Java identifier. Each nested group is a plain holder with getters, setters and a toString that
 * prints its fields in braces. Config.toString nests those strings to print the whole entry.
 */
package com.vivo.globalanimation.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Config {
    /**
     * Read through getDeviceModel rather than a getPhone getter, though its setter is named
     * setPhone.
     */
    private String phone;
    private SettingFadeBean settingFade;
    private SettingGestureBean settingGesture;
    private SettingLightEffectBean settingLightEffect;
    private SettingMonsterUIBean settingMonsterUI;
    private SettingUsbBean settingUsb;
    @SerializedName("switch")
    private List<Integer> switchX;
    private String version;

    /**
     * The default style is 0 when the JSON lacks it, since an int field cannot be null.
     */
    public class SettingFadeBean {
        private List<Integer> animationsFade;
        private int fadeDefaultStyle;

        public List<Integer> getAnimationsFade() {
            return animationsFade;
        }

        public int getFadeDefaultStyle() {
            return fadeDefaultStyle;
        }

        public void setAnimationsFade(List<Integer> list) {
            animationsFade = list;
        }

        public void setFadeDefaultStyle(int style) {
           fadeDefaultStyle = style;
        }

        @Override
        public String toString() {
            return new StringBuilder().append("{animationsFade=").append(animationsFade).append(", fadeDefaultStyle=").append(fadeDefaultStyle).append('}').toString();
        }
    }

    public class SettingGestureBean {
        private List<Integer> animationsGesture;

        public List<Integer> getAnimationsGesture() {
            return animationsGesture;
        }

        public void setAnimationsGesture(List<Integer> list) {
            animationsGesture = list;
        }

        @Override
        public String toString() {
            return new StringBuilder().append("{animationsGesture=").append(animationsGesture).append('}').toString();
        }
    }

    /**
     * The corner values are kept as the strings given in the JSON; nothing here parses them.
     */
    public class SettingLightEffectBean {
        private List<Integer> animationsLightEffect;
        private String screenBottomCorner;
        private String screenTopCorner;

        public List<Integer> getAnimationsLightEffect() {
            return animationsLightEffect;
        }

        public String getScreenBottomCorner() {
            return screenBottomCorner;
        }

        public String getScreenTopCorner() {
            return screenTopCorner;
        }

        public void setAnimationsLightEffect(List<Integer> list) {
            animationsLightEffect = list;
        }

        public void setScreenBottomCorner(String corner) {
            screenBottomCorner = corner;
        }

        public void setScreenTopCorner(String corner) {
           screenTopCorner = corner;
        }

        @Override
        public String toString() {
            // Corner strings are printed in single quotes, and a null corner prints as 'null'.
            return new StringBuilder().append("{animationsLightEffect=").append(animationsLightEffect).append(", screenTopCorner='").append(screenTopCorner).append('\'').append(", screenBottomCorner='").append(screenBottomCorner).append('\'').append('}').toString();
        }
    }

    public class SettingMonsterUIBean {
        private List<Integer> animationsMonsterUI;

        public List<Integer> getAnimationsMonsterUI() {
            return animationsMonsterUI;
        }

        public void setAnimationsMonsterUI(List<Integer> list) {
            animationsMonsterUI = list;
        }

        @Override
        public String toString() {
            return new StringBuilder().append("{animationsMonsterUI=").append(animationsMonsterUI).append('}').toString();
        }
    }

    public class SettingUsbBean {
        private List<Integer> animationsUsb;

        public List<Integer> getAnimationsUsb() {
            return animationsUsb;
        }

        public void setAnimationsUsb(List<Integer> list) {
            animationsUsb = list;
        }

        @Override
        public String toString() {
            return new StringBuilder().append("{animationsUsb=").append(animationsUsb).append('}').toString();
        }
    }

    /**
     * Returns the phone field; there is no separate model field.
     */
    public String getDeviceModel() {
        return phone;
    }

    public SettingFadeBean getSettingFade() {
        return settingFade;
    }

    public SettingGestureBean getSettingGesture() {
        return settingGesture;
    }

    public SettingLightEffectBean getSettingLightEffect() {
        return settingLightEffect;
    }

    public SettingMonsterUIBean getSettingMonsterUI() {
        return settingMonsterUI;
    }

    public SettingUsbBean getSettingUsb() {
        return settingUsb;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller alter this config.
     */
    public List<Integer> getSwitchX() {
        return switchX;
    }

    public String getVersion() {
        return version;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSettingFade(SettingFadeBean fade) {
        this.settingFade = fade;
    }

    public void setSettingGesture(SettingGestureBean gesture) {
        this.settingGesture = gesture;
    }

    public void setSettingLightEffect(SettingLightEffectBean lightEffect) {
        this.settingLightEffect = lightEffect;
    }

    public void setSettingMonsterUI(SettingMonsterUIBean monsterUI) {
        this.settingMonsterUI = monsterUI;
    }

    public void setSettingUsb(SettingUsbBean usb) {
        this.settingUsb = usb;
    }

    public void setSwitchX(List<Integer> list) {
        this.switchX = list;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints the groups in the order gesture, USB, light effect, monster UI, fade, which
        // differs from the field order; a missing group prints as null.
        return new StringBuilder().append("{phone='").append(phone).append('\'').append(", version='").append(version).append('\'').append(", switch=").append(switchX).append(", settingGesture=").append(settingGesture).append(", settingUsb=").append(settingUsb).append(", settingLightEffect=").append(settingLightEffect).append(", settingMonsterUI=").append(settingMonsterUI).append(", settingFade=").append(settingFade).append('}').toString();
    }

}
