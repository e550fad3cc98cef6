/*
 * Applies a time picked in a dialog to a preference that was bound earlier. It formats the time
 * for display using the 24-hour setting and the app locale, and puts that text in the preference
 * summary. When the summary changes, it stores a zero-padded "HH:mm" string as the start or end
 * time, chosen by summaryKey. bind must supply the preference and key before the dialog reports a
 * time.
 */
package com.vivo.globalanimation.settings;

import android.content.Context;
import android.icu.util.Calendar;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.vivo.app.BBKTimePickerDialog;
import com.vivo.common.widget.BBKTimePicker;
import com.vivo.globalanimation.GlobalAnimationApplication;

import app.animation.GbaLog;
import app.animation.SettingsUtils;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

class TimeSetListener implements BBKTimePickerDialog.OnTimeSetListener {
    private Preference preference;

    private String summaryKey;

    /**
     * The fragment is held weakly, so a fired dialog does nothing once the fragment has been
     * collected.
     */
    private WeakReference<PreferenceFragment> fragmentRef;

    TimeSetListener(PreferenceFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Static setter that gives an existing listener its target preference and the key that picks
     * start or end storage.
     */
    static void bind(TimeSetListener instance, Preference preference, String summaryKey) {
        instance.preference = preference;
        instance.summaryKey = summaryKey;
    }

    @Override
    public void onTimeSet(BBKTimePicker view, int i, int i2) {
        PreferenceFragment preferenceFragment = (PreferenceFragment)fragmentRef.get();
        if (preferenceFragment == null) {
            return;
        }
        // Stored value, always two digits per field, e.g. i=7, i2=5 gives "07:05" and 13, 30 gives
        // "13:30".
        String str = (((i < 10) ? "0" : "") + i) + ":" + (((i2 < 10) ? "0" : "") + i2);
        Context context = preferenceFragment.getContext();
        // Today's date with the picked hour and minute and zeroed seconds, used only to build the
        // displayed text.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, i);
        calendar.set(Calendar.MINUTE, i2);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Locale locale = GlobalAnimationApplication.getAppContext().getResources().getConfiguration().getLocales().get(0);
        String timeFormat;
        // 24-hour mode uses a fixed HH:mm pattern; otherwise the SHORT style (3) of the locale is
        // used, from java.text on SDK 33 and above and from ICU below that.
        if (SettingsUtils.is24HourFormat(context)) {
            timeFormat = new SimpleDateFormat("HH:mm", locale).format(calendar.getTime());
        } else if (Build.VERSION.SDK_INT >= 33) {
            timeFormat = DateFormat.getTimeInstance(3, locale).format(calendar.getTime());
        } else {
            timeFormat = android.icu.text.DateFormat.getTimeInstance(3, locale).format(calendar.getTime());
        }
        GbaLog.debug("DateUtils", "timeString1=" + timeFormat);
        GbaLog.debug("LightEffectSettingsFragment", "timeFormat=" + timeFormat);
        // The displayed text is the comparison key, so picking a time whose text matches the
        // current summary stores nothing.
        if (!preference.getSummary().equals(timeFormat)) {
            preference.setSummary(timeFormat);
            // Keys other than these two only update the summary.
            if (summaryKey.equals("custom_time_start")) {
                GbaLog.debug("LightEffectSettingsFragment", "start preference : !equals summary. timeStr=" + str);
                SettingsUtils.setTimeStart(view.getContext(), str);
            } else if (summaryKey.equals("custom_time_end")) {
                GbaLog.debug("LightEffectSettingsFragment", "end preference : !equals summary. timeStr=" + str);
                SettingsUtils.setTimeEnd(view.getContext(), str);
            }
        }
    }
}
