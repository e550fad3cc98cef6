/*
 * Runs a screen for choosing a gesture trail style: styles are shown as pages of up to four items
 * in a ViewPager2, the chosen style plays live in a GestureView, and a SeekBar sets a particle
 * value for that style. onCreate picks a layout by ROM version and fold state, registers a
 * low-power receiver, creates the UI handler and then calls initView. initView builds the pages,
 * the slider and the apply button from the stored settings. The pending choice lives in
 * tempSelectedId, the applied one in selectedId, and per-style slider values in particlesValues.
 * The static helpers take the activity as an argument and work on these package-visible fields;
 * applySettings writes the pending values into settings.
 */
package com.vivo.globalanimation.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.FtBuild;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.LightEffectStyleUtils;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import animation.picker.GestureStyleAdapter;
import animation.picker.RecyclerPagerAdapter;
import analytics.daily.DataAnalyticsManager;
import analytics.daily.DataAnalyticsUtils;
import decoration.SpacingItemDecoration;
import app.animation.GbaLog;
import app.animation.GestureUtils;
import app.animation.LightEffectUtils;
import app.animation.ReflectHelper;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;

import com.vivo.app.VivoBaseActivity;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.GestureStyleBean;
import com.vivo.globalanimation.receiver.LowPowerModeReceiver;
import com.vivo.globalanimation.widget.GestureView;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout3;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vivo.util.FtInputMonitorUtil;

/**
 * Most state is package-visible or reached through static helpers that take the activity, so code
 * outside this class can drive selection, tabs and apply.
 */
public class GestureStyleSettingsActivity extends VivoBaseActivity {
    private static final String TAG = "GestureStyleSettingsActivity";
    private Context context;
    private AlertDialog styleDialog;
    private boolean initialNightMode;
    private View applyButton;
    private LowPowerModeReceiver lowPowerReceiver;
    private View titleBar;
    TextView firstTab;
    TextView secondTab;
    private ImageView particlesImage;
    private ConstraintLayout seekBarLayout;
    private SeekBar seekBar;
    private ViewPager2 viewPager;
    RecyclerView firstPageList;
    private RecyclerView secondPageList;
    private GestureStyleAdapter firstAdapter;
    private GestureStyleAdapter secondAdapter;
    private SpacingItemDecoration spaceDecoration;
    private int screenWidth;
    private NestedScrollLayout3 nestedScrollLayout;
    private PagerSnapHelper snapHelper;
    private List<RecyclerView> pageViews;
    GestureView gestureView;
    private FtInputMonitorUtil inputMonitor;
    GestureSettingsHandler uiHandler;
    private ViewStub seekBarStub;
    /**
     * Bundle keys for onSaveInstanceState and onRestoreInstanceState; the restore side reads each
     * key with its own default.
     */
    private static final String SEL_EFFECT__POSITION = "GesturSelectedPosition";
    private static final String SEL_EFFECT__POSITION2 = "GesturSelectedPosition2";
    private static final String SEEKBAR_VALUE = "GestureSeekBarValues";
    private static final String SEL_EFFECT__ID = "tempSelectedId";
    private int selectedPosition;
    /**
     * Page size: style positions below this value sit on the first page and the rest on the
     * second, so at most two pages are built.
     */
    int maxVisibleItems;
    List<GestureStyleBean> styleList = new ArrayList<>();
    /**
     * Pending style id picked on screen; -1 means no style, which disables the slider controls and
     * the preview.
     */
    int tempSelectedId = -1;
    /**
     * Style id last applied to settings; switchTab compares it with tempSelectedId to decide
     * whether apply should be enabled.
     */
    int selectedId = -1;
    /**
     * Position used by applySettings to choose which page gets the selection mark; it stays
     * unmarked while negative.
     */
    int lastPosition = -1;
    /**
     * Tab shown last (0 styles, 1 slider); switchTab posts a handler message only when the
     * requested tab differs from this.
     */
    int tabState = 0;
    /**
     * Mirrors the progress last passed to setSeekBarRange, before any clamping by the SeekBar.
     */
    int progress = 50;
    /**
     * Slider value per style id; several methods unbox entries from it directly, so every id they
     * look up must have an entry.
     */
    HashMap<Integer, Integer> particlesValues = new HashMap<>();
    boolean hasPendingChange = false;
    /**
     * While true, disableApplyButton leaves the apply button enabled; applySettings clears it.
     */
    boolean applyLocked = false;
    boolean trackingTouch;
    /**
     * Set in onResume so onPause can report how long the page was shown.
     */
    private long pageStartTime = 0;

    /**
     * Builds the whole UI from stored settings. onCreate calls it after uiHandler exists, because
     * updateSeekBar calls removeMessages on that handler; refreshView runs it again.
     */
    private void initView() {
        GbaLog.debug(TAG, "---initView---");
        setTitleCenterText(getString(R.string.gesture_style_name));
        showTitleLeftButton();
        setTitleLeftButtonEnable(true);
        setTitleLeftButtonIcon(2);
        // Pending and applied ids both start from the stored style, so apply stays disabled until
        // the user picks something else.
        selectedId = tempSelectedId = SettingsUtils.getGestureStyle(context);
        gestureView = findViewById(R.id.gesture_view_particles);
        titleBar = findViewById(R.id.title_bar);
        // Below ROM 11.5, unless the 11.5 debug flag is on, the layout has two tabs and the slider
        // sits in a ViewStub on the second tab; newer layouts show the slider panel inline.
        if (FtBuild.getRomVersion() < 11.5f && !SettingsUtils.isRom115Debug()) {
            firstTab = findViewById(R.id.gesture_style_tab_first);
            secondTab = findViewById(R.id.gesture_style_tab_second);
            firstTab.setOnClickListener(new GestureLeftTabClickListener(this, null));
            secondTab.setOnClickListener(new GestureRightTabClickListener(this, null));
            // A MARQUEE ellipsis scrolls only on a selected TextView, so the active tab is
            // selected and marqueed while the other tab loses both.
            firstTab.setSelected(true);
            firstTab.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            firstTab.setSelected(true);
            secondTab.setSelected(false);
            secondTab.setEllipsize(null);
            secondTab.setSelected(false);
            seekBarStub = findViewById(R.id.viewstub_seekbar_layout);
        }
        LightEffectStyleUtils.getGestureParticles(tempSelectedId);
        viewPager = findViewById(R.id.gesture_view_pager_list);
        particlesImage = findViewById(R.id.gesture_top_particles_icon);
        app.animation.ReflectHelper.setNightMode(particlesImage, 0);
        styleList = GestureUtils.getGestureStyles();
        // findPositionById falls back to 0 when the id is absent, so a stored -1 maps to the first
        // item.
        selectedPosition = findPositionById(styleList, tempSelectedId);
        // Seeds particlesValues with each style's stored particle value, keyed by style id rather
        // than by position.
        for (int i = 0; i < styleList.size(); i++) {
            GestureStyleBean styleBean = styleList.get(i);
            int defaultValue = LightEffectStyleUtils.getGestureParticles(styleBean.getId());
            GbaLog.debug(TAG, "ID=" + styleBean.getId());
            particlesValues.put(styleBean.getId(), Integer.valueOf(defaultValue));
        }
        // The stored style may be missing from the list, e.g. -1 when the config has no "off" entry.
        if (!particlesValues.containsKey(tempSelectedId)) {
            particlesValues.put(tempSelectedId, Integer.valueOf(LightEffectStyleUtils.getGestureParticles(tempSelectedId)));
        }
        maxVisibleItems = 4;
        pageViews = new ArrayList<>();
        // Four or fewer styles fit on one page, so the page indicator icon is hidden.
        if (styleList.size() <= maxVisibleItems) {
            particlesImage.setVisibility(View.INVISIBLE);
        }
        int selectedPosition = findPositionById(styleList, tempSelectedId);

        int mItemWidth = (int) getResources().getDimension(R.dimen.gesture_particles_item_width);
        // On a fold device with a narrow aspect ratio the list is laid out for half of the real
        // screen width.
        if (VivoUtils.isDeviceFold() && !VivoUtils.isAspectRatioWide(context)) {
            screenWidth = VivoUtils.getRealScreenWidth(context) / 2;
        } else {
            screenWidth = VivoUtils.getRealScreenWidth(context);
            float gestureParticlesMargin = getResources().getDimension(R.dimen.gesture_particles_margin_lr);
            GbaLog.debug(TAG, "pw, screenWidth = " + screenWidth + "dimension = " + gestureParticlesMargin);
        }
        // Leftover width is divided by twice the three gaps between four items, with integer
        // division. Example: width 1080, item 200, margin 40 gives (1080 - 800 - 80) / 6 = 33.
        int space = (screenWidth - (maxVisibleItems * mItemWidth) - ((int) getResources().getDimension(R.dimen.gesture_particles_margin_lr) * 2)) / ((maxVisibleItems - 1) * 2);
        spaceDecoration = new SpacingItemDecoration(space, context);
        GbaLog.debug(TAG, "initRecycleView itemSize = " + mItemWidth + "screenWidth =" + screenWidth + "space = " + space + "MAX = " + maxVisibleItems);
        GbaLog.debug(TAG, "initView styleList = " + styleList + " , tempSelectedId = " + tempSelectedId + " , selectedPosition = " + selectedPosition);
        // Inflated with attachToRoot false; RecyclerPagerAdapter receives these views through
        // pageViews and hosts them in the pager.
        firstPageList = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.gesture_style_list, viewPager, false);
        // Both adapters get the full style list plus a page index (0 or 1) and the page size; a
        // second page exists only when styles exceed maxVisibleItems.
        firstAdapter = new GestureStyleAdapter(context, styleList, new GestureStyleItemClickListener(this), selectedPosition, 0, maxVisibleItems);
        firstPageList.setAdapter(firstAdapter);
        pageViews.add(firstPageList);
        if (styleList.size() > maxVisibleItems) {
            secondPageList = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.gesture_style_list, viewPager, false);
            secondAdapter = new GestureStyleAdapter(context, styleList, new GestureStyleItemClickAltListener(this), selectedPosition, 1, maxVisibleItems);
            secondPageList.setAdapter(secondAdapter);
            pageViews.add(secondPageList);
        }
        GbaLog.debug(TAG, "---initSeekBar---");
        // A ViewStub inflates only once, so this guard keeps a later initView run through
        // refreshView from inflating it again.
        if (seekBarLayout == null) {
            if (FtBuild.getRomVersion() < 11.5f && !SettingsUtils.isRom115Debug()) {
                seekBarLayout = (ConstraintLayout) seekBarStub.inflate();
                seekBar = seekBarLayout.findViewById(R.id.gesture_particles_seek_bar);
            } else {
                seekBarLayout = findViewById(R.id.gesture_particles_panel);
                seekBar = findViewById(R.id.gesture_particles_seek_bar);
            }
            seekBar.setOnSeekBarChangeListener(new GestureSeekListener(this, null));
            if (FtBuild.getRomVersion() >= 11.0f) {
                ReflectHelper.enableVigourStyle(seekBar);
            }
            // On the tabbed layout the slider panel stays hidden until switchTab shows it for tab
            // 1.
            if (FtBuild.getRomVersion() < 11.5f && !SettingsUtils.isRom115Debug()) {
                seekBarLayout.setVisibility(View.GONE);
            }
        }
        // Needs the particlesValues entry for tempSelectedId added above; unboxing a missing entry
        // would throw a NullPointerException.
        updateSeekBar();
        if (tempSelectedId != -1) {
            enableControls();
        }
        try {
            if (titleBar != null) {
                VivoUtils.isNightModeUsed(context);
            } else {
                GbaLog.debug(TAG, "switchNightmode view ==null ");
            }
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "switchNightmode FAILED! Exception!", e);
        }
        // For a real style the preview starts with that style's stored particle value; for -1 the
        // slider controls are disabled instead.
        if (tempSelectedId != -1) {
            int highTime = LightEffectStyleUtils.getGestureParticles(tempSelectedId);
            gestureView.startAnim(styleList.get(selectedPosition).getId(), highTime);
        } else {
            disableControls();
        }
        // The apply button has a different id below ROM 12.0 and is a TextView there.
        if (FtBuild.getRomVersion() < 12.0f) {
            GbaLog.debug(TAG, "pw, rom < 12");
            applyButton = (TextView) findViewById(R.id.gesture_style_apply);
        } else {
            GbaLog.debug(TAG, "pw, rom >= 12");
            applyButton = findViewById(R.id.apply);
        }
        applyButton.setOnClickListener(new SettingsActionClickListener(this, null));
        RecyclerPagerAdapter pagerAdapter = new RecyclerPagerAdapter(context, pageViews, spaceDecoration);
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new GestureStylePageChangeListener(this));
        // Position 4 or above sits on the second page, the same boundary as maxVisibleItems.
        if (selectedPosition >= 4) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
        // applyLocked is still false here, so the button always starts disabled.
        disableApplyButton();
        nestedScrollLayout = findViewById(R.id.nsl_layout);
        nestedScrollLayout.setIsViewPager(true);
        // ViewPager2's first child is its inner RecyclerView; when it is one, a PagerSnapHelper is
        // attached to it and handed to the nested scroll layout.
        View mWrapView = viewPager.getChildAt(0);
        if (mWrapView instanceof RecyclerView) {
            snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(((RecyclerView) mWrapView));
            nestedScrollLayout.setVivoPagerSnapHelper(snapHelper);
        }
    }

    /**
     * Cancels any pending message 0, then loads the slider range and value of the pending style
     * from particlesValues.
     */
    final void updateSeekBar() {
        uiHandler.removeMessages(0);
        int currentDist = particlesValues.get(tempSelectedId).intValue();
        GbaLog.debug(TAG, "updateSeekBar : particlesValue=" + currentDist + ", mTempSelectedId=" + tempSelectedId);
        updateSeekBarByStyle(tempSelectedId, currentDist);
    }

    /**
     * Max is set before min because ProgressBar clamps a new min to the current max. Example:
     * moving from 0..10 to 15..100 with min first would clamp it to 10. The SeekBar clamps
     * progress into the new range.
     */
    private void setSeekBarRange(int min, int max, int progress) {
        if (seekBar != null) {
            seekBar.setMax(max);
            seekBar.setMin(min);
            this.progress = progress;
            seekBar.setProgress(progress);
        }
    }

    /**
     * Ids 1000 use 15..100 and ids 1001 to 1003 use 15..50, with the given value. Any other id,
     * such as -1, gets range 0..10 at 0 and, on 11.5 and above, a disabled slider.
     */
    private void updateSeekBarByStyle(int style, int value) {
        GbaLog.debug(TAG, "setSeekBarSettingsByStyle style=" + style);
        switch (style) {
            case 1000:
                setSeekBarRange(15, 100, value);
                return;
            case 1001:
                setSeekBarRange(15, 50, value);
                return;
            case 1002:
                setSeekBarRange(15, 50, value);
                return;
            case 1003:
                setSeekBarRange(15, 50, value);
                return;
            default:
                if (FtBuild.getRomVersion() >= 11.5f || SettingsUtils.isRom115Debug()) {
                    seekBarLayout.setEnabled(false);
                    seekBar.setEnabled(false);
                }
                setSeekBarRange(0, 10, 0);
                return;
        }
    }

    /**
     * Linear search that returns the first matching index, or 0 for a missing id or an empty list.
     */
    private int findPositionById(List<GestureStyleBean> list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (id == list.get(i).getId()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Clears the selection mark on the other page with -1 before setting it on this one, so only
     * one page shows it; tab indexes other than 0 and 1 do nothing.
     */
    public void selectPosition(int tabIndex, int position) {
        if (tabIndex == 0) {
            if (secondAdapter != null) {
                secondAdapter.setSelectedPosition(-1);
            }
            if (firstAdapter != null) {
                firstAdapter.setSelectedPosition(position);
            }
        } else if (tabIndex == 1) {
            if (firstAdapter != null) {
                firstAdapter.setSelectedPosition(-1);
            }
            if (secondAdapter != null) {
                secondAdapter.setSelectedPosition(position);
            }
        }
    }

    /**
     * Same pattern as selectPosition, but for the highlight state that onSaveInstanceState saves
     * and onRestoreInstanceState restores.
     */
    public void highlightPosition(int tabIndex, int position) {
        if (tabIndex == 0) {
            if (secondAdapter != null) {
                secondAdapter.setHighlightPosition(-1);
            }
            if (firstAdapter != null) {
                firstAdapter.setHighlightPosition(position);
            }
        } else if (tabIndex == 1) {
            if (firstAdapter != null) {
                firstAdapter.setHighlightPosition(-1);
            }
            if (secondAdapter != null) {
                secondAdapter.setHighlightPosition(position);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On non-fold devices any pending process kill is cancelled here; onDestroy requests it
        // again.
        if (!VivoUtils.isDeviceFold()) {
            GlobalAnimationApplication application = (GlobalAnimationApplication) getApplication();
            application.cancelKillProcess();
        }
        context = this;
        // Night mode at creation, compared in onDestroy to choose the argument passed to
        // requestKillProcess.
        initialNightMode = VivoUtils.isNightModeUsed(this);
        // The orientation is requested before super.onCreate. It is portrait on narrow fold
        // screens and on ROM 13 and above; otherwise BEHIND follows the activity beneath.
        if (VivoUtils.isDeviceFold() && !VivoUtils.isAspectRatioWide(context)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (FtBuild.getRomVersion() >= 13.0f) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
        super.onCreate(savedInstanceState);
        GbaLog.debug(TAG, "onCreate");
        // Fold devices always use the base layout; otherwise the ROM picks one. Example: ROM 12.5
        // is not below 12.0 and not 13.0 or above, so it gets rom12_0.
        if (VivoUtils.isDeviceFold()) {
            setContentView(R.layout.activity_gesture_style_settings);
        } else if (FtBuild.getRomVersion() < 11.5f && !SettingsUtils.isRom115Debug()) {
            GbaLog.debug(TAG, "activity_gesture_style_settings_rom11_0");
            setContentView(R.layout.activity_gesture_style_settings_rom11_0);
        } else if (FtBuild.getRomVersion() < 12.0f) {
            GbaLog.debug(TAG, "activity_gesture_style_settings_rom11_5");
            setContentView(R.layout.activity_gesture_style_settings_rom11_5);
        } else if (FtBuild.getRomVersion() >= 13.0f) {
            GbaLog.debug(TAG, "activity_gesture_style_settings_rom13_0");
            setContentView(R.layout.activity_gesture_style_settings_rom13_0);
        } else {
            GbaLog.debug(TAG, "activity_gesture_style_settings_rom12_0");
            setContentView(R.layout.activity_gesture_style_settings_rom12_0);
        }
        // Registered once per instance and unregistered in onDestroy.
        if (lowPowerReceiver == null) {
            lowPowerReceiver = new LowPowerModeReceiver();
            lowPowerReceiver.setListener(new StyleActionCallback(this, 0));
            IntentFilter lowPowerFilter = new IntentFilter();
            lowPowerFilter.addAction("com.vivo.globalanimation.receiver.LOW_POWER_MODE");
            LightEffectUtils.registerReceiverCompat(context, lowPowerReceiver, lowPowerFilter);
        }
        // Bound to the main looper and created before initView, which uses it through
        // updateSeekBar.
        uiHandler = new GestureSettingsHandler(this, getMainLooper());
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The cast assumes the apply button's parent is a RelativeLayout; the bottom margin is
        // longer under gesture navigation.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) applyButton.getLayoutParams();
        if (VivoUtils.isGestureNavigationOn(getApplicationContext())) {
            params.bottomMargin = (int) getResources().getDimension(R.dimen.gesture_style_button_margin_long);
        } else {
            params.bottomMargin = (int) getResources().getDimension(R.dimen.gesture_style_button_margin_short);
        }
        applyButton.setLayoutParams(params);
        // Lets the page order flip for right-to-left locales.
        viewPager.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (GestureStyleSettingsActivity.this.gestureView != null) {
            gestureView.setIsPreview(true);
            // A new input monitor is created on every resume to feed touches into the preview
            // view; onPause unregisters it and drops it.
            inputMonitor = new FtInputMonitorUtil(gestureView.getContext());
            inputMonitor.registerInputMoniter(GestureStyleSettingsActivity.this.gestureView);
        }
        GbaLog.debug(TAG, "onResume");
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // If the framework restore throws, the bundle is dropped and none of the values below are
        // restored.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            savedInstanceState = null;
        }
        if (savedInstanceState != null) {
            // The getInt defaults (0, 4, 0 and 1000) apply when a key is absent. Values are stored
            // with putSerializable, and getInt reads an Integer stored that way.
            int selectedPosition = savedInstanceState.getInt(SEL_EFFECT__POSITION, 0);
            int selectedPosition2 = savedInstanceState.getInt(SEL_EFFECT__POSITION2, 4);
            int seekBarValues = savedInstanceState.getInt(SEEKBAR_VALUE, 0);
            int tempSelectedId = savedInstanceState.getInt(SEL_EFFECT__ID, 1000);
            // A first-page highlight of -1 means the highlight sits on the second page, so that
            // page is restored instead.
            if (-1 != selectedPosition) {
                highlightPosition(0, selectedPosition);
            } else {
                highlightPosition(1, selectedPosition2);
            }
            // The local id only picks the slider range and value; the field tempSelectedId keeps
            // the value initView gave it.
            updateSeekBarByStyle(tempSelectedId, seekBarValues);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (firstAdapter != null) {
            outState.putSerializable(SEL_EFFECT__POSITION, firstAdapter.getHighlightPosition());
        }
        if (secondAdapter != null) {
            outState.putSerializable(SEL_EFFECT__POSITION2, secondAdapter.getHighlightPosition());
        }
        // Unboxes the entry for the pending id, which initView makes sure exists.
        int particlesValue = particlesValues.get(tempSelectedId).intValue();
        outState.putSerializable(SEL_EFFECT__ID, tempSelectedId);
        outState.putSerializable(SEEKBAR_VALUE, particlesValue);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the onResume preview setup before reporting page data.
        if (gestureView != null) {
            gestureView.setIsPreview(false);
            inputMonitor.unRegisterInputMoniter();
            inputMonitor = null;
        }
        GbaLog.debug(TAG, "onPause");
        // Reports the page name, class, referrer and time since onResume as event "10025"; any
        // failure is only logged.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("page", getString(R.string.gesture_style_name));
            map.put("class_name", getClass().getName());
            map.put("from", getReferrer(this));
            map.put("duration", String.valueOf(System.currentTimeMillis() - pageStartTime));
            DataAnalyticsManager.reportEvent("10025", map);
        } catch (Exception e) {
            GbaLog.info(TAG, "onPause:" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the cached dialog so a later showStyleDialog builds a new one.
        if (styleDialog != null && styleDialog.isShowing()) {
            styleDialog.dismiss();
            styleDialog = null;
        }
        if (lowPowerReceiver != null) {
            context.unregisterReceiver(lowPowerReceiver);
            lowPowerReceiver = null;
        }
        gestureView.release();
        WindowManagerGlobal.getInstance().trimMemory(80);
        if (!VivoUtils.isDeviceFold()) {
            // On non-fold devices a process kill is requested: true if night mode is unchanged
            // since onCreate, false if it changed.
            if (initialNightMode == VivoUtils.isNightModeUsed(context)) {
                GlobalAnimationApplication application = (GlobalAnimationApplication) getApplication();
                application.requestKillProcess(true);
            } else {
                GlobalAnimationApplication application = (GlobalAnimationApplication) getApplication();
                application.requestKillProcess(false);
            }
        }
    }

    /**
     * The dialog is built once and cached in styleDialog. It uses the application context, so its
     * window type is set to a system alert. If create gives no window, the method returns without
     * showing, and the next call shows the cached dialog.
     */
    static void showStyleDialog(GestureStyleSettingsActivity activity) {
        if (activity.styleDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(GlobalAnimationApplication.getAppContext(), 51314692);
            builder.setTitle(activity.getResources().getString(R.string.gesture_style_tips_title));
            builder.setMessage(activity.getResources().getString(R.string.gesture_style_tips_msg));
            builder.setPositiveButton(activity.getResources().getString(R.string.ok), new GestureFirstApplyListener(activity));
            builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new GestureExitDialogListener(activity));
            activity.styleDialog = builder.create();
            if (null == activity.styleDialog.getWindow()) {
                return;
            }
            activity.styleDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        activity.styleDialog.show();
    }

    /**
     * On the tabbed layout the slider tab is the control that is toggled; on newer layouts the
     * slider panel and bar are.
     */
    final void enableControls() {
        if (FtBuild.getRomVersion() < 11.5f && !SettingsUtils.isRom115Debug()) {
            secondTab.setEnabled(true);
        } else {
            seekBarLayout.setEnabled(true);
            seekBar.setEnabled(true);
        }
    }

    final void disableControls() {
        if (FtBuild.getRomVersion() < 11.5f && !SettingsUtils.isRom115Debug()) {
            secondTab.setEnabled(false);
        } else {
            seekBarLayout.setEnabled(false);
            seekBar.setEnabled(false);
        }
    }

    /**
     * Stops the preview only when no style is pending.
     */
    static void resetPreviewIfNoneSelected(GestureStyleSettingsActivity activity) {
        if (activity.tempSelectedId == -1) {
            activity.gestureView.release();
        }
    }

    /**
     * Position indexes the full styleList, not a page; the style's particlesValues entry must
     * exist or unboxing throws.
     */
    static void previewStyleAt(GestureStyleSettingsActivity activity, int position) {
        List<GestureStyleBean> list = activity.styleList;
        if (list != null) {
            int selectedId = list.get(position).getId();
            int currentDist = activity.particlesValues.get(selectedId).intValue();
            activity.gestureView.startAnim(selectedId, currentDist);
        }
    }

    /**
     * Only acts while the page indicator is visible. Page 0 gets the left drawable in
     * left-to-right layouts and the right one in right-to-left, and other pages get the opposite.
     */
    static void updateNightModeIcon(GestureStyleSettingsActivity activity, int position) {
        if (activity.particlesImage.getVisibility() == View.VISIBLE) {
            if (position == 0) {
                if (VivoUtils.isRtlLayout()) {
                    activity.particlesImage.setBackgroundResource(R.drawable.drawable_top_particles_right);
                } else {
                    activity.particlesImage.setBackgroundResource(R.drawable.drawable_top_particles_left);
                }
            } else if (VivoUtils.isRtlLayout()) {
                activity.particlesImage.setBackgroundResource(R.drawable.drawable_top_particles_left);
            } else {
                activity.particlesImage.setBackgroundResource(R.drawable.drawable_top_particles_right);
            }
        }
    }

    /**
     * Does nothing while applyLocked is true, so a locked button stays enabled.
     */
    final void disableApplyButton() {
        if (applyButton.isEnabled() && !applyLocked) {
            applyButton.setEnabled(false);
        }
    }

    static void enableApplyButton(GestureStyleSettingsActivity activity) {
        if (!activity.applyButton.isEnabled()) {
            activity.applyButton.setEnabled(true);
        }
    }

    /**
     * Tab 0 shows the style pager and indicator, hides the slider and enables apply only when the
     * pending id differs from the applied one. Tab 1 loads the slider values first, then swaps the
     * views. The tab views exist only on the tabbed layout.
     */
    static void switchTab(GestureStyleSettingsActivity activity, int tabIndex) {
        if (tabIndex == 0) {
            if (activity.viewPager != null && View.GONE == activity.viewPager.getVisibility()) {
                activity.viewPager.setVisibility(View.VISIBLE);
            }
            if (activity.particlesImage != null && View.INVISIBLE == activity.particlesImage.getVisibility()) {
                activity.particlesImage.setVisibility(View.VISIBLE);
            }
            GbaLog.debug(TAG, "hideParticlesSeekBar");
            if (activity.seekBarLayout != null && activity.seekBarLayout.getVisibility() == View.VISIBLE) {
                activity.seekBarLayout.setVisibility(View.GONE);
            }
            if (activity.tempSelectedId != activity.selectedId) {
                if (!activity.applyButton.isEnabled()) {
                    activity.applyButton.setEnabled(true);
                }
            } else {
                activity.disableApplyButton();
            }
            activity.firstTab.setSelected(true);
            activity.firstTab.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            activity.firstTab.setSelected(true);
            activity.secondTab.setSelected(false);
            activity.secondTab.setEllipsize(null);
            activity.secondTab.setSelected(false);
        } else if (tabIndex == 1) {
            activity.updateSeekBar();
            if (activity.viewPager != null && activity.viewPager.getVisibility() == View.VISIBLE) {
                activity.viewPager.setVisibility(View.GONE);
            }
            if (activity.particlesImage != null && activity.particlesImage.getVisibility() == View.VISIBLE) {
                activity.particlesImage.setVisibility(View.INVISIBLE);
            }
            if (activity.seekBarLayout != null && View.GONE == activity.seekBarLayout.getVisibility()) {
                activity.seekBarLayout.setVisibility(View.VISIBLE);
            }
            activity.secondTab.setSelected(true);
            activity.secondTab.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            activity.secondTab.setSelected(true);
            activity.firstTab.setSelected(false);
            activity.firstTab.setEllipsize(null);
            activity.firstTab.setSelected(false);
        }
        // Posts message 0 only on a real tab change; earlier copies are removed first so at most
        // one is queued.
        if (tabIndex != activity.tabState) {
            activity.uiHandler.removeMessages(0);
            activity.uiHandler.sendEmptyMessage(0);
        }
        activity.tabState = tabIndex;
    }

    /**
     * Commits the pending id, unlocks and disables apply, marks the chosen position, then writes
     * the particle value and the style. Example: id 1001 with value 30 calls
     * setGestureParticlesDot(context, 30) and then setGestureStyle with 1001.
     */
    static void applySettings(GestureStyleSettingsActivity activity) {
        activity.selectedId = activity.tempSelectedId;
        activity.applyLocked = false;
        activity.disableApplyButton();
        GbaLog.debug(TAG, "apply button! selectedId=" + activity.selectedId + ", particlesValue=" + activity.particlesValues.get(activity.selectedId));
        // Positions below maxVisibleItems are marked on the first page and the rest on the second,
        // passed as they are.
        if (activity.lastPosition >= 0) {
            if (activity.lastPosition < activity.maxVisibleItems) {
                activity.selectPosition(0, activity.lastPosition);
            } else {
                activity.selectPosition(1, activity.lastPosition);
            }
        }
        int newVal = activity.selectedId;
        int newVal2 = activity.particlesValues.get(newVal).intValue();
        Context context = GlobalAnimationApplication.getAppContext();
        // Only ids 1000 to 1003 have a particle setting; any other id writes only the style below.
        switch (newVal) {
            case 1000:
                SettingsUtils.setGestureParticlesStart(context, newVal2);
                break;
            case 1001:
                SettingsUtils.setGestureParticlesDot(context, newVal2);
                break;
            case 1002:
                SettingsUtils.setGestureParticlesHeart(context, newVal2);
                break;
            case 1003:
                SettingsUtils.setGestureParticlesSquare(context, newVal2);
                break;
            default:
                break;
        }
        SettingsUtils.setGestureStyle(activity.context, activity.selectedId);
        // For a real style the master switch is set to 1 and the preview is reloaded with the new
        // values; for -1 the enable state is recomputed from settings instead.
        if (activity.selectedId != -1) {
            SettingsUtils.setSwitchAll(activity.context, 1);
            activity.gestureView.release();
            activity.gestureView.loadStyle();
            activity.gestureView.startAnim(activity.selectedId, activity.particlesValues.get(activity.selectedId).intValue());
        } else {
            SettingsUtils.updateEnableState(activity.context);
        }
        // Builds the key/value map of the analytics parameters; the result is not used
        String[] params = {"gesture_styleid", String.valueOf(activity.selectedId)};
        GbaLog.debug("DataAnalyticsUtils", "withParam :1023_1023282");
        HashMap<String, String> paramMap = new HashMap<>();
        // Pairs the array as key then value; a trailing key with no value would be skipped.
        for (int i = 0; i + 1 < params.length; i += 2) {
            paramMap.put(params[i], params[i + 1]);
        }
        "".equals(paramMap.toString());
        // Two events are reported: "10002" with the style id, and "10003" with the id and its
        // particle value.
        DataAnalyticsUtils.reportParams("10002", "gesture_styleid", String.valueOf(activity.selectedId));
        DataAnalyticsUtils.reportParams("10003", "styleId", String.valueOf(activity.selectedId), "num", String.valueOf(activity.particlesValues.get(Integer.valueOf(activity.selectedId))));
        // A success toast is shown only below ROM 12.0.
        if (FtBuild.getRomVersion() < 12.0f) {
            VivoUtils.showToast(activity.context, activity.getString(R.string.gesture_success));
        }
    }

    @SuppressLint("SecDev_Component_04_1")
    public String getReferrer(Activity activity) {
        try {
            Field f = Activity.class.getDeclaredField("mReferrer");
            f.setAccessible(true);
            return (String) f.get(activity);
        } catch (Exception e) {
            GbaLog.error(TAG, "reflectGetReferrer error: " + e);
            return "";
        }
    }

    /**
     * Rebuilds the UI by running initView again on the same instance; the seekBarLayout guard
     * keeps the slider from being inflated twice.
     */
    public static void refreshView(GestureStyleSettingsActivity activity) {
        activity.initView();
    }
}
