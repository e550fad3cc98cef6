/*
 * Loads drawables for a Context by passing each request to AppCompat's shared
 * ResourceManagerInternal instance.
 */
package app.content.res;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ContextDrawables {

    public static final int DEFAULT_ID = 0;

    /**
     * ThreadLocal gives each thread its own TypedValue slot.
     */
    private static final ThreadLocal<TypedValue> TYPED_VALUE_CACHE = new ThreadLocal<>();

    /**
     * WeakHashMap holds its Context keys weakly, so an entry does not by itself keep a Context
     * alive.
     */
    private static final WeakHashMap<Context, SparseArray<Object>> DRAWABLE_CACHE = new WeakHashMap<>(0);
    private static final Object DRAWABLE_CACHE_LOCK = new Object();

    public static Drawable getDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
