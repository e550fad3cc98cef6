/*
 * Base class for font-load results. Both callSuccess and callFailure post a runnable to the given
 * handler, or to a new main-looper handler when null is passed. The outcome is therefore delivered
 * on that handler's thread, never directly on the caller's.
 */
package valtalia;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

public abstract class FontCallback {
    public abstract void onTypefaceRetrieved(Typeface typeface);

    public final void callSuccess(Typeface typeface, Handler handler) {
        Handler targetHandler = handler == null ? new Handler(Looper.getMainLooper()) : handler;
        targetHandler.post(new TypefaceCallbackRunnable(this, typeface));
    }

    public final void callFailure(int reason, Handler handler) {
        Handler targetHandler = handler == null ? new Handler(Looper.getMainLooper()) : handler;
        targetHandler.post(new FontFailureRunnable(this, reason));
    }
}
