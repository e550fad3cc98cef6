/*
 * Decodes bitmaps for a view from one of three sources, chosen once in the constructor: packaged
 * resources by id, assets by path, or the file system by path.
 */
package com.vivo.globalanimation.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

class BitmapLoader {
    private Resources resources = null;
    private AssetManager assets = null;
    private boolean useAssets = true;

    /**
     * With decodeFromPath false only resources is set; with it true, fromAssets picks assets or
     * plain files. A null context leaves every source unset.
     */
    BitmapLoader(Context context, boolean decodeFromPath, boolean fromAssets) {
        if (context != null) {
            if (decodeFromPath) {
                this.useAssets = fromAssets;
                if (fromAssets) {
                    this.assets = context.getAssets();
                }
            } else {
                this.resources = context.getResources();
            }

        }
    }

    public Bitmap decodeResource(int resId, BitmapFactory.Options options) {
        return BitmapFactory.decodeResource(this.resources, resId, options);
    }

    public Bitmap decodeImage(String path, BitmapFactory.Options options) throws IOException {
        if (this.useAssets) {
            // try-with-resources closes the asset stream even when decoding throws.
            try (InputStream in = this.assets.open(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
