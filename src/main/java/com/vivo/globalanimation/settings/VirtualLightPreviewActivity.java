/*
 * Shows one animation full screen behind immersive system bars, picked by the "animation_id" extra
 * (default 0) over a background chosen by the "scene" extra (default 1). The view from
 * ConfigManager is inserted beneath the layout's other children and gets ApplyOrCloseClickListener
 * for taps. animationRunnable drives it: onResume configures and posts it, and onPause removes it
 * and stops the animation before reporting the visit duration. Fullscreen flags are applied in
 * onCreate and again on each window focus change.
 */
package com.vivo.globalanimation.settings;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;

import java.util.HashMap;

import analytics.daily.DataAnalyticsManager;
import app.animation.ConfigManager;
import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.VivoUtils;
import app.animation.frame.LightView;

public class VirtualLightPreviewActivity extends AppCompatActivity {

    private static final String TAG = "VirtualLightPreviewActivity";
    private View animationView;

    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(!VivoUtils.isDeviceFold()) {
            ((GlobalAnimationApplication) getApplication()).cancelKillProcess();
        }
        super.onCreate(savedInstanceState);
        // Applied before the content is set, and reapplied from onWindowFocusChanged.
        applyFullscreenFlags();
        setContentView(R.layout.activity_virtuallight_preview);
        FrameLayout layoutAnimation = (FrameLayout) findViewById(R.id.layout_animation);
        try {
            int animationId = getIntent().getIntExtra("animation_id", 0);
            int scene = getIntent().getIntExtra("scene", 1);
            animationView = ConfigManager.createAnimationView(animationId);
            if (animationView != null) {
                // The preview is kept out of accessibility traversal.
                animationView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                // Color backgrounds here and in the scene 1 branch skip GLSurfaceView, while
                // scenes 2 and 3 set their background without that check; a scene outside 1 to 3
                // keeps the white set here.
                if(!(animationView instanceof GLSurfaceView)){
                    animationView.setBackgroundColor(getResources().getColor(android.R.color.white));
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // Index 0 puts the animation beneath anything already in layout_animation, filling
                // it in both directions.
                layoutAnimation.addView(animationView, 0, params);
                if (scene == 1) {
                    if(!(animationView instanceof GLSurfaceView)){
                        animationView.setBackgroundColor(getResources().getColor(android.R.color.black));
                    }
                } else if (scene == 2) {
                    if (FunctionConfig.isOverseas()) {
                        animationView.setBackgroundResource(R.drawable.gba_demo_overseas);
                    } else {
                        animationView.setBackgroundResource(R.drawable.gba_demo);
                    }
                } else if (scene == 3) {
                    animationView.setBackgroundColor(getResources().getColor(android.R.color.black));
                }
            }
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "getIntExtra error", e);
        }
        // Sits outside the try, so the listener is still attached if a step after the view's
        // creation threw.
        if (animationView != null) {
            animationView.setOnClickListener(new ApplyOrCloseClickListener(this, 1));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!VivoUtils.isDeviceFold()) {
            ((GlobalAnimationApplication) getApplication()).requestKillProcess(false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        applyFullscreenFlags();
    }

    private void applyFullscreenFlags() {
        // Hides status and navigation bars and lets content lay out beneath them; IMMERSIVE_STICKY
        // lets a swipe reveal the bars briefly without clearing these flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Lets the window extend into a display cutout on the short edges.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // HIDE_NAVIGATION is also set on the window attributes, in addition to the decor view
        // flags above.
        params.systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (animationView != null) {
            // Callbacks are removed only while the view is attached to a handler; the view is then
            // stopped through a LightView cast, so ConfigManager is expected to return a
            // LightView.
            if (animationView.getHandler() != null) {
                animationView.removeCallbacks(animationRunnable);
            }
            ((LightView)animationView).stopAnimation();
        }
        try {
            HashMap<String, String> dataMap = new HashMap<String, String>();
            // The page label is the activity title here, rather than a label derived from an
            // intent action.
            dataMap.put("page", getTitle().toString());
            dataMap.put("class_name", this.getClass().getName());
            dataMap.put("from", "com.vivo.globalanimation");
            long timeCost = System.currentTimeMillis() - startTime;
            dataMap.put("duration", String.valueOf(timeCost));
            DataAnalyticsManager.reportEvent("10025", dataMap);
        } catch (Exception e){
            GbaLog.info(TAG, "onPause:" + e.getMessage());
        }
    }
    /**
     * Initialised when the activity is constructed, so it exists before onResume can post it.
     */
    private VirtualLightPreviewAnimationRunnable animationRunnable = new VirtualLightPreviewAnimationRunnable(this, null);
    @Override
    protected void onResume() {
        super.onResume();
        if(animationView != null){
            // Reconfigured with the current view and posted on it at each resume; onPause removes
            // it while the view is attached.
            VirtualLightPreviewAnimationRunnable.configure(animationRunnable, animationView, true);
            animationView.post(animationRunnable);
        }
        startTime = System.currentTimeMillis();
    }
}
