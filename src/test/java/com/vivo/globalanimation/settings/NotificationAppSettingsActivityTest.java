/*
 * Checks the notification app list. One launcher activity is registered with the package manager.
 * The page queries apps on a background looper named query_apps, and once that looper and the main
 * looper are idled, the list shows that single app by its label. Switching the row on adds the
 * package, followed by ';', to the stored white list; switching it off removes it.
 */
package com.vivo.globalanimation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.BbkMoveBoolButton;
import android.widget.ListView;
import android.widget.TextView;

import app.animation.SettingsUtils;

import com.vivo.globalanimation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** An app's switch in the notification app list adds it to the white list or takes it out. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAppSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appSwitchEditsTheWhiteList() {
        // A launcher activity with a fixed label, so the row's text is known.
        ActivityInfo chat = new ActivityInfo();
        chat.packageName = "com.example.chat";
        chat.name = "com.example.chat.Main";
        chat.nonLocalizedLabel = "Chat";
        // Its application info carries the same package name as the activity.
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addOrUpdateActivity(chat);
        // The launcher filter makes the activity show up in MAIN/LAUNCHER queries.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat.getComponentName(), launcher);

        Activity activity = Robolectric.setupActivity(NotificationAppSettingsActivity.class);
        // Idling the query_apps looper runs the app query; the main looper then applies the result
        // to the list.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("query_apps".equals(looper.getThread().getName())) {
                shadowOf(looper).idle();
            }
        }
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.all_app_list_view);
        // Only the one registered app is listed.
        assertEquals(1, list.getAdapter().getCount());
        // Builds the row through the adapter rather than taking it from the list's children.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Chat", ((TextView) row.findViewById(R.id.text)).getText().toString());
        BbkMoveBoolButton toggle = row.findViewById(R.id.checkBoxBtn);

        // The assertion relies on setChecked alone writing the white list, with the package stored
        // as 'com.example.chat;'.
        toggle.setChecked(true);
        assertTrue(SettingsUtils.getNotificationPackageWhiteList(app).contains("com.example.chat;"));
        toggle.setChecked(false);
        // Checks without the ';', so any leftover form of the package fails.
        assertFalse(SettingsUtils.getNotificationPackageWhiteList(app).contains("com.example.chat"));
    }
}
