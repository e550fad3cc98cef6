/*
 * Answers the settings search framework's four queries as MatrixCursors in the column layout of
 * SearchIndexablesContract: XML resources, raw entries, non-indexable keys and site map pairs.
 * Except for the raw query under styles 0 and 2, each query walks the classes in a lazily created
 * SearchIndexableResourcesMobile. It resolves each class's Indexable$SearchIndexProvider through
 * DatabaseIndexingUtils, skips classes with no provider or a null list, and merges the rest. Rows
 * from the XML and raw queries carry TYPE_ID in their first column. Projection arguments are not
 * read, so each cursor has the full contract columns.
 */
package com.vivo.globalanimation.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.os.Handler;
import android.os.SystemProperties;
import android.provider.SearchIndexableResource;
import android.provider.SearchIndexablesProvider;
import android.text.TextUtils;
import android.util.ArraySet;

import app.animation.GbaLog;

import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.search.search.DatabaseIndexingUtils;
import com.vivo.globalanimation.search.search.Indexable$SearchIndexProvider;
import com.vivo.globalanimation.search.search.ResultPayloadUtils;
import com.vivo.globalanimation.search.search.SearchIndexableRaw;
import com.vivo.globalanimation.search.search.SearchIndexableResources;
import com.vivo.globalanimation.search.search.SearchIndexableSite;
import com.vivo.globalanimation.search.search.SearchIndexablesContract;
import com.vivo.globalanimation.search.search.VivoSearchIndexableResource;
import com.vivo.globalanimation.settings.LightEffectSettingsActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import vivo.util.VLog;

public class GlobalAnimationSearchIndexablesProvider extends SearchIndexablesProvider {

  private static final String TAG = "SettingsSearchProvider";
  public static final boolean DEBUG = false;
  /**
   * Any non-empty value of this system property makes a provider's failure in getNonIndexableKeys
   * abort the query with a RuntimeException instead of being logged and skipped.
   */
  public static final String SYSPROP_CRASH_ON_ERROR =
      "debug.com.android.settings.search.crash_on_error";

  /**
   * Removed from each provider's non-indexable list. The ArraySet holds both null and the empty
   * string, so removeAll drops either one.
   */
  private static final Collection<String> INVALID_KEYS;

  static {
    INVALID_KEYS = new ArraySet<>();
    INVALID_KEYS.add(null);
    INVALID_KEYS.add("");
  }

  private static final int TYPE_ID = -2600;
  private static final int TYPE_ID_ROM_9_1 = -3600;
  /**
   * Built on first use and then kept, so the class set reflects the animation style at that moment
   * even if the style changes later.
   */
  private SearchIndexableResources mSearchIndexableResources;

  private Handler mHandler;
  public GlobalAnimationSearchIndexablesProvider() {
    mHandler = new Handler();
  }

  /**
   * No setup happens here; the resource set is created by the first query that needs it.
   */
  @Override
  public boolean onCreate() {
    return true;
  }

  /**
   * Column positions are hard-coded: 0 type, 1 XML resource id, 2 class name, 3 icon, 4 intent
   * action, 5 target package, 6 null and 7 the marshalled result payload. Reordering
   * INDEXABLES_XML_RES_COLUMNS requires changing these indices.
   */
  @Override
  public Cursor queryXmlResources(String[] projection) {
    final List<VivoSearchIndexableResource> resources = getSearchIndexableResourcesFromProvider(
        getContext());
    if (resources == null) {
      return null;
    }

    final MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS);
    for (VivoSearchIndexableResource resource : resources) {
      // Sized from the contract, so any column not set below stays null.
      Object[] ref = new Object[SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS.length];
      ref[0] = TYPE_ID;
      ref[1] = resource.xmlResId;
      ref[2] = resource.className;
      ref[3] = resource.iconResId;
      ref[4] = resource.intentAction;
      ref[5] = resource.intentTargetPackage;
      ref[6] = null;
      ref[7] =
          ResultPayloadUtils.marshall(resource.resultPayload);
      cursor.addRow(ref);
    }
    return cursor;
  }

  @Override
  public Cursor queryRawData(String[] projection) {
    GbaLog.debug(TAG,"queryRawData");
    final MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.INDEXABLES_RAW_COLUMNS);

    List<SearchIndexableRaw> rawList = null;
    // Styles 0 and 2 ask LightEffectSettingsActivity's provider directly with the application
    // context and keep whatever class names it sets. Style 1 goes through the registered
    // providers, whose helper overwrites each class name. Any other style returns an empty cursor
    // with the contract columns.
    switch (GlobalAnimationApplication.animationStyle) {
        case 0:
        case 2:
            rawList = LightEffectSettingsActivity.SEARCH_INDEX_PROVIDER
                .getRawDataToIndex(getContext().getApplicationContext(), true);
            break;
        case 1:
            rawList = getSearchIndexableRawFromProvider(getContext());
            break;
        default:
            break;
    }
    // A null list from the activity's provider also gives an empty cursor, not null.
    if (rawList == null) {
      return cursor;
    }

    for (SearchIndexableRaw data : rawList) {
      Object[] ref = new Object[SearchIndexablesContract.INDEXABLES_RAW_COLUMNS.length];
      ref[0] = TYPE_ID;
      ref[1] = data.title;
      ref[2] = data.summaryOn;
      ref[3] = data.summaryOff;
      ref[4] = data.entries;
      ref[5] = data.keywords;
      ref[6] = data.screenTitle;
      ref[7] = data.className;
      ref[8] = data.iconResId;
      ref[9] = data.intentAction;
      ref[10] = data.intentTargetPackage;
      ref[11] = data.intentTargetClass;
      ref[12] = data.key;
      ref[13] = data.userId;
      // Index 14 is never written and stays null; the payload goes in index 15.
      ref[15] =
          ResultPayloadUtils.marshall(data.resultPayload);

      cursor.addRow(ref);
    }

    return cursor;
  }

  /**
   * Each key becomes a one-column row, and a key repeated across providers appears once per
   * provider.
   */
  @Override
  public Cursor queryNonIndexableKeys(String[] projection) {
    final MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS);

    List<String> keysList = getNonIndexableKeysFromProvider(getContext());
    for (String key : keysList) {
      Object[] ref = new Object[SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS.length];
      ref[0] = key;

      cursor.addRow(ref);
    }
    return cursor;
  }

  /**
   * Values are placed by column name rather than position, so the order of SITE_MAP_COLUMNS does
   * not matter here, and no type id is written.
   */
  @Override
  @TargetApi(Build.VERSION_CODES.P)
  public Cursor querySiteMapPairs() {
    final MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.SITE_MAP_COLUMNS);

    List<SearchIndexableSite> siteList = getSearchIndexableSiteFromProvider(getContext());
    for (SearchIndexableSite site : siteList) {
      MatrixCursor.RowBuilder row = cursor.newRow();
      row.add("parent_class", site.parentClass);
      row.add("child_class", site.childClass);
      row.add("parent_title", site.parentTitle);
      row.add("child_title", site.childTitle);
    }
    return cursor;
  }

  /**
   * Every raw entry has its className overwritten, in place, with the name of the class whose
   * provider produced it, even when the provider already set one. Example: under style 1 each
   * entry ends up naming LightEffectStyleSettingsActivity.
   */
  private List<SearchIndexableRaw> getSearchIndexableRawFromProvider(
      Context context) {
    List<SearchIndexableRaw> list = new ArrayList<>();
    final SearchIndexableResources sir = getSearchIndexableResources();
    if (sir == null) {
      return list;
    }

    for (Class<?> clz : sir.getProviderValues()) {
      Indexable$SearchIndexProvider provider = DatabaseIndexingUtils.getSearchIndexProvider(clz);
      if (provider == null) {
        continue;
      }

      List<SearchIndexableRaw> raws = provider
          .getRawDataToIndex(context, true);
      if (raws == null) {
        continue;
      }
      for (SearchIndexableRaw raw : raws) {
        raw.className = clz.getName();
      }
      list.addAll(raws);
    }

    return list;
  }

  /**
   * Unlike raw entries, a resource keeps its own className and gets the provider class name only
   * when that field is null or empty.
   */
  private List<VivoSearchIndexableResource> getSearchIndexableResourcesFromProvider(
      Context context) {
    List<VivoSearchIndexableResource> list = new ArrayList<>();
    SearchIndexableResources mSearchIndexableResources = getSearchIndexableResources();
    if (mSearchIndexableResources == null) {
      return list;
    }

    for (Class<?> clz : mSearchIndexableResources.getProviderValues()) {
      Indexable$SearchIndexProvider provider = DatabaseIndexingUtils.getSearchIndexProvider(clz);
      if (provider == null) {
        continue;
      }

      List<VivoSearchIndexableResource> resources = provider.getXmlResourcesToIndex(
          context, true);
      if (resources == null) {
        continue;
      }

      for (SearchIndexableResource resource : resources) {
        resource.className = TextUtils.isEmpty(resource.className) ?
            clz.getName():
            resource.className;
      }
      list.addAll(resources);
    }

    return list;
  }

  /**
   * Always returns an instance, and later calls share the first one created.
   */
  private SearchIndexableResources getSearchIndexableResources() {
    if (mSearchIndexableResources == null) {
      mSearchIndexableResources = new SearchIndexableResourcesMobile();
    }

    return mSearchIndexableResources;
  }

    /**
     * Site entries are merged as returned, without filling in class names.
     */
    private List<SearchIndexableSite> getSearchIndexableSiteFromProvider(
        Context context) {
      List<SearchIndexableSite> list = new ArrayList<>();
      SearchIndexableResources mSearchIndexableResources = getSearchIndexableResources();
      if (mSearchIndexableResources == null) {
        return list;
      }

      for (Class<?> clz : mSearchIndexableResources.getProviderValues()) {
        Indexable$SearchIndexProvider provider = DatabaseIndexingUtils.getSearchIndexProvider(clz);
        if (provider == null) {
          continue;
        }

        List<SearchIndexableSite> sites = provider.getSiteMapToIndex(
            context);
        if (sites == null) {
          continue;
        }

        list.addAll(sites);
      }

      return list;
    }

  /**
   * A provider that throws is logged and skipped unless the crash property is set. Null or empty
   * lists are skipped, and null or empty keys are dropped with a verbose log. Example: a list of
   * "a", "" and null contributes only "a".
   */
  private List<String> getNonIndexableKeysFromProvider(Context context) {
    final List<String> list = new ArrayList<>();
    SearchIndexableResources mSearchIndexableResources = getSearchIndexableResources();
    if (mSearchIndexableResources == null) {
      return list;
    }

    for (Class<?> clz : mSearchIndexableResources.getProviderValues()) {
        long time = System.currentTimeMillis();
      Indexable$SearchIndexProvider provider = DatabaseIndexingUtils.getSearchIndexProvider(clz);
      if (provider == null) {
        continue;
      }

      List<String> keys = null;
      try {
        keys = provider.getNonIndexableKeys(context);
      } catch (Exception e) {
        if (!TextUtils.isEmpty(SystemProperties.get(SYSPROP_CRASH_ON_ERROR))) {
          throw new RuntimeException(e);
        }
        GbaLog.errorDetailed(TAG, "Error trying to get non-indexable keys from: "+ clz.getName(), e);
        continue;
      }
      if (keys == null || keys.isEmpty()) {
        continue;
      }
      if (keys.removeAll(INVALID_KEYS)) {
        VLog.v("GBA_" + TAG, provider + " tried to add an empty non-indexable key");
      }
      list.addAll(keys);
    }

    return list;
  }
}
