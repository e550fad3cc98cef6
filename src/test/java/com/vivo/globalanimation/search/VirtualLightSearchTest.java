/*
 * Checks that, once the device serves the style-2 configuration, each raw search row's action and
 * target package resolve to exactly one activity. It also checks that the music, incoming-call and
 * notification keys are among the rows. As in the style-1 test, the provider is created before the
 * query so the resolver can find it.
 */
package com.vivo.globalanimation.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchIndexablesContract;

import com.vivo.globalanimation.GlobalAnimationApplication;

import java.util.ArrayList;
import java.util.List;

import host.HostDevice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On a style-2 (virtual light) device, each row's action opens one page. */
@RunWith(RobolectricTestRunner.class)
public class VirtualLightSearchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void serveStyle2() {
        // Runs once before any test in the class, so the application must already read style 2
        // when the guard below checks it.
        HostDevice.serveVirtualLightConfig();
    }

    @Test
    public void eachRowsActionResolvesToOneActivity() {
        // Guards the premise; if the style is not 2, the rows checked below belong to another
        // style.
        assertEquals(2, GlobalAnimationApplication.animationStyle);
        Robolectric.buildContentProvider(GlobalAnimationSearchIndexablesProvider.class).create();
        List<String> keys = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(Uri.parse("content://com.vivo.globalanimation.search/"
                + SearchIndexablesContract.INDEXABLES_RAW_PATH), null, null, null, null)) {
            while (cursor.moveToNext()) {
                keys.add(cursor.getString(SearchIndexablesContract.COLUMN_INDEX_RAW_KEY));
                Intent open = new Intent(cursor.getString(SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_ACTION))
                        .setPackage(cursor.getString(SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_TARGET_PACKAGE));
                // Exactly one match is required: zero means the row opens nothing, and more than
                // one means the action is ambiguous.
                assertEquals(open.getAction(), 1,
                        app.getPackageManager().queryIntentActivities(open, PackageManager.MATCH_DEFAULT_ONLY).size());
            }
        }
        // Keys are printed on failure; only these three must be present, and other rows may appear
        // too.
        assertTrue(keys.toString(), keys.contains("music_animation") && keys.contains("incoming_animation")
                && keys.contains("notification_animation"));
    }
}
