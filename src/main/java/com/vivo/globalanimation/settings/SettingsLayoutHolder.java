package com.vivo.globalanimation.settings;

import android.view.View;

import com.vivo.app.VivoBaseActivity;

/**
 * Target of LightEffectTabRunnable's layout kind: a settings screen with a header, a content panel
 * and a divider. No screen of this version builds that kind.
 */
class SettingsLayoutHolder {
    Screen activity;

    abstract static class Screen extends VivoBaseActivity {
        View header;
        View content;
        View divider;
    }
}
