/*
 * Sorts strings with an ICU Collator for the default locale, read once when the comparator is
 * built; arguments that are not Strings throw ClassCastException at the cast.
 */
package com.vivo.globalanimation.settings;

import android.icu.text.Collator;

import java.util.Comparator;
import java.util.Locale;

class LocaleStringComparator implements Comparator {
    private final Collator collator;

    LocaleStringComparator(NotificationAppSettingsActivity notificationAppSettingsActivity) {
        this.collator = Collator.getInstance(Locale.getDefault());
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return this.collator.compare((String)obj, (String)obj2);
    }
}
