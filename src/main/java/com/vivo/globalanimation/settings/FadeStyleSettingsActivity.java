/*
 * Shows the fade animation styles in a swipeable picker of up to two pages, previews the chosen
 * style and offers a confirm button. onCreate reads the stored style id and builds one
 * RecyclerView per page of pageSize styles, with a second page only past four styles. It gives
 * these pages to a ViewPager2 and opens on the page that holds the stored style. The two adapters
 * share one selection and one highlight: setting a position on one page clears the other with -1.
 * The highlight is saved in onSaveInstanceState and re-applied at the end of onCreate, which also
 * decides whether confirm starts enabled. Lifecycle methods start and recycle the preview, report
 * analytics and, on non-fold devices, cancel or request a process kill.
 */
package com.vivo.globalanimation.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.FtBuild;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.StringBuilderUtils;
import androidx.appcompat.widget.LogHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.app.VivoBaseActivity;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.FadeStyleBean;
import com.vivo.globalanimation.widget.FadePreviewView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import analytics.daily.DataAnalyticsManager;
import analytics.daily.DataAnalyticsUtils;
import decoration.SpacingItemDecoration;
import animation.picker.FadeStyleAdapter;
import animation.picker.RecyclerPagerAdapter;
import app.animation.FadeUtils;
import app.animation.GbaLog;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;

public class FadeStyleSettingsActivity extends VivoBaseActivity {
    private static final String TAG = "FadeStyleSettingsActivity";
    /**
     * Id of the style stored in settings when the page opened; tempSelectedId starts equal and
     * tracks the pending choice.
     */
    int selectedId = -1;
    Context contextRef;
    private ImageView nightModeIcon;
    /**
     * Night mode state at creation, compared again in onDestroy.
     */
    private boolean initialNightMode;
    private long pageStartTime = 0;
    private boolean windowFocused;
    /**
     * Registered in onCreate and unregistered in onDestroy, each under the same fold,
     * non-tall-screen, API 33+ test; the two tests must stay identical.
     */
    private ContentObserver themeObserver = new FadeStyleTaskbarObserver(this, new Handler());
    private FadePreviewView previewView;
    List<FadeStyleBean> styleList = new ArrayList();
    int tempSelectedId = -1;
    RecyclerView styleRecyclerView;
    private RecyclerView secondStyleRecyclerView;
    private ViewPager2 stylePager;
    private SpacingItemDecoration spacingDecoration;
    private List<RecyclerView> pageRecyclerViews;
    private FadeStyleAdapter styleAdapter;
    private FadeStyleAdapter secondStyleAdapter;
    /**
     * Styles per page, set to 4 in onCreate; the spacing, the number of pages and which page a
     * position falls on all derive from it.
     */
    int pageSize;
    View confirmButton;
    /**
     * Saved highlight index read in onCreate; stays -1 when the activity starts without saved
     * state.
     */
    int restoredPosition = -1;
    /**
     * Index into styleList of the pending choice after a restore.
     */
    int tempPosition = -1;
    private boolean restoredState;
    /**
     * Real screen width, halved on fold screens that are not tall.
     */
    private int screenWidth;



    /**
     * Static, so code holding the activity can change the private icon. It acts only while the
     * icon is visible, which onCreate turns off when all styles fit on one page. Mode 0 selects
     * confirm_button_selected; any other mode selects the other background.
     */
    static void updateNightModeIcon(FadeStyleSettingsActivity view, int mode) {
        if (view.nightModeIcon.getVisibility() == View.VISIBLE) {
            if (mode == 0) {
                view.nightModeIcon.setBackgroundResource(R.drawable.confirm_button_selected);
            } else {
                view.nightModeIcon.setBackgroundResource(2131099830);
            }
        }

    }

    static void enableConfirmButton(FadeStyleSettingsActivity view) {
        if (!view.confirmButton.isEnabled()) {
            view.confirmButton.setEnabled(true);
        }
    }

    /**
     * Reports selectedId, the stored id, not the pending tempSelectedId.
     */
    static void reportSelectedStyle(FadeStyleSettingsActivity activity) {
        DataAnalyticsUtils.reportParams("10005", "fade_styleid", String.valueOf(activity.selectedId));
    }

    /**
     * position indexes the whole styleList, so positions on the second page are pageSize or more;
     * the list must hold that index.
     */
    static void previewStyleAt(FadeStyleSettingsActivity activity, int position) {
        List<FadeStyleBean> styles = activity.styleList;
        if (styles != null) {
            activity.previewView.startAnim(styles.get(position).getId());
        }
    }

    final void disableConfirmButton() {
        if (this.confirmButton.isEnabled()) {
            this.confirmButton.setEnabled(false);
        }
    }

    /**
     * Linear scan. An id not in the list, including -1, maps to 0, so the first style is treated
     * as selected. Example: with ids 3, 7 and 9, id 7 gives 1.
     */
    private int findPositionById(List<FadeStyleBean> styles, int id) {
        for (int i = 0; i < styles.size(); i++) {
            if (id == styles.get(i).getId()) {
                return i;
            }
        }
        return 0;
    }

    @Override  // com.vivo.app.VivoBaseActivity
    protected void onCreate(Bundle savedInstanceState) {
        // Pairs with requestKillProcess in onDestroy; both run only on non-fold devices.
        if (!VivoUtils.isDeviceFold()) {
            ((GlobalAnimationApplication) getApplication()).cancelKillProcess();
        }
        contextRef = this;
        initialNightMode = VivoUtils.isNightModeUsed(this);
        // Orientation is requested before super.onCreate. Non-fold or tall screens lock to
        // portrait on ROM 13 or later and follow the activity behind otherwise; other fold screens
        // always lock to portrait.
        if (!VivoUtils.isDeviceFold() || VivoUtils.isTallScreen()) {
            if (FtBuild.getRomVersion() >= 13.0f) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // This is the highlight saved in onSaveInstanceState from whichever page holds it,
            // defaulting to 0.
            this.restoredPosition = savedInstanceState.getInt("fadeSelectedPosition", 0);
            this.restoredState = true;
        }
        setContentView(R.layout.layout_animation_picker);
        if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContentResolver().registerContentObserver(Settings.System.getUriFor("pref_task_bar_show_for_others"), false, this.themeObserver);
        }
        setTitleCenterText(getString(R.string.fade_style_title));
        showTitleLeftButton();
        setTitleLeftButtonEnable(true);
        setTitleLeftButtonIcon(2);
        // Both ids start from the stored setting; the restore block below may move tempSelectedId
        // while selectedId keeps the stored value.
        this.tempSelectedId = SettingsUtils.getFadeStyle(this.contextRef);
        this.selectedId = this.tempSelectedId;
        this.previewView = (FadePreviewView) findViewById(R.id.preview_layout);
        this.stylePager = findViewById(R.id.swipe_target);
        this.nightModeIcon = findViewById(R.id.nightmode_btn);
        app.animation.ReflectHelper.setNightMode(this.nightModeIcon, 0);
        View shadowView = findViewById(R.id.nightmode_preview_mask);
        try {
            if (shadowView != null) {
                VivoUtils.isNightModeUsed(this.contextRef);
            } else {
                GbaLog.debug(TAG, "switchNightmode view ==null ");
            }
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "switchNightmode FAILED! Exception!", e);
        }
        this.styleList = FadeUtils.getFadeStyles();
        this.pageSize = 4;
        this.pageRecyclerViews = new ArrayList();
        int selectedPosition = findPositionById(this.styleList, this.tempSelectedId);
        GbaLog.debug(TAG, "initView styleList = " + this.styleList + " , tempSelectedId = " + this.tempSelectedId + " , selectedPosition = " + selectedPosition);
        // With only one page of styles, the night mode icon is hidden, which also makes
        // updateNightModeIcon do nothing.
        if (this.styleList.size() <= this.pageSize) {
            this.nightModeIcon.setVisibility(View.INVISIBLE);
        }
        int itemWidth = (int) getResources().getDimension(R.dimen.animations_style_item_width);
        int screenWidth = VivoUtils.getRealScreenWidth(this.contextRef);
        if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen()) {
            screenWidth /= 2;
        }
        this.screenWidth = screenWidth;
        // Half the gap between items: the width left after the items and both side paddings,
        // shared by the two sides of pageSize - 1 gaps. Example: width 1080, itemWidth 200 and
        // padding 40 give (1080 - 800 - 80) / 6 = 33 after integer division.
        this.spacingDecoration = new SpacingItemDecoration(((screenWidth - (this.pageSize * itemWidth)) - (((int) getResources().getDimension(R.dimen.recyclerview_padding)) * 2)) / ((this.pageSize - 1) * 2), this.contextRef);
        // Inflated with attachToRoot false, so the view is not added to stylePager here. Each
        // adapter gets the whole list together with its page index and pageSize.
        this.styleRecyclerView = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.layout_page_recyclerview, this.stylePager, false);
        this.styleAdapter = new FadeStyleAdapter(this.contextRef, this.styleList, new StyleItemClickListener(this, 0), selectedPosition, 0, this.pageSize);
        this.styleRecyclerView.setAdapter(this.styleAdapter);
        this.pageRecyclerViews.add(this.styleRecyclerView);
        // A second page exists only past pageSize styles; otherwise secondStyleAdapter stays null,
        // and every later use checks for that.
        if (this.styleList.size() > this.pageSize) {
            GbaLog.debug(TAG, "create RecyclerView2");
            this.secondStyleRecyclerView = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.layout_page_recyclerview, this.stylePager, false);
            this.secondStyleAdapter = new FadeStyleAdapter(this.contextRef, this.styleList, new FadeStyleClickListener(this), selectedPosition, 1, this.pageSize);
            this.secondStyleRecyclerView.setAdapter(this.secondStyleAdapter);
            this.pageRecyclerViews.add(this.secondStyleRecyclerView);
        }

        selectedPosition = findPositionById(this.styleList, this.tempSelectedId);
        // Previews the stored style at startup; if tempSelectedId is not in the list, the first
        // style is previewed, since findPositionById returned 0.
        if (this.tempSelectedId != -1) {
            this.previewView.startAnim(this.styleList.get(selectedPosition).getId());
        }
        this.confirmButton = findViewById(R.id.confirm_button);
        this.confirmButton.setOnClickListener(new FadeApplyClickListener(this, null));
        RecyclerPagerAdapter pagerAdapter = new RecyclerPagerAdapter(this.contextRef, this.pageRecyclerViews, this.spacingDecoration);
        this.stylePager.setAdapter(pagerAdapter);
        ViewPager2 pager = this.stylePager;
        pager.registerOnPageChangeCallback(new StylePageChangeCallback(this, 0));
        GbaLog.debug(TAG, "selectedPosition=" + selectedPosition);
        // Opens on the page that holds the stored style: with pageSize 4, position 5 opens page 1
        // and position 3 opens page 0.
        if (selectedPosition >= this.pageSize) {
            this.stylePager.setCurrentItem(1);
        } else {
            this.stylePager.setCurrentItem(0);
        }
        // Re-apply the selection saved before the activity was recreated
        if (this.restoredState) {
            // With one page, the saved value is already a page-0 index; adding 0 * pageSize leaves
            // it unchanged, so 2 stays 2.
            if (this.styleList.size() <= this.pageSize) {
                int restoredIndex = this.restoredPosition;
                this.tempPosition = restoredIndex + (0 * this.pageSize);
                this.tempSelectedId = this.styleList.get(restoredIndex).getId();
                LogHelper.appendAndLog(StringBuilderUtils.newBuilder("onItemClick position = ").append(this.restoredPosition).append(" , mTempPosition = ").append(this.tempPosition).append(" , tempSelectedId = "), this.tempSelectedId, TAG);
                setSelectedPosition(0, this.tempPosition);
            } else {
                int restoredIndex = this.restoredPosition;
                // With two pages, the saved value indexes styleList directly; a value of pageSize
                // or more is on the second page. With no saved highlight the stored style is used.
                if (restoredIndex < 0) {
                    restoredIndex = selectedPosition;
                }
                this.tempPosition = restoredIndex;
                this.tempSelectedId = this.styleList.get(this.tempPosition).getId();
                LogHelper.appendAndLog(StringBuilderUtils.newBuilder("onItemClick position = ").append(this.restoredPosition).append(" , mTempPosition = ").append(this.tempPosition).append(" , tempSelectedId = "), this.tempSelectedId, TAG);
                // The page comes from the restored index, but the full styleList index is passed
                // as position. Example: restored 6 with pageSize 4 highlights 6 on the second
                // adapter and clears the first.
                setSelectedPosition(restoredIndex >= this.pageSize ? 1 : 0, this.tempPosition);
            }
            // The preview switches to the restored choice instead of the stored style started
            // above.
            int position = this.tempPosition;
            if (this.styleList != null) {
                this.previewView.startAnim(this.styleList.get(position).getId());
            }
            // Confirm starts enabled only when the saved value differs from the stored style's
            // position. Stored position 2 with restored 5 enables it; equal values keep it off.
            if (this.restoredPosition != selectedPosition) {
                if (!this.confirmButton.isEnabled()) {
                    this.confirmButton.setEnabled(true);
                }
            } else {
                disableConfirmButton();
            }

        } else {
            // A fresh start has no pending change to apply.
            disableConfirmButton();
        }
    }

    @Override  // com.vivo.app.VivoBaseActivity
    protected void onDestroy() {
        super.onDestroy();
        // Same test as the registration in onCreate, so the observer is removed only if it was
        // added.
        if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContentResolver().unregisterContentObserver(this.themeObserver);
        }
        // Releases the preview before a complete memory trim through WindowManagerGlobal.
        this.previewView.recycle();
        WindowManagerGlobal.getInstance().trimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        // Passes true when night mode is unchanged since onCreate and false when it changed.
        if (!VivoUtils.isDeviceFold()) {
            if (this.initialNightMode == VivoUtils.isNightModeUsed(this.contextRef)) {
                ((GlobalAnimationApplication) getApplication()).requestKillProcess(true);
            } else {
                ((GlobalAnimationApplication) getApplication()).requestKillProcess(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any failure while collecting or reporting is logged at info level, so onPause still
        // completes.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", getString(R.string.fade_style_title));
            params.put("class_name", getClass().getName());
            params.put("from", getReferrer(this));
            // Time on screen since the last onResume; resumed at 10000 ms and paused at 25000 ms
            // reports "15000".
            params.put("duration", String.valueOf(System.currentTimeMillis() - this.pageStartTime));
            DataAnalyticsManager.reportEvent("10025", params);
        } catch (Exception ex) {
            GbaLog.info(TAG, "onPause:" + ex.getMessage());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // If the superclass restore throws, the bundle is treated as absent. The position read
        // here is only logged, because onCreate has already applied it.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            savedInstanceState = null;
        }
        if (savedInstanceState != null) {
            int selectedPosition = savedInstanceState.getInt("fadeSelectedPosition", 0);
            GbaLog.debug(TAG, "selectedPosition: " + selectedPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.pageStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before the first adapter exists; if the key is then missing from a
        // saved bundle, onCreate reads the default 0.
        if (this.styleAdapter != null) {
            // An autoboxed Integer is stored, which getInt in onCreate still reads. The second
            // page's highlight is saved when the first page has none.
            int highlight = this.styleAdapter.getHighlightPosition();
            if (highlight < 0 && this.secondStyleAdapter != null) {
                highlight = this.secondStyleAdapter.getHighlightPosition();
            }
            outState.putSerializable("fadeSelectedPosition", highlight);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recomputed on every start from the current navigation and taskbar state.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.confirmButton.getLayoutParams();
        if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen()) {
            // Fold screens below API 33 or with gesture navigation use the base margin, less the
            // taskbar height when the taskbar shows. The absolute value keeps the margin
            // non-negative: base 60 and taskbar 80 give 20.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || VivoUtils.isGestureNavigationOn(getApplicationContext())) {
                lp.bottomMargin = (int) getResources().getDimension(R.dimen.confirm_button_margin_bottom);
                if (VivoUtils.isTaskBarShown()) {
                    lp.bottomMargin = Math.abs(lp.bottomMargin - VivoUtils.getTaskBarHeight());
                }
            } else {
                // With button navigation on an API 33+ fold screen, whichever bar is showing is
                // subtracted, the taskbar taking precedence: base 60 and a 48 bar give 12.
                int navHeight = VivoUtils.isTaskBarShown() ? VivoUtils.getTaskBarHeight() : VivoUtils.getNavigationBarHeight(getApplicationContext());
                lp.bottomMargin = Math.abs((int) getResources().getDimension(R.dimen.confirm_button_margin_bottom) - navHeight);
            }
        } else if (VivoUtils.isGestureNavigationOn(getApplicationContext())) {
            lp.bottomMargin = (int) getResources().getDimension(R.dimen.confirm_button_margin_bottom);
        } else {
            lp.bottomMargin = (int) getResources().getDimension(R.dimen.confirm_button_margin_bottom_b);
        }
        this.confirmButton.setLayoutParams(lp);
        // Pages follow the locale's direction, so right-to-left languages lay them out in reverse.
        this.stylePager.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.previewView != null) {
            GbaLog.debug("FadePreviewView", "stopAnim");
            this.previewView.recycle();
        }
        this.restoredState = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.previewView != null) {
            // Alternates on the windowFocused flag rather than hasFocus: the first call starts the
            // preview of tempSelectedId, the next recycles it, and so on.
            if (this.windowFocused) {
                GbaLog.debug("FadePreviewView", "stopAnim");
                this.previewView.recycle();
                this.windowFocused = false;
                return;
            }
            this.previewView.startAnim(this.tempSelectedId);
            this.windowFocused = true;
        }
    }

    @SuppressLint("SecDev_Component_04_1")
    public String getReferrer(Activity activity) {
        try {
            // Reads Activity's private mReferrer field through reflection; any failure is logged
            // and returns an empty string.
            Field refer = Activity.class.getDeclaredField("mReferrer");
            refer.setAccessible(true);
            return (String) refer.get(activity);
        } catch (Exception e) {
            LogHelper.logError("reflectGetReferrer error: ", e, TAG);
            return "";
        }
    }

    /**
     * Moves the pending selection to one page and clears the other with -1, so at most one page
     * shows it. Pages other than 0 and 1 change nothing, and a missing adapter is skipped.
     */
    public void setTempSelectedPosition(int page, int position) {
        if (page == 0) {
            if (this.styleAdapter != null) {
                this.styleAdapter.setSelectedPosition(position);
            }
            if (this.secondStyleAdapter != null) {
                this.secondStyleAdapter.setSelectedPosition(-1);
            }
        } else if (page == 1) {
            if (this.secondStyleAdapter != null) {
                this.secondStyleAdapter.setSelectedPosition(position);
            }
            if (this.styleAdapter != null) {
                this.styleAdapter.setSelectedPosition(-1);
            }
        }
    }

    /**
     * Same page rule as setTempSelectedPosition, but for the highlight, which onSaveInstanceState
     * saves from the page that holds it.
     */
    public void setSelectedPosition(int page, int position) {
        if (page == 0) {
            if (this.styleAdapter != null) {
                this.styleAdapter.setHighlightPosition(position);
            }
            if (this.secondStyleAdapter != null) {
                this.secondStyleAdapter.setHighlightPosition(-1);
            }
        } else if (page == 1) {
            if (this.secondStyleAdapter != null) {
                this.secondStyleAdapter.setHighlightPosition(position);
            }
            if (this.styleAdapter != null) {
                this.styleAdapter.setHighlightPosition(-1);
            }
        }
    }
}
