/*
 * Applies a preference summary later. setTarget stores a preference and its text, and run sets
 * that text as the summary. The same instance can be given a new target before each run.
 */
package com.vivo.globalanimation.settings;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class PreferenceSummaryRunnable implements Runnable {
    private Preference preference;
    private String summary;

    PreferenceSummaryRunnable(VirtualLightSettingsFragment virtualLightSettingsFragment, VirtualLightDurationChangeListener virtualLightDurationChangeListener) {
    }

    // Sets the preference and the summary to show on it
    static void setTarget(PreferenceSummaryRunnable preferenceSummaryRunnable, PreferenceScreen preferenceScreen, String str) {
        preferenceSummaryRunnable.preference = preferenceScreen;
        preferenceSummaryRunnable.summary = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        Preference preference = this.preference;
        // Until setTarget has supplied both a preference and a summary, run does nothing.
        if (preference != null && this.summary != null) {
            preference.setSummary(this.summary);
        }
    }
}
