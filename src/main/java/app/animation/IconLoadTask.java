/*
 * Background half of AppIconLoader.load for one package. It loads and redraws the icon off the
 * main thread and stores it in the loader's cache. On the main thread it then reads the icon back
 * and applies it to the image view. The context and view are held only weakly, so a pending task
 * does not keep a closed screen alive; if either has been collected, the step that needs it is
 * skipped.
 */
package app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.vivo.globalanimation.widget.CommonImageView;

import java.lang.ref.WeakReference;

@SuppressLint("StaticFieldLeak")
final class IconLoadTask extends AsyncTask<Void, Void, Void> {
    /**
     * Package name, used both as the package to load and as the cache key.
     */
    private final String key;
    final AppIconLoader loader;
    private final WeakReference<Context> contextRef;
    private final WeakReference<CommonImageView> viewRef;

    IconLoadTask(AppIconLoader loader, Context context, CommonImageView view, String key, BitmapCache cache) {
        this.loader = loader;
        contextRef = new WeakReference<>(context);
        viewRef = new WeakReference<>(view);
        this.key = key;
    }

    @Override // android.os.AsyncTask
    protected Void doInBackground(Void[] voids) {
        Context context = contextRef.get();
        if (context != null) {
            // The bitmap goes through the cache rather than the task result. If the context is
            // already gone, nothing is loaded or cached.
            AppIconLoader.putCache(loader, key, AppIconLoader.loadIconFromPackage(loader, context, key));
            return null;
        }
        return null;
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Void result) {
        // Reading back from the cache means an eviction between the two steps leaves the
        // placeholder in place.
        Bitmap cachedBitmap = AppIconLoader.getCache(loader, key);
        // A recycled bitmap cannot be drawn, so it is never handed to the view.
        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            return;
        }
        CommonImageView commonImageView = viewRef.get();
        // Only apply the icon if the view has not been reused for another package
        if (commonImageView != null && key != null && key.equals(commonImageView.getTag())) {
            commonImageView.setImageBitmap(cachedBitmap);
        }
    }
}
