/*
 * Runnable that FontCallback.callSuccess posts to a handler. When the handler runs it, the stored
 * typeface is passed to the callback's onTypefaceRetrieved on that handler's thread.
 */
package valtalia;

import android.graphics.Typeface;

class TypefaceCallbackRunnable implements Runnable {
    final FontCallback callback;
    final Typeface typeface;

    TypefaceCallbackRunnable(FontCallback callback, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        this.callback.onTypefaceRetrieved(this.typeface);
    }
}
