/*
 * Contract for supplying search index content: keys to exclude, raw entries, a parent/child site
 * map and XML resources. The boolean flag is passed only to the raw and XML queries.
 */
package com.vivo.globalanimation.search.search;

import android.content.Context;

import java.util.List;

public interface Indexable$SearchIndexProvider
{

    public abstract List<String> getNonIndexableKeys(Context context);

    public abstract List<SearchIndexableRaw> getRawDataToIndex(Context context, boolean flag);

    public abstract List<SearchIndexableSite> getSiteMapToIndex(Context context);

    public abstract List<VivoSearchIndexableResource> getXmlResourcesToIndex(Context context, boolean flag);
}
