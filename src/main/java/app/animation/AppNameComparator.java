/*
 * Orders AppInfo entries by their pinyin string. Entries with empty pinyin, or whose pinyin starts
 * with a zero character, sort after the rest. Pinyin that starts with anything other than an
 * uppercase ASCII letter sorts before pinyin that starts with A–Z. Within the same group the
 * default-locale Collator decides.
 */
package app.animation;

import android.icu.text.Collator;
import android.text.TextUtils;

import com.vivo.globalanimation.bean.AppInfo;

import java.util.Comparator;
import java.util.Locale;

class AppNameComparator implements Comparator {
    /**
     * Built once per comparator from the default locale at construction, so a later locale change
     * is not reflected in this instance.
     */
    private final Collator collator;

    AppNameComparator() {
        this.collator = Collator.getInstance(Locale.getDefault());
    }

    @Override
    public int compare(Object object, Object otherObject) {
        AppInfo appInfo = (AppInfo)object;
        AppInfo otherAppInfo = (AppInfo)otherObject;
        int result = -1;
        try {
            // Two empty values count as equal; when only one is empty, 1 or -1 is returned so that
            // the empty one goes last.
            if(TextUtils.isEmpty(appInfo.getPinyin()) && TextUtils.isEmpty(otherAppInfo.getPinyin())) {
                GbaLog.debug("VivoUtils", "object1.getPinyin ==null and object2.getPinyin ==null ");
                return 0;
            }
            if(TextUtils.isEmpty(appInfo.getPinyin())) {
                GbaLog.debug("VivoUtils", "object1.getPinyin ==null");
                return 1;
            }
            if(TextUtils.isEmpty(otherAppInfo.getPinyin())) {
                GbaLog.debug("VivoUtils", "object2.getPinyin ==null");
                return result;
            }
            char firstChar = appInfo.getPinyin().charAt(0);
            char otherFirstChar = otherAppInfo.getPinyin().charAt(0);
            if(firstChar != 0 || otherFirstChar != 0) {
                if(firstChar == 0) {
                    GbaLog.debug("VivoUtils", "ALPHA_COMPARATOR char1");
                    return 1;
                }
                if(otherFirstChar == 0) {
                    GbaLog.debug("VivoUtils", "ALPHA_COMPARATOR char2");
                    return result;
                }
                // Example: "#abc" against "Mail" returns -1, so the non-letter entry comes first;
                // two non-letter entries, or two A–Z entries, fall through to the collator.
                if(firstChar < 65 || firstChar > 90) {
                    if(otherFirstChar >= 65 && otherFirstChar <= 90) {
                        return result;
                    }
                    return this.collator.compare(appInfo.getPinyin(), otherAppInfo.getPinyin());
                }
                if(otherFirstChar >= 65 && otherFirstChar <= 90) {
                    return this.collator.compare(appInfo.getPinyin(), otherAppInfo.getPinyin());
                }
                return 1;
            }
            GbaLog.debug("VivoUtils", " ALPHA_COMPARATOR char1  and char2 ");
            return 0;
        }
        catch(StringIndexOutOfBoundsException e) {
            GbaLog.error("VivoUtils", "ALPHA_COMPARATOR compare, e : " + e.getMessage());
        }
        return result;
    }
}
