/*
 * Saves a time picked in the dialog under the key set by bindValue and shows the formatted time as
 * the preference summary. The fragment is held through a weak reference, so a time that arrives
 * after the fragment is gone is dropped. bindValue must run before the dialog reports a time,
 * because onTimeSet uses both bound fields.
 */
package com.vivo.globalanimation.settings;

import android.preference.Preference;

import com.vivo.app.BBKTimePickerDialog;
import com.vivo.common.widget.BBKTimePicker;

import java.lang.ref.WeakReference;

import app.animation.LightEffectUtils;
import app.animation.SettingsUtils;

class VirtualLightTimeSetListener implements BBKTimePickerDialog.OnTimeSetListener {
    private WeakReference<VirtualLightSettingsFragment> fragmentRef;
    private Preference preference;
    private String timeKey;
    VirtualLightTimeSetListener(VirtualLightSettingsFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    static void bindValue(VirtualLightTimeSetListener listener, Preference preference, String timeKey) {
        listener.preference = preference;
        listener.timeKey = timeKey;
    }

    @Override
    public void onTimeSet(BBKTimePicker bbkTimePicker, int hour, int minute) {
        VirtualLightSettingsFragment fragment = this.fragmentRef.get();
        if (fragment == null) {
            return;
        }
        // Both parts are zero-padded to two digits, so 7 and 5 become "07:05" and 13 and 30 become
        // "13:30".
        String time = (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;
        SettingsUtils.setVirtualLightValue(fragment.context, this.timeKey, time);
        this.preference.setSummary(LightEffectUtils.formatTime(fragment.context, this.timeKey, time));
    }
}
