/*
 * Runnable posted by FontCallback.callFailure. Its run only checks that the callback is non-null,
 * throwing NullPointerException otherwise, and the reason argument is not kept.
 */
package valtalia;

import java.util.Objects;

class FontFailureRunnable implements Runnable {
    final FontCallback callback;

    FontFailureRunnable(FontCallback callback, int reason) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Objects.requireNonNull(this.callback);
    }
}
