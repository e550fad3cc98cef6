/*
 * Runs a light-effect preference screen that keeps its switches in step with values stored through
 * SettingsUtils and shows or hides the dependent entries inside the "notification_settings" group.
 * The screen-off and screen-on switches drive that structure: with both off, every dependent entry
 * is removed; screen-on brings in the incoming-call entries; either one brings in the custom time,
 * notification and category entries. Each refresh method reads the stored state, sets its switch
 * and calls applyPendingChange, which pushes the enable state only after a user change since the
 * last pause. onPreferenceChange stores a new value, runs the matching refresh and reports an
 * analytics event. Clicks on the start and end entries open a time picker. A background
 * HandlerThread and a low-power-mode receiver live from onCreate to onDestroy.
 */
package com.vivo.globalanimation.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.HandlerThread;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.preference.VivoCheckBoxPreference;
import android.view.View;
import android.view.WindowManagerGlobal;

import androidx.appcompat.widget.LogHelper;

import analytics.daily.DataAnalyticsManager;

import com.vivo.app.BBKTimePickerDialog;
import com.vivo.globalanimation.R;
import com.vivo.globalanimation.receiver.LowPowerModeReceiver;

import java.util.HashMap;

import app.animation.FunctionConfig;
import app.animation.LightEffectUtils;
import app.animation.GbaLog;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;

@SuppressLint({"SecDev_Perf_04"})
public class LightEffectSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
  private VivoCheckBoxPreference screenOffSwitch;
  private VivoCheckBoxPreference screenOnSwitch;
  private PreferenceCategory notificationCategory;
  private Preference startPreference;
  private Preference endPreference;
  private VivoCheckBoxPreference customTimeSwitch;
  private PreferenceCategory customTimeCategory;
  private VivoCheckBoxPreference notificationSwitch;
  PreferenceSummaryRunnable2 summaryRunnable = new PreferenceSummaryRunnable2(this, null);
  PreferenceScreen notificationAppSettings;
  private PreferenceScreen notificationStyleSettings;
  private PreferenceCategory incomingCallCategory;
  private VivoCheckBoxPreference incomingCallSwitch;
  private PreferenceScreen incomingCallStyleSettings;
  private Context context;
  private LowPowerModeReceiver lowPowerModeReceiver;
  private HandlerThread updateThread;
  // Runs on updateThread's looper, so its messages are handled off the main thread. It becomes
  // null after onDestroy, and refreshNotificationState checks for that before posting.
  private LightEffectSummaryHandler summaryHandler;
  private BBKTimePickerDialog timePickerDialog;
  // Set by every onPreferenceChange and cleared in onPause. While it is false, the refresh methods
  // skip SettingsUtils.updateEnableState, so simply resuming the screen pushes nothing.
  private boolean settingsChanged;
  // One listener serves both the start and the end picker. onPreferenceClick rebinds it to the
  // clicked preference and its key before each dialog is created.
  private TimeSetListener timeSetListener = new TimeSetListener(this);

  // Refreshes everything with structure rebuilding enabled (true). Unlike onResume, this re-adds
  // or removes the dependent entries. Screen-off runs before screen-on, so when screen-on is off,
  // its removal of the incoming-call entries comes last.
  public static void handleEffectAction(LightEffectSettingsFragment fragment) {
    fragment.refreshScreenOffState(true);
    fragment.refreshScreenOnState(true);
    fragment.refreshTimeState();
    fragment.refreshNotificationState();
    fragment.refreshIncomingState();
  }

  private void applyPendingChange() {
    if (this.settingsChanged) {
      SettingsUtils.updateEnableState(this.context);
    }
  }

  // Start and end rows are shown only when at least one light mode is on and the custom time
  // switch is stored as enabled. Their summaries are set only when addPreference returns true, and
  // it returns false when the group is missing.
  private void refreshTimeState() {
    if (!SettingsUtils.isLightEffectScreenOff(this.context) && !SettingsUtils.isLightEffectScreenOn(this.context)) {
      this.customTimeSwitch.setChecked(false);
      removePreference(this.startPreference);
      removePreference(this.endPreference);
      return;
    }
    // With a mode on but custom time stored as off, the flow falls through to the final block,
    // which unchecks the switch and removes both rows just like the no-mode case.
    if (SettingsUtils.isLightEffectTimeEnabled(this.context)) {
      this.customTimeSwitch.setChecked(true);
      String lightEffectTimeStart = SettingsUtils.getLightEffectTimeStart(this.context);
      String lightEffectTimeEnd = SettingsUtils.getLightEffectTimeEnd(this.context);
      if (addPreference(this.startPreference)) {
        this.startPreference.setSummary(SettingsUtils.formatTime(this.context, lightEffectTimeStart));
      }
      if (addPreference(this.endPreference)) {
        this.endPreference.setSummary(SettingsUtils.formatTime(this.context, lightEffectTimeEnd));
        return;
      }
      return;
    }
    this.customTimeSwitch.setChecked(false);
    removePreference(this.startPreference);
    removePreference(this.endPreference);
  }

  // With z false, only the switch and the pending change are synced; onResume uses this. With z
  // true and screen-off on, the dependent entries are re-added, including the incoming-call ones
  // only when screen-on is also on. When screen-off is off, entries are removed only if screen-on
  // is off too, because screen-on still needs them.
  private void refreshScreenOffState(boolean z) {
    Preference preference;
    if (SettingsUtils.isLightEffectScreenOff(this.context)) {
      this.screenOffSwitch.setChecked(true);
      applyPendingChange();
      if (z) {
        if (SettingsUtils.isLightEffectScreenOn(this.context)) {
          preference = this.customTimeSwitch;
          addPreference(preference);
          addPreference(this.startPreference);
          addPreference(this.endPreference);
          addPreference(this.incomingCallCategory);
          addPreference(this.incomingCallSwitch);
          addPreference(this.incomingCallStyleSettings);
          addPreference(this.notificationSwitch);
          addPreference(this.notificationAppSettings);
          addPreference(this.notificationStyleSettings);
          addPreference(this.notificationCategory);
          addPreference(this.customTimeCategory);
          refreshTimeState();
          refreshNotificationState();
          refreshIncomingState();
          return;
        }
        preference = this.customTimeSwitch;
        addPreference(preference);
        addPreference(this.startPreference);
        addPreference(this.endPreference);
        addPreference(this.notificationSwitch);
        addPreference(this.notificationAppSettings);
        addPreference(this.notificationStyleSettings);
        addPreference(this.notificationCategory);
        addPreference(this.customTimeCategory);
        refreshTimeState();
        refreshNotificationState();
        return;
      }
      return;
    }
    applyPendingChange();
    this.screenOffSwitch.setChecked(false);
    if (!SettingsUtils.isLightEffectScreenOn(this.context)) {
      removePreference(this.customTimeSwitch);
      removePreference(this.startPreference);
      removePreference(this.endPreference);
      removePreference(this.incomingCallSwitch);
      removePreference(this.incomingCallStyleSettings);
      removePreference(this.notificationSwitch);
      removePreference(this.notificationAppSettings);
      removePreference(this.notificationStyleSettings);
      removePreference(this.incomingCallCategory);
      removePreference(this.notificationCategory);
      removePreference(this.customTimeCategory);
    }
  }

  // Mirrors refreshScreenOffState for screen-on. When screen-on turns off while screen-off stays
  // on, only the three incoming-call entries are removed. The time and notification entries remain
  // because screen-off still uses them.
  private void refreshScreenOnState(boolean z) {
    if (SettingsUtils.isLightEffectScreenOn(this.context)) {
      applyPendingChange();
      this.screenOnSwitch.setChecked(true);
      if (z) {
        addPreference(this.incomingCallSwitch);
        addPreference(this.incomingCallStyleSettings);
        addPreference(this.incomingCallCategory);
        // The time and notification entries are added here only when screen-off is off. Otherwise
        // they are left as they are.
        if (!SettingsUtils.isLightEffectScreenOff(this.context)) {
          addPreference(this.customTimeSwitch);
          addPreference(this.startPreference);
          addPreference(this.endPreference);
          addPreference(this.notificationSwitch);
          addPreference(this.notificationAppSettings);
          addPreference(this.notificationStyleSettings);
          addPreference(this.notificationCategory);
          addPreference(this.customTimeCategory);
          refreshTimeState();
          refreshNotificationState();
        }
        refreshIncomingState();
        return;
      }
      return;
    }
    applyPendingChange();
    this.screenOnSwitch.setChecked(false);
    if (!SettingsUtils.isLightEffectScreenOff(this.context)) {
      removePreference(this.customTimeSwitch);
      removePreference(this.startPreference);
      removePreference(this.endPreference);
      removePreference(this.notificationSwitch);
      removePreference(this.notificationAppSettings);
      removePreference(this.notificationStyleSettings);
      removePreference(this.notificationCategory);
      removePreference(this.customTimeCategory);
      removePreference(this.incomingCallSwitch);
      removePreference(this.incomingCallStyleSettings);
      removePreference(this.incomingCallCategory);
      return;
    }
    removePreference(this.incomingCallSwitch);
    removePreference(this.incomingCallStyleSettings);
    removePreference(this.incomingCallCategory);
  }

  // The style entry is enabled only while incoming-call lighting is stored as on. The switch
  // itself always follows the stored value.
  private void refreshIncomingState() {
    if (SettingsUtils.isIncomingCallEnabled(this.context)) {
      applyPendingChange();
      this.incomingCallSwitch.setChecked(true);
      this.incomingCallStyleSettings.setEnabled(true);
    } else {
      applyPendingChange();
      this.incomingCallSwitch.setChecked(false);
      this.incomingCallStyleSettings.setEnabled(false);
    }
  }

  // When notification lighting is on, both notification entries are enabled and message 1 is
  // posted to the summary handler after 140 ms. When it is off, they are disabled and the app
  // entry's summary is set to the apps_without_light string.
  private void refreshNotificationState() {
    if (SettingsUtils.isNotificationLightEnabled(this.context)) {
      applyPendingChange();
      this.notificationSwitch.setChecked(true);
      this.notificationAppSettings.setEnabled(true);
      this.notificationStyleSettings.setEnabled(true);
      LightEffectSummaryHandler lightEffectSummaryHandler = this.summaryHandler;
      if (lightEffectSummaryHandler != null) {
        lightEffectSummaryHandler.sendEmptyMessageDelayed(1, 140L);
        return;
      }
      return;
    }
    applyPendingChange();
    this.notificationSwitch.setChecked(false);
    this.notificationAppSettings.setEnabled(false);
    this.notificationStyleSettings.setEnabled(false);
    this.notificationAppSettings.setSummary(getResources().getString(R.string.apps_without_light));
  }

  // Adds the preference to the "notification_settings" group and records its key with
  // FunctionConfig. Recording happens before the add, so it is done even when the group rejects
  // the preference. A null group or preference skips both steps and returns false.
  public boolean addPreference(Preference preference) {
    GbaLog.debug("LightEffectSettingsFragment", "addPreference()");
    PreferenceGroup base = (PreferenceGroup) findPreference("notification_settings");
    if (base == null || preference == null) {
      GbaLog.debug("LightEffectSettingsFragment", "addPreference : base is null exception ! add failed");
      return false;
    }
    FunctionConfig.addPreferenceUpdate(this.context, preference.getKey());
    return base.addPreference(preference);
  }

  // Counterpart of addPreference: removes the preference from the same group and then records the
  // key's removal. A null group or preference does nothing beyond the log.
  public void removePreference(Preference preference) {
    GbaLog.debug("LightEffectSettingsFragment", "removePreference()");
    PreferenceGroup base = (PreferenceGroup) findPreference("notification_settings");
    if (base == null || preference == null) {
      GbaLog.debug("LightEffectSettingsFragment", "removePreference : base is null exception ! remove failed");
    } else {
      base.removePreference(preference);
      FunctionConfig.removePreferenceUpdate(this.context, preference.getKey());
    }
  }

  @Override // android.app.Fragment
  public void onActivityResult(int i, int i2, Intent intent) {
    super.onActivityResult(i, i2, intent);
  }

  @Override // android.preference.PreferenceFragment, android.app.Fragment
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    this.context = getActivity();
    // Every entry referenced below is looked up by key in this XML. The switches and screens are
    // cast to their concrete types, and listeners are attached right away.
    addPreferencesFromResource(R.xml.light_effect_setting);
    this.screenOffSwitch = (VivoCheckBoxPreference) findPreference("screenoff_switch");
    this.screenOnSwitch = (VivoCheckBoxPreference) findPreference("screenon_switch");
    this.startPreference = findPreference("custom_time_start");
    this.endPreference = findPreference("custom_time_end");
    this.customTimeSwitch = (VivoCheckBoxPreference) findPreference("custom_time_switch");
    this.notificationSwitch = (VivoCheckBoxPreference) findPreference("notification_switch");
    this.notificationAppSettings = (PreferenceScreen) findPreference("notification_app_settings");
    this.notificationStyleSettings = (PreferenceScreen) findPreference("notification_style_settings");
    this.incomingCallSwitch = (VivoCheckBoxPreference) findPreference("incoming_call_switch");
    this.incomingCallStyleSettings = (PreferenceScreen) findPreference("incoming_call_style_settings");
    this.incomingCallCategory = (PreferenceCategory) findPreference("incoming_call_category");
    this.notificationCategory = (PreferenceCategory) findPreference("notification_category");
    this.customTimeCategory = (PreferenceCategory) findPreference("custom_time_category");
    this.screenOffSwitch.setOnPreferenceChangeListener(this);
    this.screenOnSwitch.setOnPreferenceChangeListener(this);
    this.customTimeSwitch.setOnPreferenceChangeListener(this);
    this.startPreference.setOnPreferenceClickListener(this);
    this.endPreference.setOnPreferenceClickListener(this);
    this.notificationSwitch.setOnPreferenceChangeListener(this);
    this.incomingCallSwitch.setOnPreferenceChangeListener(this);
    // The thread has to be started before getLooper is called, because the handler is built on
    // that looper. onDestroy quits the thread.
    this.updateThread = new HandlerThread("update_summary");
    this.updateThread.start();
    this.summaryHandler = new LightEffectSummaryHandler(this, this.updateThread.getLooper());
    // Registered at most once per fragment and unregistered in onDestroy through the same context.
    if (this.lowPowerModeReceiver == null) {
      this.lowPowerModeReceiver = new LowPowerModeReceiver();
      this.lowPowerModeReceiver.setListener(new StyleActionCallback(this, 1));
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.vivo.globalanimation.receiver.LOW_POWER_MODE");
      LightEffectUtils.registerReceiverCompat(this.context, this.lowPowerModeReceiver, intentFilter);
    }
    // On non-AMOLED displays, the screen-off switch is removed and a stored screen-off value is
    // reset to 0. Later refreshes therefore treat screen-off as off, and only screen-on can show
    // the dependent entries.
    if (VivoUtils.isAmoledDisplay()) {
      return;
    }
    removePreference(this.screenOffSwitch);
    if (SettingsUtils.isLightEffectScreenOff(this.context)) {
      SettingsUtils.setLightEffectScreenOff(this.context, 0);
    }
  }

  // Releases what onCreate and onPreferenceClick created: the receiver, any open picker, the
  // listener, the background thread and the handler's queued messages.
  @Override // android.app.Fragment
  public void onDestroy() {
    super.onDestroy();
    if (this.lowPowerModeReceiver != null) {
      this.context.unregisterReceiver(this.lowPowerModeReceiver);
      this.lowPowerModeReceiver = null;
    }
    if (this.timePickerDialog != null) {
      this.timePickerDialog.dismiss();
      this.timePickerDialog = null;
    }
    if (this.timeSetListener != null) {
      this.timeSetListener = null;
    }
    if (this.updateThread != null) {
      this.updateThread.quit();
      this.updateThread = null;
    }
    if (this.summaryHandler != null) {
      this.summaryHandler.removeCallbacksAndMessages(null);
      this.summaryHandler = null;
    }
    WindowManagerGlobal.getInstance().trimMemory(80);
  }

  @Override // android.app.Fragment
  public void onPause() {
    super.onPause();
    // Reset so that the refreshes in the next onResume do not push the enable state again unless
    // the user changes something.
    this.settingsChanged = false;
  }

  // The five keys share one pattern. The new value becomes 1 or 0, and it is stored with the
  // matching refresh only when it differs from the switch's current checked state. The switch
  // still holds its old state here, because the framework applies the change only after this
  // listener returns true. The analytics event is sent even when nothing changed.
  @Override // android.preference.Preference.OnPreferenceChangeListener
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    GbaLog.debug("LightEffectSettingsFragment", androidx.appcompat.app.StringBuilderUtils.newBuilder("onPreferenceChange getKey()=").append(preference.getKey()).toString());
    this.settingsChanged = true;
    if (preference.getKey().equals("screenoff_switch")) {
      // Example: checking an unchecked screen-off switch gives newValue true and i = 1.
      // isChecked() is still false (0), so 1 is stored and the entries are rebuilt.
      int i = ((Boolean) newValue).booleanValue() ? 1 : 0;
      if ((this.screenOffSwitch.isChecked() ? 1 : 0) != i) {
        SettingsUtils.setLightEffectScreenOff(this.context, i);
        refreshScreenOffState(true);
      }
      HashMap hashMap = new HashMap();
      // sw_ck carries the requested state as "1" or "0", together with the switch title, page
      // title and activity class.
      hashMap.put("sw_ck", i == 0 ? "0" : "1");
      hashMap.put("sw_name", getString(R.string.screenoff_switch));
      hashMap.put("page", getString(R.string.animation));
      hashMap.put("class_name", getActivity().getClass().getName());
      DataAnalyticsManager.reportEvent("10026", hashMap);
      GbaLog.debug("LightEffectSettingsFragment", "reportData: " + hashMap.toString());
    } else if (preference.getKey().equals("screenon_switch")) {
      int i2 = ((Boolean) newValue).booleanValue() ? 1 : 0;
      if ((this.screenOnSwitch.isChecked() ? 1 : 0) != i2) {
        SettingsUtils.setLightEffectScreenOn(this.context, i2);
        refreshScreenOnState(true);
      }
      HashMap hashMap2 = new HashMap();
      hashMap2.put("sw_ck", i2 == 0 ? "0" : "1");
      hashMap2.put("sw_name", getString(R.string.screenon_switch));
      hashMap2.put("page", getString(R.string.animation));
      hashMap2.put("class_name", getActivity().getClass().getName());
      DataAnalyticsManager.reportEvent("10026", hashMap2);
      GbaLog.debug("LightEffectSettingsFragment", "reportData: " + hashMap2.toString());
    } else if (preference.getKey().equals("custom_time_switch")) {
      int i3 = ((Boolean) newValue).booleanValue() ? 1 : 0;
      if ((this.customTimeSwitch.isChecked() ? 1 : 0) != i3) {
        SettingsUtils.setLightTimeSwitch(this.context, i3);
        refreshTimeState();
      }
      HashMap hashMap3 = new HashMap();
      hashMap3.put("sw_ck", i3 == 0 ? "0" : "1");
      hashMap3.put("sw_name", getString(R.string.custom_time_switch));
      hashMap3.put("page", getString(R.string.animation));
      hashMap3.put("class_name", getActivity().getClass().getName());
      DataAnalyticsManager.reportEvent("10026", hashMap3);
      GbaLog.debug("LightEffectSettingsFragment", "reportData: " + hashMap3.toString());
    } else if (preference.getKey().equals("notification_switch")) {
      int i4 = ((Boolean) newValue).booleanValue() ? 1 : 0;
      if ((this.notificationSwitch.isChecked() ? 1 : 0) != i4) {
        SettingsUtils.setLightNotificationSwitch(this.context, i4);
        refreshNotificationState();
      }
      HashMap hashMap4 = new HashMap();
      hashMap4.put("sw_ck", i4 == 0 ? "0" : "1");
      hashMap4.put("sw_name", getString(R.string.notification_switch));
      hashMap4.put("page", getString(R.string.animation));
      hashMap4.put("class_name", getActivity().getClass().getName());
      DataAnalyticsManager.reportEvent("10026", hashMap4);
      GbaLog.debug("LightEffectSettingsFragment", "reportData: " + hashMap4.toString());
    } else if (preference.getKey().equals("incoming_call_switch")) {
      int i5 = ((Boolean) newValue).booleanValue() ? 1 : 0;
      if ((this.incomingCallSwitch.isChecked() ? 1 : 0) != i5) {
        SettingsUtils.setIncomingCallSwitch(this.context, i5);
        refreshIncomingState();
      }
      HashMap hashMap5 = new HashMap();
      hashMap5.put("sw_ck", i5 == 0 ? "0" : "1");
      hashMap5.put("sw_name", getString(R.string.incoming_call_switch));
      hashMap5.put("page", getString(R.string.animation));
      hashMap5.put("class_name", getActivity().getClass().getName());
      DataAnalyticsManager.reportEvent("10026", hashMap5);
      GbaLog.debug("LightEffectSettingsFragment", "reportData: " + hashMap5.toString());
    }
    return true;
  }

  @Override // android.preference.Preference.OnPreferenceClickListener
  public boolean onPreferenceClick(Preference preference) {
    GbaLog.debug("LightEffectSettingsFragment", androidx.appcompat.app.StringBuilderUtils.newBuilder("onPreferenceClick getKey()=").append(preference.getKey()).toString());
    if (preference.getKey().equals("custom_time_start") || preference.getKey().equals("custom_time_end")) {
      GbaLog.debug("LightEffectSettingsFragment", androidx.appcompat.app.StringBuilderUtils.newBuilder("showTimePicker:").append((Object) preference.getTitle()).toString());
      // The stored start or end string is parsed into an array whose elements 0 and 1 seed the
      // picker's two time values.
      int[] lightEffectTimeStartArray = preference.getKey().equals("custom_time_start") ? SettingsUtils.parseTimeArray(SettingsUtils.getLightEffectTimeStart(this.context)) : SettingsUtils.parseTimeArray(SettingsUtils.getLightEffectTimeEnd(this.context));
      // Any earlier picker is dismissed and dropped, so only one dialog exists at a time.
      if (this.timePickerDialog != null) {
        if (this.timePickerDialog.isShowing()) {
          this.timePickerDialog.dismiss();
        }
        this.timePickerDialog = null;
      }
      LogHelper.appendAndLog(androidx.appcompat.app.StringBuilderUtils.newBuilder("dialog time is ").append(lightEffectTimeStartArray[0]).append(":"), lightEffectTimeStartArray[1], "LightEffectSettingsFragment");
      // Binds the shared listener to the clicked preference and key, so the picked time goes to
      // either start or end.
      TimeSetListener.bind(this.timeSetListener, preference, preference.getKey());
      this.timePickerDialog = new BBKTimePickerDialog(this.context, this.timeSetListener, lightEffectTimeStartArray[0], lightEffectTimeStartArray[1], SettingsUtils.is24HourFormat(this.context));
      this.timePickerDialog.show();
    }
    // Returns false for every key, including the time rows that open the picker.
    return false;
  }

  @Override // android.app.Fragment
  public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
    super.onRequestPermissionsResult(i, strArr, iArr);
  }

  @Override // android.app.Fragment
  public void onResume() {
    super.onResume();
    View view = getView();
    VivoUtils.updateDensity();
    // Shifts the list 16 dp outward on both sides with negative padding. updateDensity runs first
    // so that the dp-to-px conversion uses current values.
    view.setPadding(-VivoUtils.pxFromDp(16), 0, -VivoUtils.pxFromDp(16), 0);
    // false limits the two mode refreshes to syncing switch states. The remaining refreshes still
    // add or remove their own rows and update the enabled states.
    refreshScreenOffState(false);
    refreshScreenOnState(false);
    refreshTimeState();
    refreshNotificationState();
    refreshIncomingState();
  }

  @Override // android.app.Fragment
  public void onStop() {
    super.onStop();
    // A picker left open is dismissed when the screen stops, so the user has to click the row
    // again after returning.
    if (this.timePickerDialog != null) {
      this.timePickerDialog.dismiss();
      this.timePickerDialog = null;
    }
  }
}
