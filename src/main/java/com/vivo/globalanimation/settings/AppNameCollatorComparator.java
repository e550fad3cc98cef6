/*
 * Orders strings with a Collator for the default locale, read once at construction, so names sort
 * by that locale's rules instead of by raw char codes. Both arguments must be Strings, or the
 * casts throw ClassCastException.
 */
package com.vivo.globalanimation.settings;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class AppNameCollatorComparator implements Comparator {
    private final Collator collator;

    AppNameCollatorComparator(VirtualLightAppListActivity activity) {
        this.collator = Collator.getInstance(Locale.getDefault());
    }

    @Override
    public int compare(Object obj, Object obj2) {
        String str = (String) obj;
        String str2 = (String) obj2;
        return this.collator.compare(str, str2);
    }
}
