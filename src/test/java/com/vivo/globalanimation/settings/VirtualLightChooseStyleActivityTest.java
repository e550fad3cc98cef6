/*
 * Checks VirtualLightChooseStyleActivity, opened with the music action under Robolectric, on two
 * points: choosing the last preview and pressing apply writes that style's id to system settings,
 * and after a pause and a resume the preview's level animator has exactly one update listener.
 */
package com.vivo.globalanimation.settings;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import com.vivo.globalanimation.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VirtualLightChooseStyleActivityTest {

    @Test
    public void lastMusicStyleIsAppliedById() {
        Application app = RuntimeEnvironment.getApplication();
        VirtualLightChooseStyleActivity activity = Robolectric.buildActivity(VirtualLightChooseStyleActivity.class,
                new Intent("com.vivo.globalanimation.action.virtuallight.music")).setup().get();
        // Runs the work the activity posted during setup, so the page's child views exist before
        // they are looked up.
        ShadowLooper.idleMainLooper();
        ViewGroup page = activity.findViewById(R.id.recycler);
        // The music list holds four styles (1001-1004): the last one.
        page.getChildAt(3).findViewById(R.id.preview).performClick();
        activity.findViewById(R.id.btn_apply).performClick();

        assertEquals(1004, Settings.System.getInt(app.getContentResolver(), "virtual_light_music_animation", 0));
    }

    @Test
    public void musicPreviewBackFromAPauseDrivesTheLevelOnce() {
        ActivityController<VirtualLightChooseStyleActivity> page = Robolectric.buildActivity(
                VirtualLightChooseStyleActivity.class, new Intent("com.vivo.globalanimation.action.virtuallight.music")).setup();
        ShadowLooper.idleMainLooper();
        // A pause followed by a resume is the case under test; the assertion below expects one
        // update listener, not one more per resume.
        page.pause().resume();
        ShadowLooper.idleMainLooper();
        // The default music style, 1001, is the mesh view, whose level animator feeds the engine.
        ValueAnimator level = ReflectionHelpers.getField(page.get().animationView, "levelAnimator");
        // mUpdateListeners is ValueAnimator's private list of update listeners, read through
        // Robolectric's ReflectionHelpers because the animator does not expose it.
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(level, "mUpdateListeners")).size());
    }
}
