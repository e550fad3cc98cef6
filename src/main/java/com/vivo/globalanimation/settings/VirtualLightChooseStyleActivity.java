/*
 * Lets the user pick a virtual light style for music (type 1), incoming calls (type 2) or
 * notifications (type 3), chosen by the intent action. onCreate loads that type's animation list
 * from ConfigManager and adds a scaled live preview of the stored animation to the container. It
 * then builds a ViewPager2 of one or two RecyclerView pages whose adapters share the list and
 * highlight the stored choice. The apply button starts disabled, and the static helpers at the end
 * update the highlight, page indicator and button. onResume posts animationRunnable on the
 * preview, and onPause removes it, stops the animation and reports the page duration.
 */
package com.vivo.globalanimation.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.app.VivoBaseActivity;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.AnimationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import animation.picker.AnimationAdapter;
import animation.picker.RecyclerPagerAdapter;
import analytics.daily.DataAnalyticsManager;
import app.animation.ConfigManager;
import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;
import app.animation.frame.LightView;
import decoration.SpacingItemDecoration;

public class VirtualLightChooseStyleActivity extends VivoBaseActivity {

    private static final String TAG = "ChooseStyleActivity";
    private ViewPager2 pager;
    private RecyclerView recyclerView;
    FrameLayout container;
    private ImageView styleImage;
    private View applyButton;
    private String action;
    // 1: music, 2: incoming, 3: notification
    int animationType;
    private ImageView indicator;
    /**
     * Spacing decoration sized in onCreate from screen width and item size, then handed to
     * RecyclerPagerAdapter for the pages.
     */
    private SpacingItemDecoration gestureHelper;
    /**
     * Holds the first page always and the second page only when there are more than four
     * animations.
     */
    private List<RecyclerView> pageViews;
    private AnimationAdapter firstPageAdapter;
    private AnimationAdapter secondPageAdapter;
    List<AnimationBean> animations = new ArrayList<AnimationBean>();
    /**
     * Position of the stored animation in animations; it stays 0 when the stored id is negative,
     * and it also decides which page opens.
     */
    int selectedIndex;
    /**
     * Preview view added to container by loadAnimationView; it stays null when no action matches
     * there or ConfigManager returns null, and onPause and onResume then skip it.
     */
    View animationView;
    /**
     * It is posted in onResume; onPause cancels this runnable on the view and stops the
     * animation.
     */
    VirtualLightAnimationRunnable animationRunnable = new VirtualLightAnimationRunnable(this, null);

    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(!VivoUtils.isDeviceFold()) {
            ((GlobalAnimationApplication) getApplication()).cancelKillProcess();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtuallight_choose_style);

        showTitleLeftButton();
        setTitleLeftButtonEnable(true);
        setTitleLeftButtonIcon(2);
        pager = (ViewPager2) findViewById(R.id.view_pager);
        container = (FrameLayout) findViewById(R.id.animation_container);
        styleImage = (ImageView) findViewById(R.id.style_image);
        applyButton = findViewById(R.id.btn_apply);

        try {
            action = getIntent().getAction();
            // Any action other than music or incoming falls through to type 3 with the silent
            // animation list.
            if("com.vivo.globalanimation.action.virtuallight.music".equals(action)) {
                animationType = 1;
                setTitleCenterText(getString(R.string.global_animator_music_style_title));
                animations.addAll(ConfigManager.getMainAnimations());

            } else if ("com.vivo.globalanimation.action.virtuallight.incoming".equals(action)) {
                animationType = 2;
                setTitleCenterText(getString(R.string.global_animator_incoming_style_title));
                animations.addAll(ConfigManager.getNotificationAnimations());

            } else {
                animationType = 3;
                setTitleCenterText(getString(R.string.global_animator_notification_style_title));
                animations.addAll(ConfigManager.getSilentAnimations());
            }
            indicator = (ImageView) findViewById(R.id.animation_indicator);
            // Runs inside the try, so an exception while building the preview is logged and
            // onCreate carries on.
            loadAnimationView(action);
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "getAction error", e);
        }

        pageViews = new ArrayList<>();
        int itemSize = (int) getResources().getDimension(R.dimen.style_item_size);
        int screenWidth = VivoUtils.getRealScreenWidth(getApplicationContext());
        // Screen width left after four items and the two outer margins, split into sixths.
        // Example: width 1080, item 200 and margin 24 give 1080 - 800 - 48 = 232, and space is 232
        // / 6 = 38 after integer division.
        int padding = screenWidth - itemSize * 4 - ((int) getResources().getDimension(R.dimen.global_margin)) * 2;
        int space = padding / 6;
        gestureHelper = new SpacingItemDecoration(space);
        GbaLog.debug(TAG, "setRecyclerView, itemSize = " + itemSize + ", screenWidth = " + screenWidth + ", space = " + space);

        // Inflated against the pager for its layout params but not attached; the pager adapter
        // adds the page itself.
        recyclerView = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.gba_recycler_view, pager, false);
        pageViews.add(recyclerView);
        // The second page is always inflated, but it only gets an adapter and joins pageViews
        // further down when more than four animations exist.
        RecyclerView recyclerView2 = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.gba_recycler_view, pager, false);
        // Both adapters wrap the same animations list and differ only in the page argument, 0 or
        // 1; the 4 matches the four items in the spacing formula and the page split below.
        firstPageAdapter = new AnimationAdapter(animations, getApplicationContext(), 0, 4);
        recyclerView.setAdapter(firstPageAdapter);
        secondPageAdapter = new AnimationAdapter(animations, getApplicationContext(), 1, 4);

        // For each type the stored id is read; a negative id leaves selectedIndex at 0 and sets no
        // highlight or scroll here.
        if (animationType == 1) {
            int animationId = SettingsUtils.getMusicAnimation(GlobalAnimationApplication.getAppContext());
            if (animationId >= 0) {
                selectedIndex = VivoUtils.indexOfAnimation(animationId, animations);
                firstPageAdapter.setHighlight(selectedIndex, selectedIndex);
                secondPageAdapter.setHighlight(selectedIndex, selectedIndex);
                recyclerView.scrollToPosition(selectedIndex);
            }

        } else if (animationType == 2) {
            int animationId = SettingsUtils.getIncomingAnimation(GlobalAnimationApplication.getAppContext());
            if (animationId >= 0) {
                selectedIndex = VivoUtils.indexOfAnimation(animationId, animations);
                firstPageAdapter.setHighlight(selectedIndex, selectedIndex);
                secondPageAdapter.setHighlight(selectedIndex, selectedIndex);
                recyclerView.scrollToPosition(selectedIndex);
            }

        } else {
            int animationId = SettingsUtils.getNotificationAnimation(GlobalAnimationApplication.getAppContext());
            if (animationId >= 0) {
                selectedIndex = VivoUtils.indexOfAnimation(animationId, animations);
                firstPageAdapter.setHighlight(selectedIndex, selectedIndex);
                secondPageAdapter.setHighlight(selectedIndex, selectedIndex);
                recyclerView.scrollToPosition(selectedIndex);
            }
        }

        // Music and notification previews sit on black; incoming uses a demo image, with a
        // separate drawable on overseas builds.
        if (animationType == 1) {
            styleImage.setBackgroundColor(getResources().getColor(android.R.color.black));
        } else if (animationType == 2) {
            if (FunctionConfig.isOverseas()) {
                styleImage.setImageResource(R.drawable.gba_demo_overseas);
            } else {
                styleImage.setImageResource(R.drawable.gba_demo);
            }
        } else if (animationType == 3) {
            styleImage.setBackgroundColor(getResources().getColor(android.R.color.black));
        }

        // The list is cleared and refilled from the same ConfigManager source. The preview's
        // accessibility description is then taken from the entry at the stored id's index.
        animations.clear();
        if (animationType == 1) {
            animations.addAll(ConfigManager.getMainAnimations());
            int animationId = SettingsUtils.getMusicAnimation(GlobalAnimationApplication.getAppContext());
            styleImage.setContentDescription(animations.get(VivoUtils.indexOfAnimation(animationId, animations)).getName());

        } else if (animationType == 2) {
            animations.addAll(ConfigManager.getNotificationAnimations());
            int animationId = SettingsUtils.getIncomingAnimation(GlobalAnimationApplication.getAppContext());
            styleImage.setContentDescription(animations.get(VivoUtils.indexOfAnimation(animationId, animations)).getName());

        } else {
            animations.addAll(ConfigManager.getSilentAnimations());
            int animationId = SettingsUtils.getNotificationAnimation(GlobalAnimationApplication.getAppContext());
            styleImage.setContentDescription(animations.get(VivoUtils.indexOfAnimation(animationId, animations)).getName());
        }

        firstPageAdapter.setItems(animations);
        // Four or fewer animations fit on one page, so the indicator is hidden; six animations,
        // for example, add the second page and show the indicator.
        if (animations != null && animations.size() <= 4) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            recyclerView2.setAdapter(secondPageAdapter);
            pageViews.add(recyclerView2);
        }
        // Highlight and scroll are applied again after setItems, so the first page reflects
        // selectedIndex over the refreshed list.
        firstPageAdapter.setHighlight(selectedIndex, selectedIndex);
        recyclerView.scrollToPosition(selectedIndex);

        RecyclerPagerAdapter adapter = new RecyclerPagerAdapter(this, pageViews, gestureHelper);
        pager.setAdapter(adapter);
        pager.registerOnPageChangeCallback(new VirtualLightPageChangeListener(this));
        // Opens the page holding the selection: indices 0 to 3 are on page 0 and 4 and up on page
        // 1, so selectedIndex 5 opens page 1.
        if (selectedIndex >= 4) {
            pager.setCurrentItem(1);
        } else {
            pager.setCurrentItem(0);
        }

        // The button starts disabled; enableApplyButton and disableApplyButton below toggle it
        // later.
        if (applyButton.isEnabled()) {
            applyButton.setEnabled(false);
        }

        container.setOnClickListener(new ActivityClickListener(this, 1));
        firstPageAdapter.setOnItemClickListener(new StyleItemClickListener(this, 2));
        secondPageAdapter.setOnItemClickListener(new FadeStyleClickListener(this));
        applyButton.setOnClickListener(new VirtualLightApplyClickListener(this));
    }

    // highlight position on the given page and clear the highlight of the other page
    void setTempSelectedPosition(int index, int position, int defaultPosition) {
        GbaLog.debug(TAG, "setTempSelectedPosition, index = " + index + ", position = " + position +
                ", defaultPosition = " + defaultPosition);
        // The other page's adapter gets -1 as its position, which clears its highlight while both
        // keep defaultPosition. An index other than 0 or 1 changes nothing, and a null adapter is
        // skipped.
        if (index == 0) {
            if (firstPageAdapter != null) {
                firstPageAdapter.setHighlight(position, defaultPosition);
            }
            if (secondPageAdapter != null) {
                secondPageAdapter.setHighlight(-1, defaultPosition);
            }
        } else if (index == 1) {
            if (secondPageAdapter != null) {
                secondPageAdapter.setHighlight(position, defaultPosition);
            }
            if (firstPageAdapter != null) {
                firstPageAdapter.setHighlight(-1, defaultPosition);
            }
        }
    }

    // create the view of the animation currently set for the action and show it
    private void loadAnimationView(String action) {
        // Unlike onCreate, the notification branch here needs the exact notification action, so
        // any other action leaves animationView null and nothing is added.
        if("com.vivo.globalanimation.action.virtuallight.music".equals(action)) {
            int animationId = SettingsUtils.getMusicAnimation(getApplicationContext());
            animationView = ConfigManager.createAnimationView(animationId);

        } else if("com.vivo.globalanimation.action.virtuallight.incoming".equals(action)) {
            int animationId = SettingsUtils.getIncomingAnimation(getApplicationContext());
            animationView = ConfigManager.createAnimationView(animationId);

        } else if("com.vivo.globalanimation.action.virtuallight.notification".equals(action)) {
            int animationId = SettingsUtils.getNotificationAnimation(getApplicationContext());
            animationView = ConfigManager.createAnimationView(animationId);
        }
        if (animationView == null) {
            return;
        }
        addAnimationView(container, animationView);
    }

    // lay the view out at screen size and scale it down to the preview area
    final void addAnimationView(FrameLayout container, View animationView) {
        int width = VivoUtils.getRealScreenWidth(getApplicationContext());
        // A zero screen width falls back to the animation_area_width dimension, so the height and
        // scale below are not computed against zero.
        if (width == 0) {
            width = (int) getResources().getDimension(R.dimen.animation_area_width);
        }
        float animWidth = getResources().getDimension(R.dimen.animation_width);
        float animHeight = getResources().getDimension(R.dimen.animation_height);
        // The view is laid out at full screen width with the preview's aspect ratio, then scaled
        // by animWidth / width on both axes, which brings it back to animWidth by animHeight.
        // Example: width 1080 and animation 300 by 600 give height 2160 and scale about 0.278, and
        // 2160 × 0.278 ≈ 600.
        int height = (int) (width * animHeight/animWidth);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height);
        if (VivoUtils.isRtlLayout()) {
            param.gravity = Gravity.END | Gravity.TOP;
        } else {
            param.gravity = Gravity.START | Gravity.TOP;
        }
        // Scaling about the top-left corner keeps the view's top-left point fixed instead of
        // shrinking toward its center.
        animationView.setPivotX(0f);
        animationView.setPivotY(0f);
        animationView.setScaleX(animWidth / width);
        animationView.setScaleY(animWidth / width);
        // Index 1 inserts the view above the container's first child, so the container must
        // already hold at least one child when this runs.
        container.addView(animationView, 1, param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the cancelKillProcess call in onCreate on non-foldable devices.
        if (!VivoUtils.isDeviceFold()) {
            ((GlobalAnimationApplication) getApplication()).requestKillProcess(false);
        }
        animations.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Callbacks are removed only while the view is attached to a handler. The preview is then
        // stopped through a LightView cast, so the view from ConfigManager.createAnimationView is
        // expected to be a LightView.
        if (animationView != null) {
            // This drops animationRunnable posted in onResume if it is still queued on the view.
            if (animationView.getHandler() != null) {
                animationView.removeCallbacks(animationRunnable);
            }
            ((LightView)animationView).stopAnimation();
        }
        try {
            HashMap<String, String> dataMap = new HashMap<String, String>();
            // The page label follows the same action mapping as onCreate; a null or empty action
            // reports no page entry.
            if (!TextUtils.isEmpty(action)) {
                if("com.vivo.globalanimation.action.virtuallight.music".equals(action)) {
                    dataMap.put("page", getString(R.string.global_animator_music_style_title));
                } else if("com.vivo.globalanimation.action.virtuallight.incoming".equals(action)){
                    dataMap.put("page", getString(R.string.global_animator_incoming_style_title));
                } else {
                    dataMap.put("page", getString(R.string.global_animator_notification_style_title));
                }
            }
            dataMap.put("class_name", this.getClass().getName());
            dataMap.put("from", "com.vivo.globalanimation");
            // Milliseconds since the latest onResume.
            long timeCost = System.currentTimeMillis() - startTime;
            dataMap.put("duration", String.valueOf(timeCost));
            DataAnalyticsManager.reportEvent("10025", dataMap);
        } catch (Exception e) {
            GbaLog.info(TAG, "onPause:" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(animationView != null){
            // The runnable is reconfigured with the current view on every resume and posted on
            // that view, so it runs on the main thread; onPause removes it again.
            VirtualLightAnimationRunnable.configure(animationRunnable, animationView, true);
            animationView.post(animationRunnable);
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Apply button bottom margin: 24dp, plus the navigation bar height when gesture navigation
        // is on, for example 48 + 72 = 120 px at 3x density. It is recomputed on each start, so a
        // change of navigation mode is picked up.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) applyButton.getLayoutParams();
        if(VivoUtils.isGestureNavigationOn(getApplicationContext())) {
            params.bottomMargin = VivoUtils.getNavigationBarHeight(getApplicationContext())
                    + (int) getResources().getDimension(com.vivo.common.R.dimen.dp_24);
        } else {
            params.bottomMargin = (int) getResources().getDimension(com.vivo.common.R.dimen.dp_24);
        }
        applyButton.setLayoutParams(params);
    }

    static void updateIndicator(VirtualLightChooseStyleActivity activity, int index) {
        // Only touches the indicator when it is visible, which means two pages exist; page 0 gets
        // the selected drawable and any other page the default one.
        if (activity.indicator.getVisibility() == View.VISIBLE) {
            if (index == 0) {
                activity.indicator.setBackgroundResource(R.drawable.gba_bg_select_animation);
            } else {
                activity.indicator.setBackgroundResource(R.drawable.gba_bg_default);
            }
        }
    }

    /**
     * Static forwarder to setTempSelectedPosition with the same arguments.
     */
    static void selectTempPosition(VirtualLightChooseStyleActivity activity, int index, int position, int defaultPosition) {
        activity.setTempSelectedPosition(index, position, defaultPosition);
    }

    static void disableApplyButton(VirtualLightChooseStyleActivity activity) {
        // Each toggle checks the current state first, so repeated calls leave the button as it is.
        if (activity.applyButton.isEnabled()) {
            activity.applyButton.setEnabled(false);
        }
    }

    static void enableApplyButton(VirtualLightChooseStyleActivity activity) {
        if (!activity.applyButton.isEnabled()) {
            activity.applyButton.setEnabled(true);
        }
    }
}
