/*
 * Builds Typeface objects from font info, font family entries or resources by delegating to a
 * platform-specific implementation chosen once, by SDK level, in the static initializer. Results
 * are memoized in a 16-entry memory cache. createFromFontFamily and loadFromResources both store
 * any non-null result under a key of resource package name, resource id and style. getCached reads
 * with the same key, so a lookup only hits after one of those two has succeeded for the same
 * triple.
 */
package app.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import provider.FontInfo;
import provider.FontRequestLoader;

@SuppressLint("NewApi")
public class TypefaceCompat {
    public static final int DEFAULT_FLAGS = 0;
    private static final collection.MemoryCache<String, Typeface> cache;
    private static TypefaceCompatBaseImpl2 impl;

    static {
        if (Build.VERSION.SDK_INT >= 29) {
            impl = new TypefaceCompatApi29Impl();
        } else {
            impl = new TypefaceCompatBaseImpl();
        }
        cache = new collection.MemoryCache<>(16);
    }

    public static Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontInfo[] fontInfoArr, int i) {
        return impl.createFromFontInfo(context, cancellationSignal, fontInfoArr, i);
    }

    public static Typeface createFromFontFamily(Context context, fontfamily.FontFamilyEntry familyFiles, Resources resources, int i, int i2, valtalia.FontCallback fontCallback, Handler handler, boolean z) {
        Typeface typeface;
        if (familyFiles instanceof valtalia.ProviderFamilyResult) {
            valtalia.ProviderFamilyResult result = (valtalia.ProviderFamilyResult) familyFiles;
            boolean z2 = true;
            // With z true, the flag passed to requestFont stays true only when the fetch strategy
            // is 0, and the timeout comes from the result. With z false, it stays true only when
            // no callback is given, and the timeout is -1.
            if (z ? result.getFetchStrategy() != 0 : fontCallback != null) {
                z2 = false;
            }
            typeface = FontRequestLoader.requestFont(context, result.getRequest(), fontCallback, handler, z2, z ? result.getTimeoutMs() : -1, i2);
        } else {
            typeface = impl.createFromFontFamily(context, ((valtalia.FontFamilyFiles) familyFiles), resources, i2);
            // On this branch the callback is told directly, with -3 as the failure code for a null
            // typeface; on the provider branch it is handed to requestFont instead.
            if (fontCallback != null) {
                if (typeface != null) {
                    fontCallback.callSuccess(typeface, handler);
                } else {
                    fontCallback.callFailure(-3, handler);
                }
            }
        }
        if (typeface != null) {
            cache.put(getResourceKey(resources, i, i2), typeface);
        }
        return typeface;
    }

    public static Typeface loadFromResources(Context context, Resources resources, int result, String value1, int value2) {
        Typeface typeface = impl.createFromResources(context, resources, result, value1, value2);
        if (typeface != null) {
            cache.put(getResourceKey(resources, result, value2), typeface);
        }
        return typeface;
    }

    private static String getResourceKey(Resources resources, int i, int i2) {
        // For example package "app", id 7 and style 1 give the key "app-7-1".
        return resources.getResourcePackageName(i) + "-" + i + "-" + i2;
    }

    public static Typeface getCached(Resources resources, int i, int i2) {
        return cache.get(getResourceKey(resources, i, i2));
    }
}
