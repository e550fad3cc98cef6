// Stand-in for the maker's icon redraw helper: renders an app icon drawable into a bitmap of the launcher icon size.
package com.vivo.content;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ImageUtil {
    private static ImageUtil instance;
    private final int iconSize;

    private ImageUtil(Context context) {
        ActivityManager am = context.getSystemService(ActivityManager.class);
        iconSize = am != null ? am.getLauncherLargeIconSize() : 0;
    }

    public static synchronized ImageUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ImageUtil(context);
        }
        return instance;
    }

    public Bitmap createRedrawIconBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int w = iconSize > 0 ? iconSize : Math.max(drawable.getIntrinsicWidth(), 1);
        int h = iconSize > 0 ? iconSize : Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
