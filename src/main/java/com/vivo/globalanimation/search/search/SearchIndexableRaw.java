package com.vivo.globalanimation.search.search;

import android.content.Context;
import android.provider.SearchIndexableData;

/**
 * One search entry given as text rather than as a preference XML.
 */
public class SearchIndexableRaw extends SearchIndexableData {
    public String title;
    public String summaryOn;
    public String summaryOff;
    public String entries;
    public String keywords;
    public String screenTitle;
    public ResultPayload resultPayload;

    public SearchIndexableRaw(Context context) {
        super(context);
    }
}
