/*
 * Parse result for a font-family that lists its own font files. It holds the entries from the font
 * child tags in document order, and getFonts returns the same array that was passed in.
 */
package valtalia;

public final class FontFamilyFiles implements StylePageChangeCallback {
    private final FontFileEntry[] fonts;

    public FontFamilyFiles(FontFileEntry[] fontFileRes) {
        this.fonts = fontFileRes;
    }

    public FontFileEntry[] getFonts() {
        return this.fonts;
    }
}
