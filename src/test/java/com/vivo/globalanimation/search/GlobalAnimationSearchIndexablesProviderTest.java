/*
 * Checks that the search indexables provider, queried through the content resolver at its raw-data
 * path, returns the rows for the style the application is in (style 1 here). It also checks that
 * each row's action, limited to its target package, resolves to an activity. The provider is built
 * and created before the query, so the resolver can route the authority to it. Titles are gathered
 * while each row is checked, then counted and matched against two string resources.
 */
package com.vivo.globalanimation.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchIndexablesContract;

import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings search reads the rows of the pages of the style in force, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class GlobalAnimationSearchIndexablesProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rawDataQueryGivesTheRowsOfTheStyleInForce() {
        // Guards the premise: the count of 8 below is the count expected for style 1, so a
        // different default style fails here first.
        assertEquals(1, GlobalAnimationApplication.animationStyle);
        // Creating the provider registers it for its authority; without this the query below would
        // reach no provider.
        Robolectric.buildContentProvider(GlobalAnimationSearchIndexablesProvider.class).create();
        List<String> titles = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(Uri.parse("content://com.vivo.globalanimation.search/"
                + SearchIndexablesContract.INDEXABLES_RAW_PATH), null, null, null, null)) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(SearchIndexablesContract.COLUMN_INDEX_RAW_TITLE));
                Intent open = new Intent(cursor.getString(SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_ACTION))
                        .setPackage(cursor.getString(SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_TARGET_PACKAGE));
                // The action is the failure message, so a row whose action and package match no
                // default activity is named in the report.
                assertNotNull(open.getAction(), app.getPackageManager().resolveActivity(open, PackageManager.MATCH_DEFAULT_ONLY));
            }
        }
        assertEquals(8, titles.size());
        assertTrue(titles.contains(app.getString(R.string.notification_switch_title)));
        assertTrue(titles.contains(app.getString(R.string.noti_style_title)));
    }
}
