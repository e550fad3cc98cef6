/*
 * Parses a font-family XML resource into either a set of local font files or a downloadable-font
 * provider request. parse finds the first start tag and passes it to readFamilies, which reads the
 * family's provider attributes. If authority, package and query are all present, it builds a
 * ProviderFamilyResult with certificates from loadCertificates; otherwise it collects the font
 * children into a FontFamilyFiles. skip consumes unwanted subtrees so the parser ends on the right
 * end tag. Event codes are XmlPullParser's: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG.
 */
package valtalia;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Base64;
import android.util.Xml;

import androidx.core.R;

import fontprovider.FontRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FontResourceParser {

    public static StylePageChangeCallback parse(XmlPullParser parser, Resources resources) throws IOException, XmlPullParserException {
        int type;
        // Advance to the first start tag or the end of the document
        do {
            type = parser.next();
            if (type == 2) {
                break;
            }
        } while (type != 1);
        if (type == 2) {
            // require throws XmlPullParserException unless this first start tag is named
            // font-family.
            parser.require(2, null, "font-family");
            if (parser.getName().equals("font-family")) {
                return readFamilies(parser, resources);
            }
            skip(parser);
            return null;
        }
        // Reached when END_DOCUMENT arrives before any start tag, for example in an empty
        // document.
        throw new XmlPullParserException("No start tag found");
    }

    /**
     * Called with the parser on the font-family start tag, and leaves it on the family's end tag.
     * An unset fetch strategy defaults to 1 and an unset timeout to 500 ms.
     */
    private static StylePageChangeCallback readFamilies(XmlPullParser parser, Resources resources) throws IOException, XmlPullParserException {
        StylePageChangeCallback familyResult;
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.FontFamily);
        String authority = array.getString(R.styleable.FontFamily_fontProviderAuthority);
        String providerPackage = array.getString(R.styleable.FontFamily_fontProviderPackage);
        String query = array.getString(R.styleable.FontFamily_fontProviderQuery);
        int certsId = array.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
        int strategy = array.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy, 1);
        int timeoutMs = array.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout, 500);
        // The attribute values are already copied into locals, so the array is recycled before the
        // children are read.
        array.recycle();
        // A provider family needs all three of authority, package and query. If any one is
        // missing, the provider attributes are ignored and the children are read as local font
        // entries.
        if (authority == null || providerPackage == null || query == null) {
            List<FontFileEntry> fonts = new ArrayList<>();
            // Each direct child is either read as a font or skipped, so the next END_TAG this loop
            // sees is the family's own.
            while (parser.next() != 3) {
                if (parser.getEventType() == 2) {
                    if (parser.getName().equals("font")) {
                        TypedArray fontArray = resources.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.FontFamilyFont);
                        int weightAttr = R.styleable.FontFamilyFont_fontWeight;
                        // Each attribute prefers the app-namespace form and falls back to the
                        // android: form only when the app form is absent. For example, a font with
                        // only android:fontWeight="700" gets weight 700, and one with neither gets
                        // 400.
                        if (!fontArray.hasValue(weightAttr)) {
                            weightAttr = R.styleable.FontFamilyFont_android_fontWeight;
                        }
                        int weight = fontArray.getInt(weightAttr, 400);
                        int styleAttr = R.styleable.FontFamilyFont_fontStyle;
                        if (!fontArray.hasValue(styleAttr)) {
                            styleAttr = R.styleable.FontFamilyFont_android_fontStyle;
                        }
                        // A style value of 1 means italic; any other value, or none, means normal.
                        boolean isItalic = 1 == fontArray.getInt(styleAttr, 0);
                        int ttcIndexAttr = R.styleable.FontFamilyFont_ttcIndex;
                        if (!fontArray.hasValue(ttcIndexAttr)) {
                            ttcIndexAttr = R.styleable.FontFamilyFont_android_ttcIndex;
                        }
                        int fontVariationSettingsAttr = R.styleable.FontFamilyFont_fontVariationSettings;
                        if (!fontArray.hasValue(fontVariationSettingsAttr)) {
                            fontVariationSettingsAttr = R.styleable.FontFamilyFont_android_fontVariationSettings;
                        }
                        String variationSettings = fontArray.getString(fontVariationSettingsAttr);
                        int ttcIndex = fontArray.getInt(ttcIndexAttr, 0);
                        int resourceAttr = R.styleable.FontFamilyFont_font;
                        if (!fontArray.hasValue(resourceAttr)) {
                            resourceAttr = R.styleable.FontFamilyFont_android_font;
                        }
                        int resourceId = fontArray.getResourceId(resourceAttr, 0);
                        // The string form is read from the same attribute as the resource id, so
                        // both describe one font reference.
                        String filename = fontArray.getString(resourceAttr);
                        fontArray.recycle();
                        // Consumes anything nested inside the font tag up to its end tag, so the
                        // outer loop resumes at the next sibling.
                        while (parser.next() != 3) {
                            skip(parser);
                        }
                        fonts.add(new FontFileEntry(filename, weight, isItalic, variationSettings, ttcIndex, resourceId));
                    } else {
                        skip(parser);
                    }
                }
            }
            // A family with no font children yields null rather than an empty FontFamilyFiles.
            if (fonts.isEmpty()) {
                return null;
            }
            familyResult = new FontFamilyFiles((FontFileEntry[]) fonts.toArray(new FontFileEntry[fonts.size()]));
        } else {
            // Children of a provider family are not used and are skipped up to the family's end
            // tag.
            while (parser.next() != 3) {
                skip(parser);
            }
            familyResult = new ProviderFamilyResult(new FontRequest(authority, providerPackage, query, loadCertificates(resources, certsId)), strategy, timeoutMs);
        }
        return familyResult;
    }

    /**
     * Returns an empty list when certsId is 0 or names an empty array. Otherwise each inner list
     * is one certificate set, with each entry decoded from Base64.
     */
    public static List<List<byte[]>> loadCertificates(Resources resources, int certsId) {
        if (certsId == 0) {
            return Collections.emptyList();
        }
        TypedArray typedArray = resources.obtainTypedArray(certsId);
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }
            List<List<byte[]>> result = new ArrayList<>();
            // Type 1 is a reference: the array lists several certificate sets
            if (typedArray.getType(0) == 1) {
                for (int i = 0; i < typedArray.length(); i++) {
                    int certId = typedArray.getResourceId(i, 0);
                    // Entries that do not resolve to a resource id are left out.
                    if (certId != 0) {
                        result.add(decodeCertificates(resources.getStringArray(certId)));
                    }
                }
            } else {
                // Otherwise certsId is itself a string array forming one set; for example, two
                // strings give one inner list of two byte arrays.
                result.add(decodeCertificates(resources.getStringArray(certsId)));
            }
            return result;
        } finally {
            // The finally block recycles the array on every path, including the early return for
            // an empty array.
            typedArray.recycle();
        }
    }

    // Skips the current element together with all of its children
    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Depth starts at 1 because the parser sits on the start tag being skipped. Each nested
        // START_TAG adds one and each END_TAG removes one, so the loop stops on the matching end
        // tag.
        int depth = 1;
        while (depth > 0) {
            int next = parser.next();
            if (next == 2) {
                depth++;
            } else if (next == 3) {
                depth--;
            }
        }
    }

    private static List<byte[]> decodeCertificates(String[] strings) {
        List<byte[]> result = new ArrayList<>();
        for (String str : strings) {
            // Flag 0 is Base64.DEFAULT; a malformed string makes decode throw
            // IllegalArgumentException.
            result.add(Base64.decode(str, 0));
        }
        return result;
    }
}
