/*
 * Default search index provider: the raw data, site map and XML resource queries each return null,
 * and the non-indexable key query returns an empty list.
 */
package com.vivo.globalanimation.search.search;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BaseSearchIndexProvider implements Indexable$SearchIndexProvider {
    private static final String TAG = "BaseSearchIndex";

    @Override
    public List<SearchIndexableRaw> getRawDataToIndex(Context context, boolean enabled) {
        return null;
    }

    @Override
    public List<SearchIndexableSite> getSiteMapToIndex(Context context) {
        return null;
    }

    @Override
    public List<VivoSearchIndexableResource> getXmlResourcesToIndex(Context context, boolean enabled) {
        return null;
    }

    @Override
    public List<String> getNonIndexableKeys(Context context) {
        // A new mutable list on each call, so callers and subclasses can add keys without sharing
        // one list.
        return new ArrayList<>();
    }
}
