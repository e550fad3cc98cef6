// Stand-in for appcompat's resource manager: get() and getDrawable.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResourceManagerInternal {
    private static final ResourceManagerInternal INSTANCE = new ResourceManagerInternal();

    public static ResourceManagerInternal get() {
        return INSTANCE;
    }

    /**
     * Unlike appcompat, no tint is applied; the platform drawable comes back as is.
     */
    public Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
