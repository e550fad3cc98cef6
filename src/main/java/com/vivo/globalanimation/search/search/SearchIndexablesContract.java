package com.vivo.globalanimation.search.search;

import java.util.Arrays;

/**
 * The platform search contract, with the payload column added after the seven XML resource columns.
 */
public class SearchIndexablesContract extends android.provider.SearchIndexablesContract {
    public static final String[] INDEXABLES_XML_RES_COLUMNS;

    static {
        String[] columns = android.provider.SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS;
        INDEXABLES_XML_RES_COLUMNS = Arrays.copyOf(columns, columns.length + 1);
        INDEXABLES_XML_RES_COLUMNS[columns.length] = "payload";
    }
}
