/*
 * Keeps string-keyed bitmaps in an LRU cache whose capacity unit is kilobytes, as set by sizeOf;
 * evictions are only logged.
 */
package app.animation;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapCache extends LruCache<String, Bitmap> {
    BitmapCache(AppIconLoader appIconLoader, int i) {
        super(i);
    }

    @Override // android.util.LruCache
    protected void entryRemoved(boolean z, String str, Bitmap bitmap, Bitmap bitmap2) {
        GbaLog.debug("ListViewImageLoader", "entryRemoved");
    }

    @Override // android.util.LruCache
    protected int sizeOf(String str, Bitmap bitmap) {
        // Bitmaps under 1 KB count as 1, so no entry weighs zero.
        int byteCount = bitmap.getByteCount() / 1024;
        return byteCount == 0 ? 1 : byteCount;
    }
}
