/*
 * Watches the setting URI registered by UsbController and logs each change. A change to
 * global_animation_usb_style only checks that the controller reference is non-null.
 */
package app.lighteffect;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import app.animation.GbaLog;

import java.util.Objects;

class UsbSettingsObserver extends ContentObserver {
    final UsbController controller;

    UsbSettingsObserver(UsbController controller) {
        // new Handler() binds to the calling thread's looper, so onChange is delivered on the
        // thread that built the controller.
        super(new Handler());
        this.controller = controller;
    }

    @Override
    public void onChange(boolean z, Uri uri) {
        GbaLog.info("UsbControllerImpl", "SettingsObserver onChange uri = " + uri + " , selfChange = " + z);
        String lastPathSegment = uri.getLastPathSegment();
        Objects.requireNonNull(lastPathSegment);
        if (lastPathSegment.equals("global_animation_usb_style")) {
            Objects.requireNonNull(controller);
        }
    }
}
