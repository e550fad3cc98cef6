/*
 * Loads app icons as bitmaps for CommonImageView items, backed by one process-wide LRU memory
 * cache keyed by package name. load shows a cached bitmap at once; on a miss it shows a
 * placeholder and starts an IconLoadTask, whose background step calls loadIconFromPackage and
 * putCache and whose main-thread step reads the bitmap back through getCache. Icon drawables come
 * from the PackageManager and are redrawn by ImageUtil below API 29 or by IconRedrawManger from
 * API 29 on. Those helpers and the package manager are created on first use and then reused. When
 * no redrawn bitmap is produced, callers get the default icon, which is built once and kept.
 */
package app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.LruCache;

import com.vivo.content.IconRedrawManger;
import com.vivo.content.ImageUtil;
import com.vivo.globalanimation.widget.CommonImageView;

import java.util.HashMap;
import java.util.Objects;

@SuppressLint("NewApi")
public final class AppIconLoader {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed loader
     * to other threads.
     */
    private static volatile AppIconLoader instance;
    /**
     * Keyed by the exact package name passed to load, not the remapped one used for the lookup;
     * sized once in the constructor.
     */
    private LruCache<String, Bitmap> cache;
    /**
     * Placeholder built lazily by getDefaultIcon; once set it is reused for every later call, and
     * clearCache does not reset it.
     */
    private Bitmap defaultIcon = null;
    private ImageUtil imageUtil;
    private HashMap<String, String> keyMap = new HashMap<>();
    private PackageManager packageManager;
    private IconRedrawManger redrawManager;

    /**
     * Static helper that takes the loader explicitly; IconLoadTask calls it from its background
     * thread. When no drawable or no redrawn bitmap is produced, it returns getDefaultIcon instead
     * of null.
     */
    static Bitmap loadIconFromPackage(AppIconLoader loader, Context context, String packageName) {
        Drawable drawable;
        Objects.requireNonNull(loader);
        // Service packages are shown with the icon of their user-facing app
        String resolvedPackage;
        if ("com.android.mms.service".equals(packageName)) {
            resolvedPackage = "com.android.mms";
        } else if ("com.android.phone".equals(packageName)) {
            resolvedPackage = "com.android.dialer";
        } else {
            resolvedPackage = packageName;
        }
        Bitmap redrawIconBitmap = null;
        // Built from the application context so the loader keeps no reference to a short-lived
        // activity context.
        if (loader.packageManager == null) {
            loader.packageManager = context.getApplicationContext().getPackageManager();
        }
        try {
            // getApplicationIcon throws for a package that is not installed; the catch leaves
            // drawable null, and the method falls through to the default icon.
            drawable = loader.packageManager.getApplicationIcon(resolvedPackage);
        } catch (Exception error) {
            GbaLog.errorDetailed("ListViewImageLoader", "loadImageFromPkgName error", error);
            drawable = null;
        }
        if (drawable != null) {
            // Below API 29 ImageUtil redraws the drawable alone; from API 29 IconRedrawManger also
            // receives the context and the remapped package name.
            if (Build.VERSION.SDK_INT < 29) {
                if (loader.imageUtil == null) {
                    loader.imageUtil = ImageUtil.getInstance(context.getApplicationContext());
                }
                try {
                    redrawIconBitmap = loader.imageUtil.createRedrawIconBitmap(drawable);
                } catch (Exception error2) {
                    GbaLog.errorDetailed("ListViewImageLoader", "loadImageFromPkgName error", error2);
                }
            } else {
                try {
                    if (loader.redrawManager == null) {
                        loader.redrawManager = IconRedrawManger.getInstance(context.getApplicationContext());
                    }
                    redrawIconBitmap = loader.redrawManager.createIconBitmap(context, drawable, resolvedPackage, null, true);
                } catch (Exception exception) {
                    GbaLog.errorDetailed("ListViewImageLoader", "loadImageFromPkgName error", exception);
                }
            }
        }
        // For example, an uninstalled package yields no drawable, redrawIconBitmap stays null, and
        // the shared default bitmap is returned. The same happens if either redraw helper throws.
        return redrawIconBitmap == null ? loader.getDefaultIcon(context) : redrawIconBitmap;
    }

    /**
     * Null keys and bitmaps are dropped here because LruCache.put throws NullPointerException on
     * either.
     */
    static void putCache(AppIconLoader loader, String key, Bitmap bitmap) {
        Objects.requireNonNull(loader);
        if (key == null || bitmap == null) {
            return;
        }
        GbaLog.debug("ListViewImageLoader", "addBitmapToCache:" + key);
        LruCache<String, Bitmap> lruCache = loader.cache;
        if (lruCache != null) {
            lruCache.put(key, bitmap);
        }
    }

    /**
     * Returns null both when the key was never stored and when it has been evicted, so callers
     * cannot tell the two apart.
     */
    static Bitmap getCache(AppIconLoader loader, String key) {
        LruCache<String, Bitmap> lruCache = loader.cache;
        if (lruCache != null) {
            return lruCache.get(key);
        }
        return null;
    }

    private AppIconLoader() {
        // maxMemory is in bytes, so dividing by 1024 and then 16 gives a sixteenth of the heap
        // limit in kilobytes. For example, a 268435456-byte limit gives 16384 as the cache's
        // maximum size.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 16);
        GbaLog.debug("ListViewImageLoader", "cacheSize" + cacheSize);
        this.cache = new BitmapCache(this, cacheSize);
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads from each creating one.
     */
    public static AppIconLoader getInstance() {
        if (instance == null) {
            synchronized (AppIconLoader.class) {
                if (instance == null) {
                    instance = new AppIconLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Evicts every cached icon so later loads go back to the package manager; the default icon
     * survives.
     */
    public void clearCache() {
        LruCache<String, Bitmap> lruCache = this.cache;
        if (lruCache != null) {
            lruCache.evictAll();
        }
        HashMap<String, String> hashMap = this.keyMap;
        if (hashMap != null) {
            hashMap.clear();
        }
        GbaLog.info("ListViewImageLoader", "Memory cache cleared");
    }

    /**
     * Builds the placeholder on the first call only; later calls return the same bitmap whatever
     * context they pass.
     */
    public Bitmap getDefaultIcon(Context context) {
        Drawable defaultActivityIcon;
        if (this.defaultIcon == null && this.defaultIcon == null) {
            defaultActivityIcon = context.getPackageManager().getDefaultActivityIcon();
            if (Build.VERSION.SDK_INT < 29) {
                if (this.imageUtil == null) {
                    this.imageUtil = ImageUtil.getInstance(context.getApplicationContext());
                }
                this.defaultIcon = this.imageUtil.createRedrawIconBitmap(defaultActivityIcon);
            } else {
                try {
                    if (this.redrawManager == null) {
                        this.redrawManager = IconRedrawManger.getInstance(context.getApplicationContext());
                    }
                } catch (Exception error) {
                    GbaLog.errorDetailed("ListViewImageLoader", "drawDefaultItemBitmap error", error);
                }
                // -1 is PixelFormat.OPAQUE, so opaque icons get RGB_565 without an alpha channel
                // and all others ARGB_8888. createBitmap throws if the intrinsic width or height
                // is zero or negative.
                Bitmap bitmap = Bitmap.createBitmap(defaultActivityIcon.getIntrinsicWidth(), defaultActivityIcon.getIntrinsicHeight(), defaultActivityIcon.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                // A drawable draws within its bounds, so without setting them to the bitmap size
                // nothing would be drawn onto the canvas.
                defaultActivityIcon.setBounds(0, 0, defaultActivityIcon.getIntrinsicWidth(), defaultActivityIcon.getIntrinsicHeight());
                defaultActivityIcon.draw(canvas);
                this.defaultIcon = bitmap;
            }
        }
        return this.defaultIcon;
    }

    /**
     * Any null argument makes this a no-op and leaves the view's current image as it is.
     */
    public void load(Context context, CommonImageView imageView, String packageName) {
        if (context == null || imageView == null || packageName == null) {
            return;
        }
        LruCache<String, Bitmap> lruCache = this.cache;
        // A cache hit is applied directly on the calling thread, with no task started.
        Bitmap cachedBitmap = lruCache != null ? lruCache.get(packageName) : null;
        if (cachedBitmap == null) {
            // Show the placeholder until the background task delivers the real icon
            imageView.setImageBitmap(getDefaultIcon(context));
            // AsyncTask.execute must run on the main thread. Each miss starts its own task, so
            // repeated calls for an uncached package load the same icon more than once.
            new IconLoadTask(this, context, imageView, packageName, null).execute(new Void[0]);
        } else {
            imageView.setImageBitmap(cachedBitmap);
        }
    }
}
