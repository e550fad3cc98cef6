/*
 * Finds a class's search index provider by reflection, so indexing code can ask any class for one
 * without a shared interface.
 */
package com.vivo.globalanimation.search.search;

import app.animation.GbaLog;

import java.lang.reflect.Field;

public class DatabaseIndexingUtils {
    private static final String TAG = "DatabaseIndexingUtils";

    /**
     * Returns the class's public static SEARCH_INDEX_PROVIDER, or null when it has none.
     */
    public static Indexable$SearchIndexProvider getSearchIndexProvider(Class<?> clazz) {
        try {
            Field field = clazz.getField("SEARCH_INDEX_PROVIDER");
            // A null receiver reads the static field; getField only sees public fields; a field of
            // another type throws ClassCastException, which is caught like a missing field, logged
            // and turned into null.
            return (Indexable$SearchIndexProvider) field.get(null);
        } catch (NoSuchFieldException | SecurityException | IllegalAccessException | IllegalArgumentException | ClassCastException e) {
            GbaLog.debug(TAG, "no SEARCH_INDEX_PROVIDER in " + clazz.getName());
        }
        return null;
    }
}
