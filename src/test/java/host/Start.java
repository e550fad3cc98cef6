/*
 * Runs one app component chosen by system properties under Robolectric and reports what it shows.
 * start() first makes a music and a chat app launchable, then resolves -Dstart to a class,
 * treating a name that is no class as a broadcast action. It then builds an Activity with -Daction
 * as its intent action, starts a Service, or sends the broadcast, idling the main looper after
 * each path so posted work runs. For an Activity, print() walks the decor view tree to the console
 * and snapshot() renders the same tree to a PNG.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import app.animation.FunctionConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Start command (README): Robolectric creates the app's Application from the manifest, then
 * this starts the component named by -Dstart: an Activity (default settings.LightEffectSettingsActivity),
 * a Service, or an intent action broadcast to the app. An Activity's visible views are printed and a
 * PNG of its screen is written under target/. The host is a phone-size screen with a music app and a
 * chat app installed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h852dp-xhdpi")
public class Start {
    /**
     * Prefix added to -Dstart names that are not already fully qualified, and the only package a
     * broadcast is sent to.
     */
    private static final String PACKAGE = "com.vivo.globalanimation";

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start", "settings.LightEffectSettingsActivity");
        Application app = RuntimeEnvironment.getApplication();
        // Makes the first listed music and notification packages launchable, so the app finds an
        // installed player and chat app.
        install(app, FunctionConfig.getMusicPackages().get(0), "Music");
        install(app, FunctionConfig.getNotificationPackages().get(0), "Chat");
        ShadowLooper.idleMainLooper();
        Class<?> component = null;
        try {
            // A short name such as settings.LightEffectSettingsActivity becomes
            // com.vivo.globalanimation.settings.LightEffectSettingsActivity; a name already
            // starting with the package is used as is.
            component = Class.forName(name.startsWith(PACKAGE) ? name : PACKAGE + "." + name);
        } catch (ClassNotFoundException e) {
            // Not a class: an intent action.
        }
        if (component != null && Activity.class.isAssignableFrom(component)) {
            Activity activity = Robolectric.buildActivity(component.asSubclass(Activity.class),
                    new Intent(System.getProperty("action"))).setup().get();
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            print(root, "");
            snapshot(root, component.getSimpleName());
        } else if (component != null && Service.class.isAssignableFrom(component)) {
            // create() then startCommand with no flags and start id 1, the order and values of a
            // first start.
            Robolectric.buildService(component.asSubclass(Service.class), new Intent(app, component))
                    .create().startCommand(0, 1);
            ShadowLooper.idleMainLooper();
        } else {
            // Any name that is not an Activity or Service class, including a class of some other
            // kind, is sent as an action, limited to the app's package.
            app.sendBroadcast(new Intent(name).setPackage(PACKAGE));
            ShadowLooper.idleMainLooper();
        }
    }

    /** A launchable app on the device. */
    private static void install(Application app, String packageName, String label) {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = new ApplicationInfo();
        launcher.activityInfo.applicationInfo.packageName = packageName;
        launcher.nonLocalizedLabel = label;
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    /**
     * Prints one line per visible view, indented two spaces per level: class name, #id entry name,
     * quoted text if any, and [on]/[off] for checkable views; a view that is not VISIBLE hides its
     * whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? " [on]" : " [off]");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void snapshot(View root, String name) throws Exception {
        // Math.max(1, …) keeps the size legal when the root has no width or height yet, since
        // createBitmap rejects zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", "start-" + name + ".png");
        // Creates target/, relative to the working directory, when it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
