/*
 * Builds Typefaces through the platform android.graphics.fonts API in three ways: from
 * resource-backed family entries, from provider font infos opened through the ContentResolver, or
 * from a single font resource. The two family paths work the same way. Each font that loads is
 * added to a FontFamily.Builder created on first success, and fonts that fail with IOException are
 * skipped. They return null when no font loaded, and otherwise wrap the family in a
 * Typeface.CustomFallbackBuilder with a FontStyle taken from the style bits. findBestFont is
 * disabled here, because the whole list goes into one family.
 */
package app.font;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import valtalia.FontFamilyFiles;
import valtalia.FontFileEntry;
import fontprovider.FontInfo;

import java.io.IOException;

public class TypefaceCompatApi29Impl extends TypefaceCompatBaseImpl2 {
    @Override
    public Typeface createFromFontFamily(Context context, FontFamilyFiles family, Resources resources, int style) {
        // Stays null until the first font loads, because a FontFamily.Builder can only be created
        // with a first font.
        android.graphics.fonts.FontFamily.Builder builder = null;

        for(FontFileEntry entry : family.getFonts()) {
            // An entry whose font fails with IOException is dropped, and the loop goes on with the
            // remaining entries.
            try {
                Font font = (new Font.Builder(resources, entry.getResourceId())).setWeight(entry.getWeight()).setSlant(entry.isItalic() ? 1 : 0).setTtcIndex(entry.getTtcIndex()).setFontVariationSettings(entry.getVariationSettings()).build();
                if (builder == null) {
                    builder = new android.graphics.fonts.FontFamily.Builder(font);
                } else {
                    builder.addFont(font);
                }
            } catch (IOException e) {
            }
        }

        if (builder == null) {
            return null;
        } else {
            // Bit 1 picks weight 700 over 400 and bit 2 picks slant 1 (italic) over 0, so style 3
            // gives FontStyle(700, 1) and style 0 gives FontStyle(400, 0).
            android.graphics.fonts.FontStyle fontstyle = new android.graphics.fonts.FontStyle((style & 1) != 0 ? 700 : 400, (style & 2) != 0 ? 1 : 0);
            return (new Typeface.CustomFallbackBuilder(builder.build())).setStyle(fontstyle).build();
        }
    }

    @Override
    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontInfo[] fonts, int style) {
        android.graphics.fonts.FontFamily.Builder builder = null;
        ContentResolver resolver = context.getContentResolver();

        for(FontInfo font1 : fonts) {
            try {
                // Opening honours the cancellation signal, and an IOException here only skips this
                // font.
                ParcelFileDescriptor pfd = resolver.openFileDescriptor(font1.getUri(), "r", cancellationSignal);
                if (pfd == null) {
                    if (pfd != null) {
                        pfd.close();
                    }
                } else {
                    // If building fails, the descriptor is closed and any close error is attached
                    // as suppressed before the original is rethrown. An IOException still just
                    // skips the font, while other errors leave the method.
                    try {
                        Font font = (new Font.Builder(pfd)).setWeight(font1.getWeight()).setSlant(font1.isItalic() ? 1 : 0).setTtcIndex(font1.getTtcIndex()).build();
                        if (builder == null) {
                            builder = new android.graphics.fonts.FontFamily.Builder(font);
                        } else {
                            builder.addFont(font);
                        }
                    } catch (Throwable throwable) {
                        try {
                            pfd.close();
                        } catch (Throwable throwable1) {
                            throwable.addSuppressed(throwable1);
                        }
                        throw throwable;
                    }

                    pfd.close();
                }
            } catch (IOException e) {
            }
        }

        if (builder == null) {
            return null;
        } else {
            android.graphics.fonts.FontStyle fontstyle = new android.graphics.fonts.FontStyle((style & 1) != 0 ? 700 : 400, (style & 2) != 0 ? 1 : 0);
            return (new Typeface.CustomFallbackBuilder(builder.build())).setStyle(fontstyle).build();
        }
    }

    @Override
    public Typeface createFromResources(Context context, Resources resources, int id, String path, int style) {
        Font font;
        android.graphics.fonts.FontFamily family;
        try {
            font = (new Font.Builder(resources, id)).build();
            family = (new android.graphics.fonts.FontFamily.Builder(font)).build();
        } catch (IOException e) {
            // A resource that cannot be loaded gives null rather than an exception.
            return null;
        }

        // The Typeface style comes from the loaded font's own weight and slant.
        return (new Typeface.CustomFallbackBuilder(family)).setStyle(font.getStyle()).build();
    }

    @Override
    protected FontInfo findBestFont(FontInfo[] fonts, int style) {
        // Always throws, so code that reaches this class must not ask it for a single best match.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }
}
