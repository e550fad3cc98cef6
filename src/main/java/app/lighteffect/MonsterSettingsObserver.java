/*
 * Shows or hides the MonsterController view when the power_save_type system setting changes. On
 * each such change it samples that setting, the top activity, the theme file, the live wallpaper,
 * the default home package and the min-screen switch. It then calls addView2 or removeView, or
 * sends message 1 to the controller's stateListener. Changes to other URIs are ignored.
 */
package app.lighteffect;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import app.animation.GbaLog;
import app.animation.VivoUtils;

import java.io.File;
import java.util.Objects;

class MonsterSettingsObserver extends ContentObserver {
    final MonsterController controller;

    MonsterSettingsObserver(MonsterController monsterController) {
        // new Handler() binds to the constructing thread's looper, so onChange is delivered there.
        super(new Handler());
        this.controller = monsterController;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        GbaLog.info("MonsterControllerImpl", "SettingsObserver onChange uri = " + uri + " , selfChange = " + selfChange);
        String lastPathSegment = uri.getLastPathSegment();
        Objects.requireNonNull(lastPathSegment);
        if (lastPathSegment.equals("power_save_type")) {
            boolean minScreenMode = true;
            // The mode counts as on only when the setting equals 5. A missing setting reads as -1.
            boolean monsterModeOn = Settings.System.getInt(this.controller.context.getContentResolver(), "power_save_type", -1) == 5;
            boolean launcherOnTop = "com.evmerel.launcher2.Launcher".equals(VivoUtils.getTopActivityName(this.controller.context));
            boolean recentsOnTop = "com.vivo.upslide.recents.RecentsActivity".equals(VivoUtils.getTopActivityName(this.controller.context));
            File file = new File("data/bbkcore/theme/description.xml");
            // The default theme is assumed when the theme description file is absent or is not a
            // regular file.
            boolean defaultTheme = !file.isFile() || !file.exists();
            WallpaperManager instance = WallpaperManager.getInstance(this.controller.context.getApplicationContext());
            boolean monsterWallpaper = false;
            if (instance != null) {
                WallpaperInfo wallpaperInfo = instance.getWallpaperInfo();
                if (wallpaperInfo != null) {
                    // Matches any live wallpaper whose service class name contains
                    // MonsterWallpaperService.
                    monsterWallpaper = wallpaperInfo.getServiceName().contains("MonsterWallpaperService");
                }
            }
            // Package of the activity that handles the home intent
            Context context = this.controller.context;
            String packageName;
            if (context != null) {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                if (context.getPackageManager() != null) {
                    // "Unknown" below never equals the launcher package, so the comparison fails.
                    ActivityInfo activityInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
                    if (activityInfo != null) {
                        packageName = activityInfo.packageName;
                    } else {
                        packageName = "Unknown";
                    }
                } else {
                    packageName = "Unknown";
                }
            } else {
                packageName = "Unknown";
            }
            GbaLog.debug("VivoUtils", "defaultLauncherPackageName = " + packageName);
            boolean defaultLauncherIsBBK = "com.evmerel.launcher2".equals(packageName);
            // minScreenMode starts true and is cleared unless the switch equals 1.
            if (Settings.System.getInt(this.controller.context.getContentResolver(), "minscreen_state_switch", 0) != 1) {
                minScreenMode = false;
            }
            GbaLog.info("MonsterControllerImpl", "isMonsterModeOn = " + monsterModeOn + " , isBBKLauncherActivityOnTop = " + launcherOnTop + " , isRecentActivityOnTop = " + recentsOnTop + " , isDefaultTheme = " + defaultTheme + " , isDefaultLauncherBBKLauncher = " + defaultLauncherIsBBK + ", isMinScreenMode = " + minScreenMode);
            // With the mode on, min-screen mode hides the view, and so does the launcher on top
            // with the default theme or the monster wallpaper. Otherwise the view is shown, except
            // when the recents screen is on top with the default theme.
            if (monsterModeOn) {
                if (minScreenMode) {
                    this.controller.removeView();
                } else if (launcherOnTop && (defaultTheme || monsterWallpaper)) {
                    this.controller.removeView();
                } else if (!recentsOnTop || !defaultTheme) {
                    this.controller.addView2();
                    // Removing the queued message 1 restarts the delay, so it fires 1500 ms after
                    // the latest change rather than the first.
                    if (this.controller.stateListener.hasMessages(1)) {
                        this.controller.stateListener.removeMessages(1);
                    }
                    this.controller.stateListener.sendEmptyMessageDelayed(1, 1500L);
                } else {
                    this.controller.removeView();
                }
            } else {
                // With the mode off, message 1 is sent at once instead of changing the view here.
                this.controller.stateListener.sendEmptyMessage(1);
            }
        }
    }
}
