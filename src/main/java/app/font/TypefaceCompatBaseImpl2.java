/*
 * Loads a font resource by copying it into a temporary file and creating the Typeface from that
 * path. It also picks the font in a list that is closest to a requested bold/italic style.
 */
package app.font;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import androidx.lifecycle.FontFileUtils;

import valtalia.FontFamilyFiles;
import fontprovider.FontInfo;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

class TypefaceCompatBaseImpl2 {
    private ConcurrentHashMap<Long, FontFamilyFiles> typefaceCache = new ConcurrentHashMap<>();

    TypefaceCompatBaseImpl2() {

    }

    public Typeface createFromResources(Context ctx, Resources res, int id, String key, int style) {
        File tempFile = FontFileUtils.getTempFile(ctx);
        if (tempFile == null) {
            return null;
        } else {
            try {
                // The temp file is deleted in the finally block whether the copy succeeds, fails
                // or createFromFile throws.
                if (FontFileUtils.copyToFile(tempFile, res, id)) {
                   return Typeface.createFromFile(tempFile.getPath());
                }

                return null;
            } catch (RuntimeException e) {
                return null;
            } finally {
                tempFile.delete();
            }
        }
    }

    protected FontInfo findBestFont(FontInfo[] fonts, int style) {
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean targetItalic = (style & 2) != 0;
        FontInfo bestMatch = null;
        int bestScore = Integer.MAX_VALUE;

        for(FontInfo currentFont : fonts) {
            // Weight distance counts double and an italic mismatch adds 1, so weight dominates.
            // For style 2 (400 italic), a 400 upright font scores 1 and a 500 italic font scores
            // 200. The strict comparison keeps the earlier font on ties, and an empty array
            // returns null.
            int score = Math.abs(currentFont.getWeight() - targetWeight) * 2 + (currentFont.isItalic() == targetItalic ? 0 : 1);
            if (bestMatch == null || bestScore > score) {
                bestMatch = currentFont;
                bestScore = score;
            }
        }

        return bestMatch;
    }

    public Typeface createFromFontFamily(Context ctx, FontFamilyFiles family, Resources res, int style) {
        throw null;
    }

    public Typeface createFromFontInfo(Context ctx, CancellationSignal cancellationSignal, FontInfo[] fonts, int style) {
        throw null;
    }
}
