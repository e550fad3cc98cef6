/*
 * Hosts the animation settings screen and shows one of two preference fragments, chosen by the
 * application-wide animation style: 1 selects LightEffectSettingsFragment, 2 selects
 * VirtualLightSettingsFragment, and any other value shows no fragment. onCreate fixes the
 * orientation, builds a custom title bar on ROM 11.0 or later and commits the chosen fragment.
 * onStart then takes that fragment's list, scrolls to and highlights the entry named by the launch
 * intent once, and attaches scroll listeners; onStop detaches them. onResume and onPause bracket
 * each visit so that onPause can report the visit's duration along with the referrer. On
 * non-foldable devices, onDestroy asks the application to kill the process, passing whether the
 * night-mode state still matches its value at creation.
 */
package com.vivo.globalanimation.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.FtBuild;
import android.provider.Settings;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.appcompat.widget.LogHelper;

import analytics.daily.DataAnalyticsManager;

import com.vivo.common.BbkTitleView;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;
import com.vivo.globalanimation.search.search.Indexable$SearchIndexProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import app.animation.GbaLog;
import app.animation.VivoUtils;

public class LightEffectSettingsActivity extends Activity {
  /**
   * Public and static, so the provider can be read without creating an instance of the activity.
   */
  public static final Indexable$SearchIndexProvider SEARCH_INDEX_PROVIDER = new LightEffectSearchIndexProvider2();
  /**
   * Night-mode state read in onCreate; onDestroy compares it with the current state to choose the
   * argument of requestKillProcess.
   */
  private boolean timeEnabledAtCreate;
  private Context context;
  BbkTitleView titleView;

  ListView listView;
  /**
   * Set true in onCreate and cleared in onStart once the position lookup has succeeded, so the
   * intent's entry is highlighted only on the first successful onStart and not after every
   * restart.
   */
  private boolean pendingHighlight;
  boolean dividerVisible = false;
  /**
   * Wall-clock time of the last onResume. onPause subtracts it to get the time on screen in
   * milliseconds: resumed at 1000 and paused at 4500 gives a duration of 3500.
   */
  private long resumeTime = 0L;
  /**
   * At most one of the two fragment fields is set at a time, because onCreate destroys and nulls
   * the other one before committing.
   */
  Fragment lightFragment;
  Fragment virtualFragment;
  boolean dividerShown = false;

  /**
   * Reads the private mReferrer field of Activity by reflection. Any failure, such as the field
   * not existing on this platform, is logged and returns an empty string instead of throwing, so
   * onPause still gets a value for "from".
   */
  @SuppressLint({"SecDev_Component_04_1"})
  public String readReferrer(Activity activity) {
    try {
      Field declaredField = Activity.class.getDeclaredField("mReferrer");
      declaredField.setAccessible(true);
      return (String) declaredField.get(activity);
    } catch (Exception e) {
      LogHelper.logError("reflectGetReferrer error: ", e, "LightEffectSettingsActivity");
      return "";
    }
  }

  @Override // android.app.Activity
  protected void onCreate(Bundle bundle) {
    // Paired with requestKillProcess in onDestroy, which is skipped on foldable devices in the
    // same way.
    if (!VivoUtils.isDeviceFold()) {
      ((GlobalAnimationApplication) getApplication()).cancelKillProcess();
    }
    GbaLog.debug("LightEffectSettingsActivity", "oncreate");
    this.context = this;
    this.timeEnabledAtCreate = VivoUtils.isNightModeUsed(this);
    this.pendingHighlight = true;
    // Non-foldable or tall-screen devices pick the orientation by ROM version (1 from 13.0 on, 3
    // below). Other foldable devices always use 1.
    if (!VivoUtils.isDeviceFold() || VivoUtils.isTallScreen()) {
      if (FtBuild.getRomVersion() >= 13.0f) {
        setRequestedOrientation(1);
      } else {
        setRequestedOrientation(3);
      }
    } else {
      setRequestedOrientation(1);
    }
    // requestWindowFeature has to run before super.onCreate and setContentView. The same 11.0
    // check gates the custom title bar built below.
    if (FtBuild.getRomVersion() >= 11.0f) {
      requestWindowFeature(1);
    }
    // Any exception during setup, for example a missing view or a failed fragment commit, is
    // logged and the activity finishes instead of crashing.
    try {
      super.onCreate(bundle);
      if (FtBuild.getRomVersion() >= 11.0f) {
        setContentView(R.layout.activity_light_effect_details);

        /**
         * 系统设置组件
         * 组件类型 顶部操作栏
         */
        BbkTitleView titleView2 = (BbkTitleView) findViewById(R.id.vivo_title_container);
        this.titleView = titleView2;
        titleView2.showLeftButton();
        this.titleView.setLeftButtonEnable(true);
        this.titleView.setLeftButtonIcon(2);
        this.titleView.setCenterText(getString(R.string.animation));
        this.titleView.setLeftButtonClickListener(new ActivityClickListener(this, 0));
      }
      // onStart reads the same style value to decide which fragment field to cast, so the two must
      // agree.
      int currentAnimationStyle = GlobalAnimationApplication.animationStyle;
      if (currentAnimationStyle == 1) {
        // The other style's fragment is destroyed and dropped before the new one is reused or
        // created. Switching from style 2 to 1 therefore leaves virtualFragment null.
        Fragment fragment = this.virtualFragment;
        if (fragment != null) {
          fragment.onDestroy();
          this.virtualFragment = null;
        }
        if (this.lightFragment == null) {
          this.lightFragment = new LightEffectSettingsFragment();
        }
        getFragmentManager().beginTransaction().replace(R.id.fragment_light_effect, this.lightFragment).commit();
      } else if (currentAnimationStyle == 2) {
        Fragment fragment2 = this.lightFragment;
        if (fragment2 != null) {
          fragment2.onDestroy();
          this.lightFragment = null;
        }
        if (this.virtualFragment == null) {
          this.virtualFragment = new VirtualLightSettingsFragment();
        }
        getFragmentManager().beginTransaction().replace(R.id.fragment_light_effect, this.virtualFragment).commit();
      }
      GbaLog.debug("LightEffectSettingsActivity", " SystemAniamtionDuring: " + Settings.Global.getFloat(GlobalAnimationApplication.getAppContext().getContentResolver(), "animator_duration_scale", 1.0f) + " isAccessibilityAnimationChecked: " + VivoUtils.isSystemAnimationDisabled(GlobalAnimationApplication.getAppContext()));
    } catch (Exception e) {
      GbaLog.error("LightEffectSettingsActivity", androidx.appcompat.app.StringBuilderUtils.newBuilder("onCreate ").append(e.getMessage()).toString());
      finish();
    }
  }

  @Override // android.app.Activity
  protected void onDestroy() {
    GbaLog.debug("LightEffectSettingsActivity", "onDestroy");
    super.onDestroy();
    WindowManagerGlobal.getInstance().trimMemory(80);
    if (this.virtualFragment != null) {
      this.virtualFragment = null;
    }
    if (this.lightFragment != null) {
      this.lightFragment = null;
    }
    // On non-foldable devices the kill is requested with true when the night-mode state is
    // unchanged since onCreate, and with false when it changed.
    if (!VivoUtils.isDeviceFold()) {
      if (this.timeEnabledAtCreate == VivoUtils.isNightModeUsed(this.context)) {
        ((GlobalAnimationApplication) getApplication()).requestKillProcess(true);
      } else {
        ((GlobalAnimationApplication) getApplication()).requestKillProcess(false);
      }
    }
  }

  @Override // android.app.Activity
  protected void onPause() {
    super.onPause();
    try {
      // Event payload: page title, activity class, referrer and milliseconds since onResume. A
      // failure while building or sending it is logged at info level and ignored.
      HashMap hashMap = new HashMap();
      hashMap.put("page", getString(R.string.animation));
      hashMap.put("class_name", getClass().getName());
      hashMap.put("from", readReferrer(this));
      hashMap.put("duration", String.valueOf(System.currentTimeMillis() - this.resumeTime));
      DataAnalyticsManager.reportEvent("10025", hashMap);
    } catch (Exception e) {
      GbaLog.info("LightEffectSettingsActivity", androidx.appcompat.app.StringBuilderUtils.newBuilder("onPause:").append(e.getMessage()).toString());
    }
  }

  @Override // android.app.Activity
  protected void onResume() {
    super.onResume();
    this.resumeTime = System.currentTimeMillis();
  }

  @Override // android.app.Activity
  protected void onStart() {
    GbaLog.debug("LightEffectSettingsActivity", "onStart");
    super.onStart();
    Intent intent = getIntent();
    if (FtBuild.getRomVersion() >= 11.0f) {
      // i receives the preference count of the current fragment's screen, or 0 for any other
      // style, and bounds the position lookup below.
      int currentAnimationStyle = GlobalAnimationApplication.animationStyle;
      int i;
      if (currentAnimationStyle == 1) {
        this.listView = (ListView) ((LightEffectSettingsFragment) this.lightFragment).getView().findViewById(16908298);
        i = ((LightEffectSettingsFragment) this.lightFragment).getPreferenceScreen().getPreferenceCount();
      } else if (currentAnimationStyle != 2) {
        i = 0;
      } else {
        this.listView = (ListView) ((VirtualLightSettingsFragment) this.virtualFragment).getView().findViewById(16908298);
        i = ((VirtualLightSettingsFragment) this.virtualFragment).getPreferenceScreen().getPreferenceCount();
      }
      if (this.listView != null) {
        if (this.pendingHighlight) {
          try {
            // The search key from the intent and the preference count are turned into a list
            // position, and the list is scrolled there before the highlight.
            String stringExtra = intent.getStringExtra(":settings:fragment_args_key");
            int preferencePosition = VivoUtils.getPreferencePosition(this.listView.getAdapter(), stringExtra, GlobalAnimationApplication.getAppContext(), i);
            this.listView.setSelection(preferencePosition);
            ListView list = this.listView;
            Class cls = list.getClass();
            // Highlight the searched item through the ROM's hidden ListView API
            try {
              cls.getMethod("highlightBackground", int.class).invoke(list, preferencePosition);
            } catch (Exception e1) {
              GbaLog.errorDetailed("LightEffectSettingsActivity", "showHighLightBackground error!", e1);
            }
            // This line is reached even when the highlight call fails. Only an exception from the
            // intent read or the position lookup leaves the highlight pending for the next
            // onStart.
            this.pendingHighlight = false;
          } catch (Exception e) {
            GbaLog.errorDetailed("LightEffectSettingsActivity", "getStringExtra error!", e);
          }
        }
        this.titleView.setOnTitleClickListener(new SettingsActionClickListener(this, 1));
        try {
          // The hidden setHoldingModeEnabled method is looked up on AbsListView and called with
          // false. If it cannot be found or invoked, the error is only logged.
          Method declaredMethod = AbsListView.class.getDeclaredMethod("setHoldingModeEnabled", Boolean.TYPE);
          if (declaredMethod != null) {
            declaredMethod.invoke(this.listView, Boolean.FALSE);
          }
        } catch (Exception e2) {
          GbaLog.error("LightEffectSettingsActivity", androidx.appcompat.app.StringBuilderUtils.newBuilder("disable holdinglayout: ").append(e2.getMessage()).toString());
        }
      }
      // Scroll listeners are attached only when a list was found and the ROM is 12.0 or later.
      if (this.listView == null || FtBuild.getRomVersion() < 12.0f) {
        return;
      }
      this.listView.setOnScrollChangeListener(new LightEffectScrollListener(this));
      this.listView.setOnScrollListener(new LightEffectScrollListener2(this));
    }
  }

  @Override // android.app.Activity
  protected void onStop() {
    GbaLog.debug("LightEffectSettingsActivity", "onStop");
    super.onStop();
    // Clears the list reference, so the next onStart fetches the list again from the current
    // fragment view.
    if (FtBuild.getRomVersion() >= 11.0f && this.listView != null) {
      this.listView.setOnScrollListener(null);
      this.listView = null;
    }
  }
}
