// Stand-in for the maker's icon redraw manager (API 29+): renders the icon through ImageUtil.
package com.vivo.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class IconRedrawManger {
    private static IconRedrawManger instance;
    private final ImageUtil imageUtil;

    private IconRedrawManger(Context context) {
        imageUtil = ImageUtil.getInstance(context);
    }

    public static synchronized IconRedrawManger getInstance(Context context) {
        if (instance == null) {
            instance = new IconRedrawManger(context);
        }
        return instance;
    }

    public Bitmap createIconBitmap(Context context, Drawable icon, String packageName, Object user, boolean redraw) {
        return imageUtil.createRedrawIconBitmap(icon);
    }
}
