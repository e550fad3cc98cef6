/*
 * Builds the virtual light settings screen and keeps it in sync: a scheduled-time switch with
 * start and end rows, the music, incoming-call and notification scenes, and the music display
 * duration. onCreate loads the XML preferences, fits the duration choices and notification rows to
 * VivoUtils.smartAod, and creates the time rows in code. It also registers a low-power-mode
 * receiver and starts a background HandlerThread for summary updates. onResume and that receiver
 * call refreshAllStates, which reads each switch from SettingsUtils and enables, disables or
 * summarises the dependent rows. A toggle goes through onPreferenceChange, which saves it,
 * broadcasts the scene change, refreshes that scene, reports analytics and aligns
 * VirtualLightController with display eligibility. stateDirty links the two paths: refreshes call
 * SettingsUtils.updateEnableState only after a toggle made since the last resume or pause.
 */
package com.vivo.globalanimation.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.HandlerThread;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.VivoCheckBoxPreference;

import com.vivo.app.BBKTimePickerDialog;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;
import com.vivo.globalanimation.receiver.LowPowerModeReceiver;

import java.util.HashMap;

import analytics.daily.DataAnalyticsManager;
import app.animation.ConfigManager;
import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;
import app.lighteffect.VirtualLightController;

@SuppressLint("SecDev_Perf_04")
public class VirtualLightSettingsFragment extends PreferenceFragment
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    Context context;
    private VivoCheckBoxPreference timeSwitch;
    private Preference startPreference;
    private Preference endPreference;
    private PreferenceScreen preferenceScreen;
    ListPreference musicShowDuration;
    PreferenceScreen musicAppsPreference;
    private VivoCheckBoxPreference incomingSwitch;
    private VivoCheckBoxPreference musicSwitch;
    private PreferenceScreen musicAnimation;
    private VirtualLightSummaryHandler updateHandler;
    private HandlerThread updateThread;
    private PreferenceScreen incomingAnimation;
    private PreferenceScreen notificationAnimation;
    private VivoCheckBoxPreference notificationSwitch;
    PreferenceScreen notificationAppsPreference;
    private PreferenceCategory notificationCategory;
    private AlertDialog timePickerDialog;
    private VirtualLightTimeSetListener timePickerListener;
    /**
     * Set by every switch change and cleared in onPause and onResume. While it is set, each
     * refresh pushes the enable state through flushPendingState.
     */
    private boolean stateDirty;
    private LowPowerModeReceiver lowPowerModeReceiver;
    private Intent switchChangeIntent;

    public VirtualLightSettingsFragment() {

        this.timePickerListener = new VirtualLightTimeSetListener(this);
        this.clockListener = new PreferenceSummaryRunnable(this, null);
        this.refreshListener = new PreferenceSummaryRunnable(this, null);
    }

    /**
     * Pushes the enable state through SettingsUtils only when a switch has changed since the last
     * resume or pause; otherwise it does nothing.
     */
    private void flushPendingState() {
        if (stateDirty) {
            SettingsUtils.updateEnableState(context);
        }
    }

    PreferenceSummaryRunnable clockListener;

    /**
     * Opens a time picker seeded from the stored value under keyString, falling back to
     * defaultTime.
     */
    private void showTimePicker(Preference preference, final String keyString, final String defaultTime) {
        GbaLog.debug(TAG, "setTimeWidget:" + preference.getTitle());
        String hourMinute = SettingsUtils.getVirtualLightValue(this.context.getApplicationContext(), keyString,
                defaultTime);
        // parseTime gives [hour, minute]; for example, the default "06:00" gives hour 6 and minute
        // 0.
        int[] time = LightEffectUtils.parseTime(hourMinute);
        int hour = time[0];
        int minute = time[1];
        // Only one dialog is kept: an open one is dismissed and dropped before a new one is built.
        if (this.timePickerDialog != null) {
            if (this.timePickerDialog.isShowing()) {
                this.timePickerDialog.dismiss();
            }
            this.timePickerDialog = null;
        }
        // The shared listener is given the preference and key before it is attached to the new
        // dialog, so a chosen time is tied to the row that was tapped.
        VirtualLightTimeSetListener.bindValue(this.timePickerListener, preference, keyString);
        this.timePickerDialog = new BBKTimePickerDialog(this.context, this.timePickerListener, hour, minute,
                LightEffectUtils.is24HourFormat(this.context.getApplicationContext()));
        this.timePickerDialog.show();
    }

    PreferenceSummaryRunnable refreshListener;

    /**
     * Copies the saved incoming-call switch into the checkbox and enables the animation row to
     * match. When off, the row shows the summary_off text; when on, it shows the saved animation's
     * name.
     */
    private void refreshIncomingState() {
        boolean incomingSwitch = SettingsUtils.isIncomingSwitch(this.context.getApplicationContext());
        this.incomingSwitch.setChecked(incomingSwitch);
        this.incomingAnimation.setEnabled(incomingSwitch);
        if (!incomingSwitch) {
            flushPendingState();
            this.incomingAnimation.setSummary(getResources().getString(R.string.summary_off));
            return;
        }
        flushPendingState();
        int animationIndex = SettingsUtils.getIncomingAnimation(this.context.getApplicationContext());
        // A negative saved index leaves the summary unchanged.
        if (animationIndex < 0) {
            return;
        }
        // The incoming animation name is looked up in the notification animation list.
        this.incomingAnimation.setSummary(ConfigManager.getAnimationName(animationIndex,
                ConfigManager.getNotificationAnimations()));
    }

    /**
     * Follows the same pattern as refreshIncomingState for the music scene, whose switch also
     * drives the app list and duration rows.
     */
    private void refreshMusicState() {
        boolean musicSwitch = SettingsUtils.isMusicSwitch(this.context.getApplicationContext());
        this.musicSwitch.setChecked(musicSwitch);
        this.musicAppsPreference.setEnabled(musicSwitch);
        this.musicAnimation.setEnabled(musicSwitch);
        this.musicShowDuration.setEnabled(musicSwitch);
        if (!musicSwitch) {
            flushPendingState();
            this.musicAppsPreference.setSummary(getResources().getString(R.string.summary_off));
            this.musicAnimation.setSummary(getResources().getString(R.string.summary_off));
            return;
        }
        flushPendingState();
        int animationIndex = SettingsUtils.getMusicAnimation(this.context.getApplicationContext());
        if (animationIndex < 0) {
            return;
        }
        // The music name comes from the main animation list.
        this.musicAnimation.setSummary(ConfigManager.getAnimationName(animationIndex, ConfigManager.getMainAnimations()));
        // Message 1 reaches the background summary handler 140 ms later, and only while the update
        // thread exists, between onCreate and onDestroy.
        if (this.updateThread != null) {
            this.updateHandler.sendEmptyMessageDelayed(1, 140);
        }
    }

    private void refreshNotificationState() {
        // Under smartAod the notification rows were removed in onCreate, so nothing is refreshed.
        if (VivoUtils.smartAod) {
            return;
        }
        boolean notificationSwitch = SettingsUtils.isVirtualNotificationSwitch(
                this.context.getApplicationContext());
        this.notificationSwitch.setChecked(notificationSwitch);
        this.notificationAppsPreference.setEnabled(notificationSwitch);
        this.notificationAnimation.setEnabled(notificationSwitch);
        if (!notificationSwitch) {
            flushPendingState();
            this.notificationAppsPreference.setSummary(getResources().getString(R.string.summary_off));
            this.notificationAnimation.setSummary(getResources().getString(R.string.summary_off));
            return;
        }
        flushPendingState();
        int animationIndex = SettingsUtils.getNotificationAnimation(
                this.context.getApplicationContext());
        if (animationIndex < 0) {
            return;
        }
        // Notification animation names come from the silent animation list.
        this.notificationAnimation.setSummary(ConfigManager.getAnimationName(
                animationIndex, ConfigManager.getSilentAnimations()));
        // Message 2 reaches the background summary handler 140 ms later, and only while that
        // handler exists.
        if (this.updateHandler != null) {
            this.updateHandler.sendEmptyMessageDelayed(2, 140);
        }
    }

    /**
     * Refreshes the whole screen from saved settings; onResume and the low-power-mode receiver
     * both call it.
     */
    private void refreshAllStates() {
        boolean timeSwitch = SettingsUtils.isTimeSwitch(this.context.getApplicationContext());
        this.timeSwitch.setChecked(timeSwitch);
        // The start and end rows exist only while the time switch is on. Their summaries show the
        // saved start_time and end_time, falling back to 06:00 and 00:00.
        if (timeSwitch) {
            flushPendingState();
            addPreference2(this.startPreference);
            addPreference2(this.endPreference);
            this.startPreference.setSummary(LightEffectUtils.formatTime(this.context.getApplicationContext(),
                    "start_time", "06:00"));
            this.endPreference.setSummary(LightEffectUtils.formatTime(this.context.getApplicationContext(),
                    "end_time", "00:00"));
        } else {
            flushPendingState();
            removePreference2(this.startPreference);
            removePreference2(this.endPreference);
        }
        refreshMusicState();
        refreshIncomingState();
        if (!VivoUtils.smartAod) {
            refreshNotificationState();
        }
    }

    /**
     * Reports the row's key to FunctionConfig, then adds the row to the top-level screen. When the
     * screen or the row is null it does nothing and returns false; otherwise it returns the result
     * of addPreference.
     */
    public boolean addPreference2(Preference preference) {
        GbaLog.debug(TAG, "addPreference()");
        if (this.preferenceScreen == null || preference == null) {
            GbaLog.debug(TAG, "addPreference : base is null exception ! add failed");
            return false;
        }
        FunctionConfig.addPreferenceUpdate(this.context, preference.getKey());
        return this.preferenceScreen.addPreference(preference);
    }

    /**
     * Runs in reverse order to addPreference2: the row is removed before FunctionConfig is told
     * its key. A null screen or row is only logged.
     */
    public void removePreference2(Preference preference) {
        GbaLog.debug(TAG, "removePreference()");
        if (this.preferenceScreen == null || preference == null) {
            GbaLog.debug(TAG, "removePreference : base is null exception ! remove failed");
        } else {
            this.preferenceScreen.removePreference(preference);
            FunctionConfig.removePreferenceUpdate(this.context, preference.getKey());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The hosting activity serves as the context for the whole fragment, including the dialogs
        // and the receiver registration.
        this.context = getActivity();
        addPreferencesFromResource(R.xml.virtual_light_settings);
        this.preferenceScreen = (PreferenceScreen) findPreference("virtual_light_settings");
        this.timeSwitch = (VivoCheckBoxPreference) findPreference("time_switch");
        this.musicSwitch = (VivoCheckBoxPreference) findPreference("music_switch");
        this.musicShowDuration = (ListPreference) findPreference("music_show_duration");
        this.musicAppsPreference = (PreferenceScreen) findPreference("music_apps_preference");
        this.musicAnimation = (PreferenceScreen) findPreference("music_animation");
        this.incomingSwitch = (VivoCheckBoxPreference) findPreference("incoming_switch");
        this.incomingAnimation = (PreferenceScreen) findPreference("incoming_animation");
        this.notificationCategory = (PreferenceCategory) findPreference("notification_category");
        this.notificationSwitch = (VivoCheckBoxPreference) findPreference("virtual_notification_switch");
        this.notificationAppsPreference = (PreferenceScreen) findPreference("notification_apps_preference");
        this.notificationAnimation = (PreferenceScreen) findPreference("notification_animation");
        // Under smartAod the notification category and its three rows are disabled and taken off
        // the screen, and refreshNotificationState then returns early.
        if (VivoUtils.smartAod) {
            this.notificationSwitch.setEnabled(false);
            this.notificationAppsPreference.setEnabled(false);
            this.notificationAnimation.setEnabled(false);
            this.notificationCategory.setEnabled(false);
            removePreference2(this.notificationCategory);
            removePreference2(this.notificationSwitch);
            removePreference2(this.notificationAppsPreference);
            removePreference2(this.notificationAnimation);
        }
        // smartAod offers 30 seconds plus 1 to 3 minutes, with values 30000, 60000, 120000 and
        // 180000 ms.
        if (VivoUtils.smartAod) {
            CharSequence[] entries = new CharSequence[4];
            CharSequence[] entryValues = new CharSequence[4];
            for (int i = 0; i < entries.length; i++) {
                if (i == 0) {
                    entries[i] = String.format(getResources().getString(R.string.music_show_duration_smart_aod),
                            30);
                    entryValues[i] = "30000";
                } else {
                    entries[i] = String.format(getResources().getString(R.string.music_show_duration_more),
                            i);
                    entryValues[i] = "" + (i * 60 * 1000);
                }
            }
            this.musicShowDuration.setEntries(entries);
            this.musicShowDuration.setEntryValues(entryValues);
            try {
                // The stored duration defaults to 30000 ms. Exactly 30000 shows the seconds text
                // with 30; anything else shows whole minutes, for example 120000 gives 2. Integer
                // division turns 90000 into 1.
                int time = SettingsUtils.getMusicShowDurationOr(context.getApplicationContext(), 30 * 1000);
                if (time == 30 * 1000) {
                    int temp = time / 1000;
                    this.musicShowDuration.setSummary(String
                            .format(getResources().getString(R.string.music_show_duration_smart_aod), temp));
                } else {
                    int temp = (time / 1000) / 60;
                    this.musicShowDuration.setSummary(
                            String.format(getResources().getString(R.string.music_show_duration_more), temp));
                }
                // The value is set as the millisecond string, so it matches an entry in
                // entryValues whenever the stored time is one of the offered choices.
                this.musicShowDuration.setValue(time + "");
            } catch (Exception e) {
                GbaLog.errorDetailed(TAG, "initMusicShowDuration error", e);
            }
        } else {
            // Otherwise the list offers five choices from 1 to 5 minutes (60000 to 300000 ms),
            // with a default of 60000.
            CharSequence[] entries = new CharSequence[5];
            CharSequence[] entryValues = new CharSequence[5];
            for (int i = 0; i < entries.length; i++) {
                entries[i] = String.format(getResources().getString(R.string.music_show_duration_more), i + 1);
                entryValues[i] = "" + ((i + 1) * 60 * 1000);
            }
            this.musicShowDuration.setEntries(entries);
            this.musicShowDuration.setEntryValues(entryValues);
            try {
                int time = SettingsUtils.getMusicShowDurationOr(context.getApplicationContext(), 60 * 1000);
                int temp = (time / 1000) / 60;
                this.musicShowDuration.setSummary(String.format(
                        getResources().getString(R.string.music_show_duration_more), temp));
                this.musicShowDuration.setValue(time + "");
            } catch (Exception e) {
                GbaLog.errorDetailed(TAG, "initMusicShowDuration error", e);
            }
        }
        // The start and end rows are built here rather than in the XML so they can be added and
        // removed with the time switch. Orders 2 and 3 set where they sit on the screen.
        this.startPreference = new Preference(this.context);
        this.startPreference.setKey("start_preference");
        this.startPreference.setOrder(2);
        this.startPreference.setTitle(getString(R.string.virtual_light_start_time));
        this.startPreference.setOnPreferenceClickListener(this);
        this.endPreference = new Preference(this.context);
        this.endPreference.setKey("end_preference");
        this.endPreference.setOrder(3);
        this.endPreference.setTitle(getString(R.string.virtual_light_end_time));
        this.endPreference.setOnPreferenceClickListener(this);
        boolean timeSwitch = SettingsUtils.isTimeSwitch(this.context.getApplicationContext());
        if (timeSwitch) {
            this.timeSwitch.setChecked(true);
            addPreference2(this.startPreference);
            addPreference2(this.endPreference);
        } else {
            this.timeSwitch.setChecked(false);
        }
        // The receiver is created and registered only once per fragment, and each LOW_POWER_MODE
        // broadcast re-runs refreshAllStates.
        if (this.lowPowerModeReceiver == null) {
            VirtualLightSettingsFragment fragment = this;
            this.lowPowerModeReceiver = new LowPowerModeReceiver();
            this.lowPowerModeReceiver.setListener(() -> fragment.refreshAllStates());
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.vivo.globalanimation.receiver.LOW_POWER_MODE");
            LightEffectUtils.registerReceiverCompat(this.context, this.lowPowerModeReceiver, filter);
        }
        // The thread must be started before getLooper, because HandlerThread hands out its looper
        // only once it is running. The summary handler then processes the delayed messages 1 and 2
        // off the main thread.
        this.updateThread = new HandlerThread("update_summary");
        this.updateThread.start();
        this.updateHandler = new VirtualLightSummaryHandler(this, this.updateThread.getLooper());
        this.timeSwitch.setOnPreferenceChangeListener(this);
        this.musicSwitch.setOnPreferenceChangeListener(this);
        this.incomingSwitch.setOnPreferenceChangeListener(this);
        // Under smartAod the notification switch gets no listener, matching its removal above.
        if (!VivoUtils.smartAod) {
            this.notificationSwitch.setOnPreferenceChangeListener(this);
        }
        // The duration list has its own listener, so onPreferenceChange only ever sees checkbox
        // switches.
        this.musicShowDuration.setOnPreferenceChangeListener(new VirtualLightDurationChangeListener(this));
    }

    /**
     * Tears down in this order: unregister the receiver, close any picker, drop the listener, quit
     * the background looper and clear queued summary messages.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.lowPowerModeReceiver != null) {
            this.context.unregisterReceiver(this.lowPowerModeReceiver);
            this.lowPowerModeReceiver = null;
        }
        if (this.timePickerDialog != null) {
            if (this.timePickerDialog.isShowing()) {
                this.timePickerDialog.dismiss();
            }
            this.timePickerDialog = null;
        }
        if (this.timePickerListener != null) {
            this.timePickerListener = null;
        }
        if (this.updateThread != null) {
            this.updateThread.quit();
            this.updateThread = null;
        }
        if (this.updateHandler != null) {
            this.updateHandler.removeCallbacksAndMessages(null);
            this.updateHandler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen clears the pending flag, so a later refresh does not push the enable
        // state for earlier toggles.
        this.stateDirty = false;
    }

    /**
     * Handles the four checkbox switches. The value is cast to Boolean, which holds because only
     * those rows register this listener in onCreate.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        this.stateDirty = true;
        boolean checked = (Boolean) value;
        GbaLog.info(TAG, "onPreferenceChange->key: " + preference.getKey() + ", checked: " + checked);
        final String preferenceKey = preference.getKey();
        // The analytics value starts as "1" and is switched to "0" when the box is unchecked.
        Object defaultVirtualLightReportState = "1";
        switch (preferenceKey) {
            case "virtual_notification_switch": {
                SettingsUtils.setVirtualNotificationSwitch(this.context.getApplicationContext(), checked);
                // Under smartAod the switch value is still saved, but the row updates, broadcast,
                // refresh and report are skipped.
                if (!VivoUtils.smartAod) {
                    this.notificationAppsPreference.setEnabled(checked);
                    this.notificationAnimation.setEnabled(checked);
                    this.switchChangeIntent = new Intent("com.vivo.globalanimation.receiver.SWITCH.CHANGE");
                    this.switchChangeIntent.putExtra("update_change_state", "notification_scene_check_change");
                    // The second argument is a receiver permission, so only receivers holding that
                    // permission get the scene change.
                    context.sendBroadcast(this.switchChangeIntent, "com.vivo.globalanimation.receiver.SWITCH.CHANGE");
                    this.refreshNotificationState();
                    HashMap map = new HashMap();
                    if (!checked) {
                        defaultVirtualLightReportState = "0";
                    }
                    map.put("notice_sw", defaultVirtualLightReportState);
                    DataAnalyticsManager.getInstance(GlobalAnimationApplication.getAppContext()).reportLabeledEvent("517", "5182", map);
                    DataAnalyticsManager.reportEvent("10024", map);
                    GbaLog.debug(TAG, "reportData: " + map.toString());
                }
                break;
            }
            case "incoming_switch": {
                SettingsUtils.setIncomingSwitch(this.context.getApplicationContext(), checked);
                this.incomingAnimation.setEnabled(checked);
                this.switchChangeIntent = new Intent("com.vivo.globalanimation.receiver.SWITCH.CHANGE");
                this.switchChangeIntent.putExtra("update_change_state", "incoming_scene_check_change");
                context.sendBroadcast(this.switchChangeIntent, "com.vivo.globalanimation.receiver.SWITCH.CHANGE");
                this.refreshIncomingState();

                HashMap<String, String> map = new HashMap<>();
                map.put("call_sw", !checked ? "0" : "1");
                DataAnalyticsManager.getInstance(GlobalAnimationApplication
                        .getAppContext()).reportLabeledEvent("517", "5180", map);
                DataAnalyticsManager.reportEvent("10018", map);
                GbaLog.debug(TAG, "reportData: " + map.toString());
                break;
            }
            case "time_switch": {
                SettingsUtils.setTimeSwitch(this.context.getApplicationContext(), checked);
                // When on, the time rows are added with their current summaries; when off, they
                // are removed. No broadcast is sent for this switch.
                if (checked) {
                    addPreference2(this.startPreference);
                    addPreference2(this.endPreference);

                    this.startPreference.setSummary(LightEffectUtils.formatTime(this.context
                            .getApplicationContext(), "start_time", "06:00"));
                    this.endPreference.setSummary(LightEffectUtils.formatTime(this.context
                            .getApplicationContext(), "end_time", "00:00"));
                } else {
                    removePreference2(this.startPreference);
                    removePreference2(this.endPreference);
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("custom_time_sw", !checked ? "0" : "1");
                DataAnalyticsManager.reportEvent("10027", map);
                GbaLog.debug(TAG, "reportData: " + map.toString());
                break;
            }
            case "music_switch": {
                SettingsUtils.setMusicSwitch(this.context.getApplicationContext(), checked);
                this.musicAppsPreference.setEnabled(checked);
                this.musicAnimation.setEnabled(checked);
                this.musicShowDuration.setEnabled(checked);
                switchChangeIntent = new Intent("com.vivo.globalanimation.receiver.SWITCH.CHANGE");
                switchChangeIntent.putExtra("update_change_state", "music_scene_check_change");
                context.sendBroadcast(switchChangeIntent, "com.vivo.globalanimation.receiver.SWITCH.CHANGE");
                this.refreshMusicState();
                HashMap map1 = new HashMap();
                if (!checked) {
                    defaultVirtualLightReportState = "0";
                }
                map1.put("music_sw", defaultVirtualLightReportState);
                DataAnalyticsManager.getInstance(GlobalAnimationApplication.getAppContext()).reportLabeledEvent("517", "5178", map1);
                DataAnalyticsManager.reportEvent("10016", map1);
                GbaLog.debug(TAG, "reportData: " + map1.toString());
                break;
            }
            default:
                break;
        }
        // After any change, the virtual light state is set to match display eligibility, but only
        // when the two differ.
        boolean checked1 = VivoUtils.isDisplayEligible(GlobalAnimationApplication.getAppContext());
        boolean enabled = VirtualLightController.isVirtualLightEnabled();
        if (checked1 != enabled) {
            VirtualLightController.setVirtualLightEnabled(checked1);
        }
        // Returning true lets the preference keep the new checked state.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only the two code-built time rows register this click listener, and each opens the
        // picker on its own key and default.
        if (preference.getKey().equals("start_preference")) {
            showTimePicker(preference, "start_time", TEMP_START_TIME);
        } else if (preference.getKey().equals("end_preference")) {
            showTimePicker(preference, "end_time", TEMP_END_TIME);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.stateDirty = false;
        // Negative 16 dp horizontal padding on both sides widens the list past the fragment's
        // edges before the screen is refreshed.
        getView().setPadding(-VivoUtils.pxFromDp(16), 0, -VivoUtils.pxFromDp(16), 0);
        refreshAllStates();
    }

    /**
     * These defaults match the ones used for the summaries in refreshAllStates and in the
     * time-switch case.
     */
    private static final String TEMP_END_TIME = "00:00";
    private static final String TEMP_START_TIME = "06:00";
    private static final String TAG = "VirtualLightSettingsFragment";
}
