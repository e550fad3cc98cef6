/*
 * Carries a preference and summary text set by bindValue and applies the text when run;
 * LightEffectSummaryHandler posts it to the UI thread, and a null preference or summary makes run
 * do nothing.
 */
package com.vivo.globalanimation.settings;

import android.preference.Preference;

class PreferenceSummaryRunnable2 implements Runnable {
    private Preference preference;
    private String summary;

    PreferenceSummaryRunnable2(LightEffectSettingsFragment fragment, FragmentStubToken stub) {
    }

    static void bindValue(PreferenceSummaryRunnable2 runnable, Preference preference, String summary) {
        runnable.preference = preference;
        runnable.summary = summary;
    }

    @Override
    public void run() {
        if (this.preference != null && this.summary != null) {
            this.preference.setSummary(this.summary);
        }
    }
}
