/*
 * Extends the platform SearchIndexableResource with a public ResultPayload field. Both
 * constructors just forward to the superclass, so resultPayload stays null until it is assigned.
 */
package com.vivo.globalanimation.search.search;

import android.content.Context;
import android.provider.SearchIndexableResource;

public class VivoSearchIndexableResource extends SearchIndexableResource {
    public ResultPayload resultPayload;

    public VivoSearchIndexableResource(Context context) {
        super(context);
    }

    public VivoSearchIndexableResource(int rank, int xmlResId, String className, int iconResId) {
        super(rank, xmlResId, className, iconResId);
    }
}
