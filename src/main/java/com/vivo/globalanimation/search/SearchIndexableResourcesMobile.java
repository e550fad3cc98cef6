/*
 * Chooses, once at construction, which settings class the search provider indexes, based on
 * GlobalAnimationApplication.animationStyle. Style 1 registers LightEffectStyleSettingsActivity,
 * and styles 0 and 2 register LightEffectSettingsActivity. Any other style leaves the set empty,
 * so every search query returns no rows.
 */
package com.vivo.globalanimation.search;

import app.animation.GbaLog;

import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.search.search.SearchIndexableResources;
import com.vivo.globalanimation.settings.LightEffectSettingsActivity;
import com.vivo.globalanimation.settings.LightEffectStyleSettingsActivity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class SearchIndexableResourcesMobile implements SearchIndexableResources {

  private static final String TAG = "SearchIndexableResource";
  /**
   * A HashSet, so adding a class twice keeps one entry and iteration order is unspecified.
   * getProviderValues returns this live set rather than a copy, so later addIndex calls show up in
   * it.
   */
  private final Set<Class> mProviders;

  public SearchIndexableResourcesMobile() {
    mProviders = new HashSet<>();

    switch (GlobalAnimationApplication.animationStyle) {
      case 1:
          addIndex(LightEffectStyleSettingsActivity.class);
          break;

      case 2:
          addIndex(LightEffectSettingsActivity.class);
          break;
      case 0:
          addIndex(LightEffectSettingsActivity.class);
          break;
    }
    GbaLog.debug(TAG,"addIndex");
  }

  @Override
  public void addIndex(Class clz) {
    mProviders.add(clz);
  }

  @Override
  public Collection<Class> getProviderValues() {
    return mProviders;
  }

}
