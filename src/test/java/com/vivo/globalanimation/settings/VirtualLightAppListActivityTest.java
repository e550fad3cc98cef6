/*
 * Checks the virtual light app list in music mode. One launcher app is registered, and the page is
 * opened with the music action. The query_apps thread is found among all live threads and its
 * looper idled, and then the main looper. Switching the first row on must add the package,
 * followed by ';', to the music scene white list.
 */
package com.vivo.globalanimation.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.HandlerThread;
import android.provider.Settings;
import android.widget.ListView;

import com.vivo.globalanimation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VirtualLightAppListActivityTest {

    @Test
    public void switchingOneMusicAppOnListsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo music = new ResolveInfo();
        music.activityInfo = new ActivityInfo();
        music.activityInfo.packageName = "com.kugou.android";
        music.activityInfo.name = "com.kugou.android.Main";
        music.activityInfo.applicationInfo = new ApplicationInfo();
        music.activityInfo.applicationInfo.packageName = "com.kugou.android";
        music.nonLocalizedLabel = "Kugou";
        // Registered for the MAIN/LAUNCHER intent, so a launcher query returns this one app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), music);

        VirtualLightAppListActivity activity = Robolectric.buildActivity(VirtualLightAppListActivity.class,
                new Intent("com.vivo.globalanimation.action.virtuallight.music")).setup().get();
        // Finds the query thread by name and idles its looper so the app list gets built; the cast
        // requires that thread to be a HandlerThread.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("query_apps".equals(thread.getName())) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.app_list_listview);
        // Row 0 is the only app; clicking its switch turns it on.
        list.getChildAt(0).findViewById(R.id.checkBoxBtn).performClick();

        // The stored list holds each package followed by ';'.
        assertTrue(Settings.System.getString(app.getContentResolver(),
                "virtual_light_music_scene_package_white_list").contains("com.kugou.android;"));
    }
}
