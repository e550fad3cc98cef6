/*
 * Handles a change of the music show duration preference. The new value, a string of milliseconds,
 * becomes a summary in seconds or minutes and is saved through SettingsUtils.
 */
package com.vivo.globalanimation.settings;

import android.preference.Preference;

import com.vivo.globalanimation.R;

import app.animation.SettingsUtils;
import app.animation.GbaLog;

class VirtualLightDurationChangeListener implements Preference.OnPreferenceChangeListener {
    final VirtualLightSettingsFragment fragment;

    VirtualLightDurationChangeListener(VirtualLightSettingsFragment virtualLightSettingsFragment) {
        this.fragment = virtualLightSettingsFragment;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object obj) {
        try {
            int parseInt = Integer.parseInt((String) obj);
            // 30 seconds is shown in seconds, every other value in minutes
            if (parseInt == 30000) {
                // "30000" shows 30 with the seconds string.
                int i2 = parseInt / 1000;
                this.fragment.musicShowDuration.setSummary(String.format(this.fragment.getResources().getString(R.string.show_duration_second), Integer.valueOf(i2)));
            } else {
                // "120000" gives 120000/1000/60 = 2 minutes. Integer division drops the remainder,
                // so "90000" shows 1.
                int parseInt2 = Integer.parseInt((String) obj) / 1000 / 60;
                this.fragment.musicShowDuration.setSummary(String.format(this.fragment.getResources().getString(R.string.show_duration_minute), Integer.valueOf(parseInt2)));
            }
            SettingsUtils.setMusicShowDuration(this.fragment.context.getApplicationContext(), Integer.parseInt((String) obj));
            return true;
        } catch (Exception e2) {
            // A value that is not a number, or any other failure, is only logged. Returning true
            // still lets the preference keep the new value.
            GbaLog.errorDetailed("VirtualLightSettingsFragment", "onPreferenceChange error", e2);
            return true;
        }
    }
}
