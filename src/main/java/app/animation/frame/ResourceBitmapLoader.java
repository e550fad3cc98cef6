/*
 * Decodes bitmaps from either app resources or assets, with the source chosen once at
 * construction.
 */
package app.animation.frame;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.animation.GbaLog;

import java.io.IOException;

class ResourceBitmapLoader {
    private Resources resources = null;
    private AssetManager assets = null;
    
    /**
     * Only one source is set; with a null context both stay null.
     */
    ResourceBitmapLoader(Context context, boolean useAssets) {
        if (context != null) {
            if (useAssets) {
                assets = context.getAssets();
            } else {
                resources = context.getResources();
            }
        }
    }
    
    /**
     * Any failure is logged with the resource id and turned into a null result, which callers
     * receive as a missing frame.
     */
    Bitmap decodeResource(int resid, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeResource(resources, resid, options);
        } catch (Exception ex) {
            GbaLog.error("VivoAnimationDrawable", "decodeBitmap error. " + resid);
        }
        return null;
    }
    
    /**
     * An IOException from opening the asset propagates to the caller.
     */
    Bitmap decodeAsset(String fileName, BitmapFactory.Options options) throws IOException {
        return BitmapFactory.decodeStream(assets.open(fileName), null, options);
    }

}
