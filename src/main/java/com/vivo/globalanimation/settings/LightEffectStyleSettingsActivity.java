/*
 * Runs the settings screen for an edge light effect in one of two modes, chosen from the launching
 * intent action: mode 0 for incoming calls and mode 1 for notifications. onCreate fixes
 * orientation and theme, then calls initWindow, initData and initView in that order. initData
 * loads the stored style, color, alpha, width, duration and recent custom colors. initView builds
 * a tab strip whose positions index the panel views in mViewList, plus the LightEffectView
 * preview. Tab, seek bar, color and dialog callbacks edit shared fields such as mStyleId, mColorId
 * and the recent color lists, refresh the preview through the one mLightEffectBean, and toggle the
 * apply button, whose click writes the fields back through SettingsUtils.
 */
package com.vivo.globalanimation.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.FtBuild;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.LogHelper;
import androidx.constraintlayout.motion.widget.LightEffectStyleUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.vivo.common.BbkTitleView;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.ColorStyleBean;
import com.vivo.globalanimation.bean.EffectStyleBean;
import com.vivo.globalanimation.bean.LightEffectBean;
import com.vivo.globalanimation.bean.LightEffectTabBean;
import com.vivo.globalanimation.search.search.Indexable$SearchIndexProvider;
import com.vivo.globalanimation.widget.LightEffectView;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout3;

import app.animation.GbaLog;
import app.animation.ReflectHelper;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;
import decoration.SpacingItemDecoration;
import app.colorpicker.dialog.ColorPickerDialog;
import app.colorpicker.dialog.DetachListener;
import analytics.daily.DataAnalyticsManager;
import analytics.daily.DataAnalyticsUtils;
import animation.AnimationConstants;
import animation.picker.ColorStyleAdapter;
import animation.picker.EffectStyleAdapter;
import animation.picker.LightEffectTabAdapter;
import animation.picker.NonScrollingLinearLayoutManager;
import animation.picker.RecyclerPagerAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements DetachListener so every ColorPickerDialog it opens can report its dismissal through
 * onDialogDetach, which clears the per-dialog preview and brightness state.
 */
public class LightEffectStyleSettingsActivity extends FragmentActivity implements DetachListener {

    private static final String TAG = "LightEffectStyleSettingsActivity";
    private ImageView mIvBack;
    private LinearLayout mLlActionBar;
    private BbkTitleView mBbkTitleView;
    private TextView mTvTitle;
    private Context mContext;

    private LinearLayout mLlSettingsPanel;
    private FrameLayout mLlSettingsPanel1;
    private LinearLayout mLlSettingsPanel2;
    FrameLayout mViewContainer;

    /**
     * Set once in onCreate and then read by the view builders to pick text and icon colors;
     * nothing else changes it.
     */
    private boolean isNight;
    /**
     * 0 means incoming-call settings and 1 means notification settings, chosen in initData from
     * the intent action; an unmatched action leaves 0 together with the field defaults below.
     */
    private int mSettingsMode = 0;

    RecyclerView mTabRecyclerView;
    private ArrayList<LightEffectTabBean> mTabList = new ArrayList<>();
    LightEffectTabAdapter mTabAdapter;

    RecyclerView mEffectStyleRecyclerView;

    private EffectStyleAdapter mEffectStyleAdapter;

    private EffectStyleAdapter mEffectStyleAdapter1;

    ImageView mColorCustomView;

    private ImageView mPagePoints;
    ViewPager2 mViewPager;

    SeekBar mRsbDuration;

    private RecyclerView mColorStyleRecyclerView;

    LightEffectView mLevPreview;
    List<View> mViewList = new ArrayList<>();
    private View mEffectView;

    private View mEffectViewParent;
    private NestedScrollLayout3 mNSL;
    private VivoPagerSnapHelper mVivoPagerSnapHelper;
    private RecyclerView.LayoutManager mEffectStyleLayoutManager;

    private RecyclerView.LayoutManager mTabLayoutManager;
    private RecyclerView.LayoutManager mColorStyleLayoutManager;
    private View mColorView;
    private TextView mTv1;
    private TextView mTv2;
    private View mAlphaView;
    private View mWidthView;

    TextView mTvAlphaPercent;
    SeekBar mSbWidth;
    SeekBar mSbAlpha;

    ColorStyleAdapter mColorStyleAdapter;

    private View mDecorView;
    private ColorPickerDialog mColorPickerDialog;
    /**
     * Color grid positions 0 through 4 are the presets in mColorStyleList, and position 5 and up
     * index a recent list at position - 5. The same value also sets maxItem, the number of styles
     * per page.
     */
    private final static int VERTICAL_MAX = 4;
    private final static int HORIZONTAL_MAX = 7;
    /**
     * Five color ids for the recent single-color slots, in slot order, built by initOrderByIndex
     * from a stored starting id.
     */
    private int[] mColorIdSingleColorList;
    /**
     * Same as the single-color id list, but for the five recent two-color slots.
     */
    private int[] mColorIdMultiColorList;
    private SpacingItemDecoration spacesItemDecorationLightEffect;

    /**
     * RecyclerView pages built by initPadRecycleView: one page of styles, plus a second page only
     * when there are more than maxItem styles.
     */
    private List<RecyclerView> mStylePagerList;
    private RecyclerPagerAdapter mViewPagerAdapter;
    /**
     * Index in mEffectStyleList of the applied style. initRecycleView and the apply click set it
     * from mStyleId, and the adapters receive it as their selected position.
     */
    int mEffectSelectedPosition;
    /**
     * Saved and restored with the instance state so LightEffectRestoreRunnable can bring back the
     * earlier style selection.
     */
    int mEffectViewPreSelectPosition;
    // 风格
    ArrayList<EffectStyleBean> mEffectStyleList = new ArrayList<>();
    // 颜色
    ArrayList<ColorStyleBean> mColorStyleList = new ArrayList<>();

    /**
     * Defaults used only when no known intent action matched; initData otherwise replaces each of
     * these with the stored value for the current mode.
     */
    int mStyleId = 2002;
    int mColorId = 108;
    int mAlphaValue = 100;
    int mWidthValue = 24;
    int mDurationValue = 2000;

    /**
     * One bean shared by initPreview and every startAnim and updateAnim call; each call overwrites
     * its fields before passing it to the preview view. Fold devices also save it as a Parcelable.
     */
    LightEffectBean mLightEffectBean = new LightEffectBean();
    // 风格-颜色位置对应表  <style_id, color_position>
    SparseIntArray mColorPositionList = new SparseIntArray();
    // 时长列表 <position, time>
    SparseIntArray mDurationList = new SparseIntArray();

    /**
     * True from onCustomColorClick until onDialogDetach. While true, onSaveInstanceState stores
     * the preview color arrays, and onRestoreInstanceState reopens the dialog from them.
     */
    private boolean colorPickDialogIsShow;

    /**
     * Last single custom color. assembleSingleColor sets it to the most recent stored color, and
     * onColorSelected sets it to the color just chosen.
     */
    private int mSelectedColor = 0xFFFFFFFF;
    /**
     * A clone of the default colors, so edits never reach the shared constant.
     * onRestoreInstanceState compares preview slots against the constant to decide whether to use
     * this array.
     */
    private int[] mSelectedColors = AnimationConstants.COLORS.clone();
    /**
     * Styles per page, set to VERTICAL_MAX (4) in initEffectView. A click on page p at position q
     * maps to style index maxItem * p + q.
     */
    private int maxItem;
    /**
     * Recent custom single colors, newest first. onColorSelected keeps the list at five entries by
     * removing the last entry before adding a new first one.
     */
    private LinkedList<ColorStyleBean> mRecentlyUsedColorList = new LinkedList<>();
    /**
     * Recent custom two-color pairs, newest first, with the same five-entry rotation as the single
     * list, done by onMultiColorSelected.
     */
    private LinkedList<ColorStyleBean> mRecentlyUsedMultiColorList = new LinkedList<>();

    private List<TextView> listTextView = new ArrayList<TextView>();
    /**
     * The apply button. allowApplyButton and forbidApplyButton toggle it, and its enabled state is
     * saved under "buttonEnabled".
     */
    View mApply;
    /**
     * Stored single custom colors in newest-first order, serialized as "mode|c0|c1|c2|c3|c4". The
     * MAX_VALUE entries stay until assembleSingleColor or onColorSelected overwrite them.
     */
    private int[] mRecentCustomColor = new int[]{
            Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE,
            Integer.MAX_VALUE};
    /**
     * Stored two-color pairs in newest-first order, serialized as eleven '|' fields: the mode
     * followed by each pair's two colors.
     */
    private int[][] mRecentCustomMultiColors = new int[][]{
            new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE},
            new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE},
            new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE},
            new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE},
            new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE}};
    private static final int MAX_VALUE = Integer.MAX_VALUE;
    /**
     * Four-slot array passed to the preview while the dialog is open. A single-color preview
     * writes slot 1 and clears slot 2, a two-color preview writes slots 1 and 2, and slots 0 and 3
     * keep their allocated zeros.
     */
    private int[] mPreviewColors = new int[4];
    /**
     * Mirror of the dialog's in-progress colors, kept for state restore. If slots 0 and 1 still
     * equal AnimationConstants.COLORS, nothing has been previewed since the last reset.
     */
    private int[] mPreviewTempColors = AnimationConstants.COLORS.clone();
    /**
     * True when onCreate received a saved state, meaning the activity is being recreated.
     */
    private boolean mRestore;
    /**
     * One callback instance given to every ColorPickerDialog, so dialog results always reach this
     * activity's onColor* methods.
     */
    private LightEffectColorCallback mColorSelectedListener = new LightEffectColorCallback(this);

    private View mDurationView;

    private TextView mTvDurationDescription;
    private TextView mTvWidthDescription;
    private TextView mTvDescription;
    /**
     * Style index of the last click, which is not necessarily applied; -1 until the first click.
     * It is saved and restored with the instance state.
     */
    int mTempPosition = -1;
    /**
     * Set only in onCreate, and only on fold devices. Throughout the class, "isDeviceFold() &&
     * !foldScreen" selects the large-display layout and behavior.
     */
    boolean foldScreen;
    private int screenHeight;
    private int screenWidth;
    private boolean mSecondTouchValid;
    /**
     * -1 means no brightness-slider state from the dialog. onBrightSeekBarChanged sets it and
     * onDialogDetach resets it; it is saved so a reopened dialog resumes the same slider.
     */
    private int mBrightSeekBarProgress = -1;
    private int mBrightSeekBarColor = -1;

    /**
     * Set in onResume; onPause reports the time elapsed since then.
     */
    private long beginTimeStamp = 0;

    /**
     * Watches a taskbar setting. It is registered in onCreate and unregistered in onDestroy under
     * the same condition, so the two calls always pair up.
     */
    private ContentObserver mTaskbarObserver = new TaskbarShowObserver(this, new Handler());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pairs with requestKillProcess(false) in onDestroy; both run only on non-fold devices.
        if (!VivoUtils.isDeviceFold()) {
            ((GlobalAnimationApplication) getApplication()).cancelKillProcess();
        }
        mContext = this;
        boolean isLargeScreen = VivoUtils.isDeviceFold();
        if (isLargeScreen) {
            // foldScreen stays false on other devices, so isLargeScreen && !foldScreen is true
            // only for a fold device whose isTallScreen check fails.
            foldScreen = VivoUtils.isTallScreen();
        }
        // Orientation is requested before super.onCreate: portrait for the large display and for
        // ROM 13 or later, and SCREEN_ORIENTATION_BEHIND otherwise.
        if (isLargeScreen && !foldScreen) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (FtBuild.getRomVersion() >= 13.0f) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
        super.onCreate(savedInstanceState);
        // A non-null bundle means recreation; onRestoreInstanceState later rebuilds the selection
        // and possibly the dialog.
        if (savedInstanceState != null) {
            mRestore = true;
        }
        // The theme is set before setContentView so the chosen layout inflates with it; the large
        // display gets its own layout variant.
        if (isLargeScreen && !foldScreen) {
            setTheme(R.style.AppTheme_Large_Displays);
            setContentView(R.layout.activity_incoming_call_style_navigation_mark);
        } else {
            setTheme(R.style.AppTheme);
            setContentView(R.layout.activity_incoming_call_style);
        }
        isNight = false;
        // The check tests the whole uiMode value for equality, so only that exact combination of
        // bits sets isNight; any other value leaves it false.
        int uiMode = this.getApplicationContext().getResources().getConfiguration().uiMode;
        if (uiMode == 0x21) {
            isNight = true;
        }
        // The taskbar observer is registered only on the large display with Android 13 (TIRAMISU)
        // or later; onDestroy tests the same condition before unregistering.
        if (VivoUtils.isDeviceFold() && !foldScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.getContentResolver().registerContentObserver(Settings.System.getUriFor("pref_task_bar_show_for_others"), false, mTaskbarObserver);
        }
        // Order matters: initWindow resizes views from the content view just set, and initData
        // must fill the style, color and recent lists before initView builds adapters and the
        // preview from them.
        initWindow();
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!VivoUtils.isDeviceFold()) {
            ((GlobalAnimationApplication) getApplication()).requestKillProcess(false);
        }
        if (VivoUtils.isDeviceFold() && !foldScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.getContentResolver().unregisterContentObserver(mTaskbarObserver);
        }
    }

        @Override
        public void onDialogDetach() {
            // When the dialog brought the system bars back on a phone or tall-screen device, they
            // are hidden again, matching what onResume does.
            if (VivoUtils.isSystemUiShown(mDecorView) && (!VivoUtils.isDeviceFold() || foldScreen)) {
                VivoUtils.hideSystemUI(mDecorView);
            }
            colorPickDialogIsShow = false;
            // Resetting the brightness state to -1 and the preview colors to defaults ensures the
            // next dialog starts clean instead of reusing this one's state.
            mBrightSeekBarProgress = -1;
            mBrightSeekBarColor = -1;
            mSecondTouchValid = false;
            mPreviewTempColors = AnimationConstants.COLORS.clone();
            GbaLog.error("test >>", "onDialogDetach ScreenHeight=" + VivoUtils.getScreenHeight());
        }

    @Override
    protected void onPause() {
        super.onPause();
        GbaLog.error(TAG, "onPause");
        // Releases the preview before the analytics report. The report runs inside a try, so a
        // failure there is only logged and never breaks pausing.
        mLevPreview.recycle();
        try {
            // The event carries the page title for the mode, the class and source names, and the
            // time since onResume. For example, resuming at 10000 ms and pausing at 13500 ms
            // reports "3500".
            HashMap<String, String> map = new HashMap<>();
            if (mSettingsMode == 0) {
                map.put("page", getString(R.string.incoming_call_animation_title));
            } else {
                // A mode other than 0 or 1 sends the event with no "page" entry.
                if (1 == mSettingsMode) {
                    map.put("page", getString(R.string.notification_animation_title));
                }
            }
            map.put("class_name", this.getClass().getName());
            map.put("from", "com.vivo.globalanimation");
            long duration = System.currentTimeMillis() - beginTimeStamp;
            map.put("duration", String.valueOf(duration));
            DataAnalyticsManager.reportEvent("10025", map);
        } catch (Exception e) {
            GbaLog.info(TAG, "onPause:" + e.getMessage());
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        GbaLog.debug(TAG, "onPointerCaptureChanged");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so views, adapters and lists already exist when the saved
        // values are applied.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            int position = savedInstanceState.getInt("selectedPosition", 0);
            colorPickDialogIsShow = savedInstanceState.getBoolean("colorPickDialogIsShow", false);
            // mStyleId is restored here at once because the type lookup below needs it. The
            // remaining saved fields go to LightEffectRestoreRunnable, posted to run later on the
            // UI thread.
            mStyleId = savedInstanceState.getInt("mStyleId", 2002);
            mViewContainer.post(new LightEffectRestoreRunnable(this, position, savedInstanceState));

            // The dialog is rebuilt only if it was open, because the preview arrays are saved only
            // in that case.
            if (colorPickDialogIsShow) {
                mPreviewColors = savedInstanceState.getIntArray("mPreviewColors");
                mPreviewTempColors = savedInstanceState.getIntArray("mPreviewTempColors");
                GbaLog.info(TAG, "onRestoreInstanceState colorPickDialogIsShow="
                        + colorPickDialogIsShow + "mPreviewColors=" + new Gson().toJson(mPreviewTempColors));
                // Type 0 is a single-color style; any other type reopens the dialog in two-color
                // form.
                int type = mEffectStyleList.get(LightEffectStyleUtils.indexOfEffectStyle(mEffectStyleList, mStyleId)).getType();
                mBrightSeekBarProgress = savedInstanceState.getInt("mBrightSeekBarProgress");
                mBrightSeekBarColor = savedInstanceState.getInt("mBrightSeekBarColor");
                mSecondTouchValid = savedInstanceState.getBoolean("secondTouchValid", false);
                if (type == 0) {
                    // The default -1 is the same int as the field initializer 0xFFFFFFFF.
                    mSelectedColor = savedInstanceState.getInt("singleSelectedColor", -1);
                    mColorPickerDialog = ColorPickerDialog.newInstanceWithOptions(mSelectedColor, mPreviewTempColors, type,
                            mBrightSeekBarProgress, mBrightSeekBarColor, false);
                } else {
                    // If slot 0 still equals COLORS[0], nothing was previewed, so the last chosen
                    // color is used. For example, after a two-color preview of A and B, slots 0
                    // and 1 hold A and B, so the color is A and the array is mPreviewTempColors.
                    int color = mPreviewTempColors[0] == AnimationConstants.COLORS[0] ? mSelectedColor : mPreviewTempColors[0];
                    int[] arr = mPreviewTempColors[1] == AnimationConstants.COLORS[1]
                            && mPreviewTempColors[0] == AnimationConstants.COLORS[0] ? mSelectedColors : mPreviewTempColors;
                    mColorPickerDialog = ColorPickerDialog.newInstanceWithOptions(color, arr, type,
                            mBrightSeekBarProgress, mBrightSeekBarColor, mSecondTouchValid);
                }
                // The same callback and detach listener as in onCustomColorClick, so the rebuilt
                // dialog reports to this new activity instance.
                mColorPickerDialog.setCallback(mColorSelectedListener);
                mColorPickerDialog.setDetachListener(this);
                mColorPickerDialog.show(getSupportFragmentManager(), "colorPickDialog");
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        beginTimeStamp = System.currentTimeMillis();
        // On ROMs before 13, the back arrow is mirrored with scaleX -1 under RTL and set back to 1
        // otherwise, because the layout direction may change between resumes.
        if (FtBuild.getRomVersion() < 13.0f) {
            boolean rtlLayout = VivoUtils.isRtlLayout();
            if (rtlLayout) {
                if (mIvBack != null) {
                    mIvBack.setScaleX(-1);
                }
            } else {
                if (mIvBack != null) {
                    mIvBack.setScaleX(1);
                }
            }
        }
        // The decor view is cached for onDialogDetach, which hides the system bars again with it.
        mDecorView = getWindow().getDecorView();
        if (VivoUtils.isSystemUiShown(mDecorView) && (!VivoUtils.isDeviceFold() || foldScreen)) {
            VivoUtils.hideSystemUI(mDecorView);
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        // Preview arrays are written only while the dialog is open, matching the condition under
        // which onRestoreInstanceState reads them.
        if (colorPickDialogIsShow) {
            outState.putSerializable("colorPickDialogIsShow", colorPickDialogIsShow);
            outState.putSerializable("mPreviewColors", mPreviewColors);
            outState.putSerializable("mPreviewTempColors", mPreviewTempColors);
        }
        if (mTabAdapter != null) {
            outState.putSerializable("selectedPosition", mTabAdapter.getSelectedPosition());
        }
        // Style, color, alpha, width and duration choices are saved even when not applied, so a
        // recreated screen shows the same pending edits.
        outState.putSerializable("mEffectViewPreSelectPosition", mEffectViewPreSelectPosition);
        outState.putSerializable("mTempPosition", mTempPosition);
        outState.putSerializable("mEffectSelectedPosition", mEffectSelectedPosition);
        outState.putSerializable("mAlphaValue", mAlphaValue);
        outState.putSerializable("mWidthValue", mWidthValue);
        outState.putSerializable("mDurationValue", mDurationValue);
        outState.putSerializable("singleSelectedColor", mSelectedColor);
        outState.putSerializable("mStyleId", mStyleId);
        outState.putSerializable("mBrightSeekBarProgress", mBrightSeekBarProgress);
        outState.putSerializable("mBrightSeekBarColor", mBrightSeekBarColor);
        outState.putSerializable("secondTouchValid", mSecondTouchValid);
        // mColorStyleAdapter and mApply are used without null checks here, so saving assumes
        // initView has completed.
        outState.putSerializable("colorSelect", mColorStyleAdapter.getSelectedPosition());
        outState.putSerializable("buttonEnabled", mApply.isEnabled());
        outState.putSerializable("mColorId", mColorId);
        // Only fold devices save the preview bean.
        if (VivoUtils.isDeviceFold()) {
            outState.putParcelable("mLightEffectBean", mLightEffectBean);
        }
    }

    /**
     * Moves the selected mark only on the first-page adapter; the second page's adapter is left as
     * is.
     */
    public void setEffectSelectedPosition(int positionNow) {
        if (mEffectStyleAdapter != null) {
            mEffectStyleAdapter.setSelectedPosition(positionNow);
        }
    }

    /**
     * Parses "mode|a0|b0|a1|b1|...|a4|b4", the format onMultiColorSelected writes, and needs more
     * than ten fields. For example, "1|10|20|30|40|50|60|70|80|90|100" gives pair 0 = {10,20}, and
     * mSelectedColors then refers to that same array. With fewer fields it only logs and changes
     * nothing. A non-numeric field makes Integer.valueOf throw NumberFormatException, which this
     * method does not catch.
     */
    private void assembleMultiColor(String notificationParams) {
        GbaLog.debug(TAG, "assembleMultiColor, customParams = " + notificationParams);
        int settingsMode = -1;
        String[] data = notificationParams.split("\\|");
        if (data != null && data.length > 10) {
            // data[0] holds the mode the string was saved under; it is only logged.
            settingsMode = Integer.valueOf(data[0]);
            mRecentCustomMultiColors[0] = new int[]{
                    Integer.valueOf(data[1]), Integer.valueOf(data[2])};
            mRecentCustomMultiColors[1] = new int[]{
                    Integer.valueOf(data[3]), Integer.valueOf(data[4])};
            mRecentCustomMultiColors[2] = new int[]{
                    Integer.valueOf(data[5]), Integer.valueOf(data[6])};
            mRecentCustomMultiColors[3] = new int[]{
                    Integer.valueOf(data[7]), Integer.valueOf(data[8])};
            mRecentCustomMultiColors[4] = new int[]{
                    Integer.valueOf(data[9]), Integer.valueOf(data[10])};
            mSelectedColors = mRecentCustomMultiColors[0];
        } else {
            GbaLog.error(TAG, "notificationParams error!");
        }
        GbaLog.debug(TAG, "assembleMultiColor, settingsMode = " + settingsMode
                + "colors = {"+ Arrays.toString(mRecentCustomMultiColors[0]) + ", "
                + Arrays.toString(mRecentCustomMultiColors[1]) + ", "
                + Arrays.toString(mRecentCustomMultiColors[2]) + ", "
                + Arrays.toString(mRecentCustomMultiColors[3]) + ", "
                + Arrays.toString(mRecentCustomMultiColors[4])
                + "}");
    }

    /**
     * Parses "mode|c0|c1|c2|c3|c4", the format onColorSelected writes, and needs at least six
     * fields. For example, "0|5|6|7|8|9" sets the recent colors to {5,6,7,8,9} and mSelectedColor
     * to 5. A shorter string is logged and ignored.
     */
    private void assembleSingleColor(String notificationParams) {
        GbaLog.debug(TAG, "assembleSingleColor, customParams = " + notificationParams);
        int settingsMode = -1;
        String[] data = notificationParams.split("\\|");
        if (data != null && data.length > 5) {
            settingsMode = Integer.valueOf(data[0]);
            mRecentCustomColor[0] = Integer.valueOf(data[1]);
            mRecentCustomColor[1] = Integer.valueOf(data[2]);
            mRecentCustomColor[2] = Integer.valueOf(data[3]);
            mRecentCustomColor[3] = Integer.valueOf(data[4]);
            mRecentCustomColor[4] = Integer.valueOf(data[5]);
            mSelectedColor = mRecentCustomColor[0];
        } else {
            GbaLog.error(TAG, "notificationParams error!");
        }
        GbaLog.debug(TAG, "assembleSingleColor, settingsMode = " + settingsMode
                + "colors = " + Arrays.toString(mRecentCustomColor));
    }

    /**
     * The enabled state is changed only when it differs, so repeated calls from clicks and seek
     * bar listeners do nothing extra.
     */
    final void allowApplyButton() {
        if (!mApply.isEnabled()) {
            mApply.setEnabled(true);
        }
    }

    /**
     * Called after applying and whenever the current style and color match the stored ones, so the
     * button is enabled only for unsaved changes.
     */
    private void forbidApplyButton() {
        if (mApply.isEnabled()) {
            mApply.setEnabled(false);
        }
    }

    /**
     * Takes the color position saved for the current style, which is 0 when the style has no
     * entry. Positions 0 to 4 look up the preset by mColorId rather than by position. Higher
     * positions read the recent list for the style's type at position - 5; for example, position 7
     * reads index 2.
     */
    private int[] getCurrentColors() {
        int[] arr = null;
        int position = mColorPositionList.get(mStyleId);
        if (position <= VERTICAL_MAX) {
            arr = mColorStyleList.get(LightEffectStyleUtils.indexOfColorStyle(mColorStyleList, mColorId)).getColors();
        } else {
            LinkedList<ColorStyleBean> recentlyUsedList = isSingleColorMode() ?
                    mRecentlyUsedColorList : mRecentlyUsedMultiColorList;
            arr = recentlyUsedList.get(position - VERTICAL_MAX - 1).getColors();
        }
        return arr;
    }

    private void initActionBar() {
        // ROM 13 or later uses the BbkTitleView title bar; older builds use the custom bar views.
        // A mode other than 0 or 1 leaves the title text unset.
        if (FtBuild.getRomVersion() >= 13.0f) {
            mBbkTitleView = findViewById(R.id.actionbar);
            mBbkTitleView.showLeftButton();
            mBbkTitleView.setLeftButtonEnable(true);
            mBbkTitleView.setLeftButtonIcon(2);
            if (mSettingsMode == 0) {
                mBbkTitleView.setCenterText(getString(R.string.incoming_call_animation_title));
            } else if (1 == mSettingsMode) {
                mBbkTitleView.setCenterText(getString(R.string.notification_animation_title));
            }
            mBbkTitleView.setLeftButtonClickListener(new LightEffectFinishClickListener(this));
        } else {
            mLlActionBar = findViewById(R.id.ll_actionbar);
            mIvBack = findViewById(R.id.back);
            mTvTitle = findViewById(R.id.tv_title);
            if (isNight) {
                mTvTitle.setTextColor(Color.WHITE);
                mIvBack.setColorFilter(Color.WHITE);
            }
            // On phones the whole bar closes the screen; on fold devices only the back icon does.
            if (!VivoUtils.isDeviceFold()) {
                mLlActionBar.setOnClickListener(v -> {
                    finish();
                });
            } else {
                mIvBack.setOnClickListener(v -> {
                    finish();
                });
            }
            if (mSettingsMode == 0) {
                mTvTitle.setText(getString(R.string.incoming_call_animation_title));
            } else if (1 == mSettingsMode) {
                if (mTvTitle != null) {
                    mTvTitle.setText(getString(R.string.notification_animation_title));
                }
            }
        }
    }

    /**
     * Builds the alpha panel (tab index 2). The seek bar progress equals mAlphaValue, shown as a
     * percentage; the preview receives mAlphaValue / 100f, so 80 shows "80%" and draws at 0.8
     * alpha.
     */
    @SuppressLint({"InflateParams", "SetTextI18n"})
    private void initAlphaView() {
        mAlphaView = LayoutInflater.from(mContext).inflate(R.layout.view_light_effect_alpha, null);
        mTvAlphaPercent = mAlphaView.findViewById(R.id.percent);
        mTvDescription = mAlphaView.findViewById(R.id.tv_description);
        listTextView.add(mTvDescription);
        listTextView.add(mTvAlphaPercent);
        mTvAlphaPercent.setText(mAlphaValue + "%");
        // A TextView marquee only scrolls while the view is selected, so setSelected(true) keeps
        // the long description moving.
        mTvDescription.setSelected(true);
        mTvDescription.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Text color rules: white at night. On OS 13, black when the system primary color is dark
        // or on the large display, and the appbar text color otherwise. Other builds keep the
        // layout's color.
        if (isNight) {
            mTvAlphaPercent.setTextColor(Color.WHITE);
        } else if (VivoUtils.isFuntouchOs13()){
            if (VivoUtils.getColorMode() != 0) {
                if (!VivoUtils.isLightColor(VivoUtils.getSystemPrimaryColor2()) || VivoUtils.isDeviceFold() && !foldScreen) {
                    mTvAlphaPercent.setTextColor(Color.BLACK);
                } else {
                    mTvAlphaPercent.setTextColor(getResources().getColor(R.color.vivo_os_appbar_blackTextColor));
                }
            } else {
                mTvAlphaPercent.setTextColor(getResources().getColor(R.color.vivo_os_appbar_blackTextColor));
            }
        }
        mSbAlpha = mAlphaView.findViewById(R.id.alpha_seekbar);
        if (FtBuild.getRomVersion() >= 11.0f) {
            ReflectHelper.enableVigourStyle(mSbAlpha);
        }
        mSbAlpha.setProgress(mAlphaValue);
        mSbAlpha.setOnSeekBarChangeListener(new LightEffectAlphaSeekListener(this));
        // mViewList order must follow the tab order, because a tab click shows
        // mViewList.get(tabPosition).
        mViewList.add(mAlphaView);
    }

    /**
     * Attaches a pager snap helper to the ViewPager2's inner RecyclerView (its first child) and
     * hands it to the nested scroll layout. If that child is not a RecyclerView, nothing is
     * attached.
     */
    private void initAnim() {
        mNSL = mEffectViewParent.findViewById(R.id.nsl);
        mNSL.setIsViewPager(true);
        View mViewPagerChild = mViewPager.getChildAt(0);
        if (mViewPagerChild instanceof RecyclerView) {
            mVivoPagerSnapHelper = new VivoPagerSnapHelper();
            mVivoPagerSnapHelper.attachToRecyclerView((RecyclerView) mViewPagerChild);
            mNSL.setVivoPagerSnapHelper(mVivoPagerSnapHelper);
        }
    }

    private void initApplyBtn() {
        mApply = findViewById(R.id.btn_apply);
        // On the large display the button's bottom margin is the dimension minus the navigation or
        // taskbar height, taken as an absolute value. For example, a 48 px dimension with a 96 px
        // bar gives |48 - 96| = 48.
        if (VivoUtils.isDeviceFold() && !foldScreen) {
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mApply.getLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !VivoUtils.isGestureNavigationOn(getApplicationContext())) {
                int hideNavigationBottomHeight = VivoUtils.isTaskBarShown() ? VivoUtils.getTaskBarHeight() : VivoUtils.getNavigationBarHeight(getApplicationContext());
                layout.bottomMargin = Math.abs((int) getResources().getDimension(R.dimen.foldable_incoming_call_bottom_tips_margin_bottom) - hideNavigationBottomHeight);
            } else {
                layout.bottomMargin = (int) getResources().getDimension(R.dimen.foldable_incoming_call_bottom_tips_margin_bottom);
                if (VivoUtils.isTaskBarShown()) {
                    layout.bottomMargin = Math.abs(layout.bottomMargin - VivoUtils.getTaskBarHeight());
                }
            }
            mApply.setLayoutParams(layout);
        }
        mApply.setOnClickListener(v -> {
            // Joins the four current colors as "c0|c1|c2|c3", so getCurrentColors must return at
            // least four entries.
            int[] colors = getCurrentColors();
            StringBuilder currentColors = new StringBuilder();
            currentColors.append(colors[0]).append("|").append(colors[1]).append("|").
                    append(colors[2]).append("|").append(colors[3]);
            // Incoming-call mode always stores a 2000 ms duration because it has no duration tab;
            // notification mode stores mDurationValue.
            if (mSettingsMode == 0) {
                SettingsUtils.setIncomingCallStyle(mContext, mStyleId);
                SettingsUtils.setIncomingCallColor(mContext, mColorId);
                SettingsUtils.setIncomingCallAlpha(mContext, mAlphaValue);
                SettingsUtils.setIncomingCallWidth(mContext, mWidthValue);
                SettingsUtils.setIncomingCallDuration(mContext, 2000);
                SettingsUtils.setIncomingCallApplyColor(mContext, currentColors.toString());
            } else {
                SettingsUtils.setNotificationStyle(mContext, mStyleId);
                SettingsUtils.setNotificationColor(mContext, mColorId);
                SettingsUtils.setNotificationAlpha(mContext, mAlphaValue);
                SettingsUtils.setNotificationWidth(mContext, mWidthValue);
                SettingsUtils.setNotificationDuration(mContext, mDurationValue);
                SettingsUtils.setNotificationApplyColor(mContext, currentColors.toString());
            }
            // After saving, the applied style becomes the selected one and the button is disabled
            // until the next change. Only ROMs before 12 show a toast.
            mEffectSelectedPosition = LightEffectStyleUtils.indexOfEffectStyle(mEffectStyleList, mStyleId);
            setEffectSelectedPosition(mEffectSelectedPosition);
            forbidApplyButton();
            GbaLog.debug(TAG, "setData mode = " + mSettingsMode + " , styleId = " + mStyleId + " , colorId = "
                    + mColorId + " , alpha = " + mAlphaValue + " , width = " + mWidthValue + " , duration = " + mDurationValue);
            if (FtBuild.getRomVersion() < 12.0f) {
                VivoUtils.showToast(mContext, getString(R.string.apply_success));
            }
        });
        // The button starts disabled because nothing differs from the stored settings yet.
        forbidApplyButton();
    }

    /**
     * Builds the color panel (tab index 1): a five-column grid holding the preset colors and then
     * the recent custom colors, plus a custom color button that opens the picker.
     */
    @SuppressLint("InflateParams")
    private void initColorView() {
        mColorView = LayoutInflater.from(mContext).inflate(R.layout.view_light_effect_color, null);
        mTv1 = mColorView.findViewById(R.id.tv_description);
        mTv2 = mColorView.findViewById(R.id.tv_description2);
        listTextView.add(mTv1);
        listTextView.add(mTv2);
        mColorCustomView = mColorView.findViewById(R.id.iv_color_custom);
        mColorCustomView.setContentDescription(mContext.getResources().getString(R.string.item_custom_color));
        mColorStyleRecyclerView = (RecyclerView) mColorView.findViewById(R.id.recyclerView);
        mColorStyleLayoutManager = new GridLayoutManager(mContext, 5);
        mColorStyleRecyclerView.setLayoutManager(mColorStyleLayoutManager);
        mTv1.setSelected(true);
        mTv1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTv2.setSelected(true);
        mTv2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setColorCustomTouchDelegate();
        // The adapter starts with the current style's type and the position of mColorId among the
        // presets and recents.
        int type = mEffectStyleList.get(LightEffectStyleUtils.indexOfEffectStyle(mEffectStyleList, mStyleId)).getType();
        int position = LightEffectStyleUtils.indexOfColorWithRecent(mColorStyleList, mRecentlyUsedColorList,
                mRecentlyUsedMultiColorList, mColorId);
        mColorStyleAdapter = new ColorStyleAdapter(mContext, mColorStyleList, mRecentlyUsedColorList,
                mRecentlyUsedMultiColorList, mColorView -> onColorItemClick(mColorView), position, type);
        mColorCustomView.setOnClickListener(v -> {
            onCustomColorClick(v);
        });
        mColorStyleRecyclerView.setAdapter(mColorStyleAdapter);
        // Added second, after the style panel, keeping mViewList aligned with the tab order.
        mViewList.add(mColorView);
    }

    /**
     * Reads the mode from the intent action, then fills every list the views depend on. 114 and
     * 119 are the start ids of the two recent-color id ranges that initOrderByIndex accepts.
     */
    private void initData() {
        Intent intent = getIntent();
        int colorIdSingleColor = 114;
        int colorIdMultiColor = 119;
        String customParams = null;
        String customMultiParams = null;
        // Only reading the stored values is guarded; on an exception it logs, and the values not
        // yet read keep their defaults.
        try {
            if (intent != null) {
                if ("com.vivo.globalanimation.action.INCOMING_CALL_STYLE_SETTINGS".equals(intent.getAction())) {
                    mSettingsMode = 0;
                    mStyleId = SettingsUtils.getIncomingCallStyle(mContext);
                    mColorId = SettingsUtils.getIncomingCallColor(mContext);
                    mAlphaValue = SettingsUtils.getIncomingCallAlpha(mContext);
                    mWidthValue = SettingsUtils.getIncomingCallWidth(mContext);
                    mDurationValue = SettingsUtils.getIncomingCallDuration(mContext);
                    customParams = SettingsUtils.getCustomCallSingleColor(mContext);
                    customMultiParams = SettingsUtils.getCustomCallMultiColor(mContext);
                    colorIdSingleColor = Settings.System.getInt(mContext.getContentResolver(), "global_animation_le_custom_call_single_color_index", 114);
                    colorIdMultiColor = Settings.System.getInt(mContext.getContentResolver(), "global_animation_le_custom_call_multi_color_index", 119);
                } else if ("com.vivo.globalanimation.action.NOTIFICATION_STYLE_SETTINGS".equals(intent.getAction())) {
                    mSettingsMode = 1;
                    mStyleId = SettingsUtils.getNotificationStyle(mContext);
                    mColorId = SettingsUtils.getNotificationColor(mContext);
                    mAlphaValue = SettingsUtils.getNotificationAlpha(mContext);
                    mWidthValue = SettingsUtils.getNotificationWidth(mContext);
                    mDurationValue = SettingsUtils.getNotificationDuration(mContext);
                    customParams = SettingsUtils.getCustomNotificationSingleColor(mContext);
                    customMultiParams = SettingsUtils.getCustomNotificationMultiColor(mContext);
                    colorIdSingleColor = Settings.System.getInt(mContext.getContentResolver(),
                            "global_animation_le_custom_nti_single_color_index", 114);
                    colorIdMultiColor = Settings.System.getInt(mContext.getContentResolver(),
                            "global_animation_le_custom_nti_multi_color_index", 119);
                }
            }
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "getAction error: ", e);
        }
        GbaLog.debug(TAG,"initData, customParams = " + customParams);
        GbaLog.debug(TAG,"initData, customMultiParams = " + customMultiParams);
        GbaLog.debug(TAG,"initData, colorIdSingleColor = " + colorIdSingleColor + " , colorIdMultiColor = " + colorIdMultiColor);
        // The recent custom arrays must be filled before fillRecentColorStyles and
        // fillRecentMultiColorStyles below read them.
        if (customParams != null) {
            assembleSingleColor(customParams);
        }
        if (customMultiParams != null) {
            assembleMultiColor(customMultiParams);
        }
        // Incoming-call mode has four tabs and notification mode five, adding duration;
        // initSettingsPanel creates a duration panel only in the second case, keeping the tab and
        // view counts equal.
        if (mTabList != null) {
            mTabList.clear();
            if (mSettingsMode == 0) {
                mTabList.add(new LightEffectTabBean(R.string.light_effect_style, R.drawable.ic_light_effect_style));
                mTabList.add(new LightEffectTabBean(R.string.light_effect_color, R.drawable.ic_light_effect_color));
                mTabList.add(new LightEffectTabBean(R.string.light_effect_alpha, R.drawable.ic_light_effect_alpha));
                mTabList.add(new LightEffectTabBean(R.string.light_effect_width, R.drawable.ic_light_effect_width));
            } else {
                mTabList.add(new LightEffectTabBean(R.string.light_effect_style, R.drawable.ic_light_effect_style));
                mTabList.add(new LightEffectTabBean(R.string.light_effect_color, R.drawable.ic_light_effect_color));
                mTabList.add(new LightEffectTabBean(R.string.light_effect_alpha, R.drawable.ic_light_effect_alpha));
                mTabList.add(new LightEffectTabBean(R.string.light_effect_width, R.drawable.ic_light_effect_width));
                mTabList.add(new LightEffectTabBean(R.string.light_effect_duration, R.drawable.ic_light_effect_duration));
            }
        }
        // Styles are filled first because the current style's type decides which color lists are
        // built.
        LightEffectStyleUtils.fillEffectStyles(mEffectStyleList, mSettingsMode);
        int type = mEffectStyleList.get(LightEffectStyleUtils.indexOfEffectStyle(mEffectStyleList, mStyleId)).getType();
        LightEffectStyleUtils.fillColorStyles(mColorStyleList, type);
        // Five-slot id orders for the recent single and two-color entries, rotated so they start
        // at the stored index.
        mColorIdSingleColorList = initOrderByIndex(colorIdSingleColor, 0);
        mColorIdMultiColorList = initOrderByIndex(colorIdMultiColor, 1);
        LightEffectStyleUtils.fillRecentColorStyles(mRecentlyUsedColorList, mRecentCustomColor,
                type, mColorIdSingleColorList);
        LightEffectStyleUtils.fillRecentMultiColorStyles(mRecentlyUsedMultiColorList, mRecentCustomMultiColors,
                type, mColorIdMultiColorList);
        // Duration tick positions 0 to 4 map to 2000, 4000, 6000, 7000 and 8000 ms.
        if (mDurationList != null) {
            mDurationList.clear();
            mDurationList.put(0, 2000);
            mDurationList.put(1, 4000);
            mDurationList.put(2, 6000);
            mDurationList.put(3, 7000);
            mDurationList.put(4, 8000);
        }
        mColorPositionList.clear();
        // Only the current style starts with its real color position, recents included. Every
        // other style starts at 0, so switching to it first selects the first preset color.
        for (EffectStyleBean bean : mEffectStyleList) {
            if (mStyleId == bean.getId()) {
                int position = LightEffectStyleUtils.indexOfColorWithRecent(mColorStyleList, mRecentlyUsedColorList,
                        mRecentlyUsedMultiColorList, mColorId);
                mColorPositionList.put(bean.getId(), position);
            } else {
                mColorPositionList.put(bean.getId(), 0);
            }
        }
        StringBuilder sb1 = new StringBuilder();
        sb1.append("initData").append(" mode = ").append(mSettingsMode).append(" , styleId = ").append(mStyleId)
                .append(" , colorId = ").append(mColorId).append(" , alpha = ").append(mAlphaValue)
                .append(" , width = ").append(mWidthValue).append(" , duration = ");
        LogHelper.appendAndLog(sb1, mDurationValue, TAG);
    }

    /**
     * Builds the duration panel (tab index 4, notification mode only). A throwaway SeekBar is
     * probed by reflection for isRom13_5Style, and the result is stored in the shared VivoUtils
     * flag. If the method is absent, the flag keeps its earlier value.
     */
    @SuppressLint("InflateParams")
    private void initDurationView() {
        // 反射判断系统 SeekBar 是否为 Rom13.5 样式
        try {
            SeekBar seekBar = new SeekBar(mContext);
            VivoUtils.isRom13_5Style = (Boolean) seekBar.getClass().getMethod("isRom13_5Style").invoke(seekBar);
            GbaLog.debug("VivoUtils", "isExistRom13_5:" + VivoUtils.isRom13_5Style);
        } catch (Exception e) {
            GbaLog.errorDetailed("VivoUtils", "throw exception:", e);
        }
        if (VivoUtils.isRom13_5Style) { // FTOS13.5，换一套布局
            mDurationView = LayoutInflater.from(mContext).inflate(R.layout.view_light_effect_duration_13_5, null);
        } else {
            mDurationView = LayoutInflater.from(mContext).inflate(R.layout.view_light_effect_duration, null);
        }
        mRsbDuration = mDurationView.findViewById(R.id.duration_seekbar);
        mTvDurationDescription = mDurationView.findViewById(R.id.tv_description);
        listTextView.add(mTvDurationDescription);
        mTvDurationDescription.setSelected(true);
        mTvDurationDescription.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        TextView textAtLeft = mDurationView.findViewById(R.id.text_at_left);
        TextView textAtRight = mDurationView.findViewById(R.id.text_at_right);
        listTextView.add(textAtLeft);
        listTextView.add(textAtRight);
        // ROMs before 13 finish setting up the duration bar in LightEffectDurationRunnable, posted
        // to run after this view is built.
        if (FtBuild.getRomVersion() < 13.0f) {
            mDurationView.post(new LightEffectDurationRunnable(this));
        }
        if (isNight) {
            textAtLeft.setTextColor(Color.WHITE);
            textAtRight.setTextColor(Color.WHITE);
        } else if (VivoUtils.isFuntouchOs13()) {
            if (VivoUtils.getColorMode() != 0) {
                if (!VivoUtils.isLightColor(VivoUtils.getSystemPrimaryColor2()) || VivoUtils.isDeviceFold() && !foldScreen) {
                    textAtLeft.setTextColor(Color.BLACK);
                    textAtRight.setTextColor(Color.BLACK);
                } else {
                    textAtLeft.setTextColor(getResources().getColor(R.color.vivo_os_appbar_blackTextColor));
                    textAtRight.setTextColor(getResources().getColor(R.color.vivo_os_appbar_blackTextColor));
                }
            } else {
                textAtLeft.setTextColor(getResources().getColor(R.color.vivo_os_appbar_blackTextColor));
                textAtRight.setTextColor(getResources().getColor(R.color.vivo_os_appbar_blackTextColor));
            }
        }
        // On ROM 13 or later, the tick count and the current tick are set by reflection. Each call
        // has its own try, so a missing method only logs and the panel still builds.
        if (FtBuild.getRomVersion() >= 13.0f) {
            try {
                Method setTickCount = mRsbDuration.getClass().getMethod("setTickCount", int.class);
                setTickCount.setAccessible(true);
                setTickCount.invoke(mRsbDuration, 3);
            } catch (Exception e) {
                GbaLog.error(TAG, "VigourSeekBar setVigourStyle e ");
            }
            try {
                Method setCurrentTickLevel = mRsbDuration.getClass().getMethod("setCurrentTickLevel", int.class);
                // The tick comes from LightEffectStyleUtils.indexOfDuration for the current
                // duration, a position in the 0 to 4 duration table.
                int position = LightEffectStyleUtils.indexOfDuration(mDurationList, mDurationValue);
                GbaLog.debug(TAG, "setCurrentTickLevel " + position);
                setCurrentTickLevel.setAccessible(true);
                setCurrentTickLevel.invoke(mRsbDuration, position);
            } catch (IllegalArgumentException ie) {
                GbaLog.error(TAG, "setCurrentTickLevel IllegalArgumentException" + ie.toString());
            } catch (Exception e) {
                GbaLog.error(TAG, "setCurrentTickLevel " + e.toString());
            }
        }
        mRsbDuration.setOnSeekBarChangeListener(new LightEffectDurationSeekListener(this));
        mViewList.add(mDurationView);
    }

    /**
     * Builds the style panel (tab index 0) as one horizontal list, using page index 0, so clicks
     * take the first-page branch of initRecycleView.
     */
    @SuppressLint("InflateParams")
    private void initEffectView() {
        maxItem = VERTICAL_MAX;
        mEffectView = LayoutInflater.from(mContext).inflate(R.layout.view_light_effect_style, null);
        RecyclerView lightEffectRecyclerView = mEffectView.findViewById(R.id.light_effect_recyclerview);
        SpacingItemDecoration spacesItemDecoration = new SpacingItemDecoration((int) getResources().getDimension(R.dimen.incoming_call_style_item_space), (int) getResources().getDimension(R.dimen.incoming_call_style_padding_horizontal));
        lightEffectRecyclerView.addItemDecoration(spacesItemDecoration);
        initRecycleView(lightEffectRecyclerView, 0, maxItem);
        mViewList.add(mEffectView);
    }

    /**
     * Returns five consecutive ids starting at the stored one, wrapping to the range start past
     * its end. Mode 1 accepts 119 to 123: a start of 121 gives [121,122,123,119,120]. Mode 0
     * accepts 114 to 118: a start of 200 gives [114,115,116,117,118]. Any other mode copies five
     * consecutive values unchanged.
     */
    private int[] initOrderByIndex(int colorIdSingleColor, int mode) {
        int[] list = new int[5];
        for (int i = 0; i < 5; i++) {
            if (mode == 1) {
                if (colorIdSingleColor > 123 || colorIdSingleColor < 119) {
                    // 有效范围：119  120  121  122  123
                    colorIdSingleColor = 119;
                }
            } else if (mode == 0) {
                if (colorIdSingleColor > 118 || colorIdSingleColor < 114) {
                    // 有效范围：114  115  116  117  118
                    colorIdSingleColor = 114;
                }
            }
            list[i] = colorIdSingleColor;
            colorIdSingleColor++;
        }
        return list;
    }

    /**
     * Builds the paged style layout. Page dots show only when there are more styles than fit on
     * one page, and a second page is built only in that case.
     */
    private void initPadRecycleView() {
        mStylePagerList = new ArrayList<>();
        if (mEffectStyleList.size() <= maxItem) {
            mPagePoints.setVisibility(View.INVISIBLE);
            GbaLog.debug(TAG, "mPagePoints is gone");
        } else {
            mPagePoints.setVisibility(View.VISIBLE);
            GbaLog.debug(TAG, "mPagePoints is visible");
        }
        int itemSize = (int) getResources().getDimension(R.dimen.incoming_call_style_item_width);
        // The panel is 2/3 of the real screen width when wider than tall, and 3/5 otherwise, using
        // integer division.
        if (VivoUtils.isWidthGreaterThanHeight()) {
            screenWidth = (VivoUtils.getRealScreenWidth(mContext) / 3) * 2;
        } else {
            screenWidth = (VivoUtils.getRealScreenWidth(mContext) / 5) * 3;
        }
        // Shares the leftover width evenly around the items. For example, a 1080 px panel, 200 px
        // items, four per page and 40 px padding give (1080 - 800 - 80) / 8 = 25 px.
        int space = (screenWidth - itemSize * maxItem - (int) getResources().getDimension(R.dimen.incoming_call_style_padding_horizontal) * 2) / (2 * maxItem);
        GbaLog.debug(TAG, "pw, dimension = " + screenWidth + "itemSize = " + itemSize + "space=" + space);
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.item_effect_style_page, mViewPager, false);
        spacesItemDecorationLightEffect = new SpacingItemDecoration(space, space);
        initRecycleView(recyclerView, 0, maxItem);
        mStylePagerList.add(recyclerView);
        if (mEffectStyleList.size() > maxItem) {
            RecyclerView recyclerView1 = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.item_effect_style_page, mViewPager, false);
            initRecycleView(recyclerView1, 1, maxItem);
            mStylePagerList.add(recyclerView1);
        }
    }

    /**
     * Finds the bean for mColorId among the presets first, then the single recents by id, then the
     * two-color recents. A combined position above 4 maps to the two-color list at position - 5;
     * for example, position 7 reads index 2.
     */
    private void initPreview() {
        GbaLog.debug(TAG, "initPreview, mColorId = " + mColorId);
        mLevPreview = (LightEffectView) findViewById(R.id.lev_preview);
        mLightEffectBean.setStyleId(mStyleId);
        ColorStyleBean colorBean;
        if (LightEffectStyleUtils.indexOfColorStyle(mColorStyleList, mColorId) == -1) {
            int index = -1;
            for (int i = 0; i < mRecentlyUsedColorList.size(); i++) {
                if (mColorId == mRecentlyUsedColorList.get(i).getId()) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                int position = LightEffectStyleUtils.indexOfColorWithRecent(mColorStyleList, mRecentlyUsedColorList, mRecentlyUsedMultiColorList, mColorId);
                colorBean = mRecentlyUsedMultiColorList.get(position - 5);
                GbaLog.debug(TAG, "initPreview, from custommulti, position = " + position + ", bean = " + colorBean);
            } else {
                colorBean = mRecentlyUsedColorList.get(index);
                GbaLog.debug(TAG, "initPreview, from custom, position = " + index + ", bean = " + colorBean);
            }
        } else {
            int position = LightEffectStyleUtils.indexOfColorStyle(mColorStyleList, mColorId);
            colorBean = mColorStyleList.get(LightEffectStyleUtils.indexOfColorStyle(mColorStyleList, mColorId));
            GbaLog.debug(TAG, "initPreview, from normal, position = " + position + ", bean = " + colorBean);
        }
        // Alpha is scaled from percent to 0 to 1 here, as in startAnim and updateAnim.
        mLightEffectBean.setColors(colorBean.getColors());
        mLightEffectBean.setAlpha(mAlphaValue / 100f);
        mLightEffectBean.setPaintWidth(mWidthValue);
        mLightEffectBean.setDuration(mDurationValue);
        mLightEffectBean.setPositions(LightEffectStyleUtils.getPositions(mEffectStyleList, mStyleId));
        mLightEffectBean.setCycleTime(LightEffectStyleUtils.getCycleTime(mEffectStyleList, mStyleId));
        // The large display previews with clipping.
        if (VivoUtils.isDeviceFold() && !foldScreen) {
            mLevPreview.initDataWithClip(mLightEffectBean, true);
        } else {
            mLevPreview.initData(mLightEffectBean);
        }
    }

    /**
     * Each call replaces mEffectStyleRecyclerView and its layout manager (0 = horizontal), so both
     * end up referring to the last list built. The scroll to the selected style and the tab state
     * update are posted so they run after the list is attached.
     */
    private void initRecycleView(RecyclerView recyclerView, int index, int maxShowNum) {
        mEffectStyleRecyclerView = recyclerView;
        mEffectStyleLayoutManager = new LinearLayoutManager(0, false);
        recyclerView.setLayoutManager(mEffectStyleLayoutManager);
        mEffectSelectedPosition = LightEffectStyleUtils.indexOfEffectStyle(mEffectStyleList, mStyleId);
        recyclerView.post(() -> {
            recyclerView.scrollToPosition(mEffectSelectedPosition);
            initTabPositionSelected();
        });
        // On the first page the clicked adapter position is itself the index in mEffectStyleList.
        if (index == 0) {
            mEffectStyleAdapter = new EffectStyleAdapter(mContext, mEffectStyleList, mEffectStyleView -> {
                int position = recyclerView.getChildAdapterPosition(mEffectStyleView);
                if (position < 0) {
                    GbaLog.error(TAG, "RecyclerView get error position " + position);
                    return;
                }
                // Any style click resets the dialog's working colors, because the new style may
                // switch between single and two-color types.
                mPreviewTempColors = AnimationConstants.COLORS.clone();
                mSelectedColors = AnimationConstants.COLORS.clone();
                GbaLog.error(TAG, "点击条目 position " + position);
                mTempPosition = maxItem * index + position;
                // Style index 3 disables the color tab (index 1), and style index 4 disables the
                // width tab (index 3), both dimmed to 0.3 alpha. Every other style re-enables
                // both. These are child views of the tab list, so both tabs must be laid out.
                if (position == 3) {
                    mTabRecyclerView.getChildAt(1).setEnabled(false);
                    mTabRecyclerView.getChildAt(1).setAlpha(0.3f);
                    if (!mTabRecyclerView.getChildAt(3).isEnabled()) {
                        mTabRecyclerView.getChildAt(3).setEnabled(true);
                        mTabRecyclerView.getChildAt(3).setAlpha(1.0f);
                    }  
                } else if (position == 4) {
                    mTabRecyclerView.getChildAt(3).setEnabled(false);
                    mTabRecyclerView.getChildAt(3).setAlpha(0.3f);
                    if (!mTabRecyclerView.getChildAt(1).isEnabled()) {
                        mTabRecyclerView.getChildAt(1).setEnabled(true);
                        mTabRecyclerView.getChildAt(1).setAlpha(1.0f);
                    }  
                } else {
                    if (!mTabRecyclerView.getChildAt(1).isEnabled()) {
                        mTabRecyclerView.getChildAt(1).setEnabled(true);
                        mTabRecyclerView.getChildAt(1).setAlpha(1.0f);
                    }
                    if (!mTabRecyclerView.getChildAt(3).isEnabled()) {
                        mTabRecyclerView.getChildAt(3).setEnabled(true);
                        mTabRecyclerView.getChildAt(3).setAlpha(1.0f);
                    }
                }
                // Highlights the pick as pending; the selected mark moves only when the user
                // applies.
                setEffectTempSelectedPosition(index, position);
                // mStyleId must change before updateColorView, because it calls isSingleColorMode,
                // which reads mStyleId.
                mStyleId = mEffectStyleList.get(position).getId();
                updateColorView(mEffectStyleList.get(position).getType(), mColorPositionList.get(mStyleId));
                // The button is enabled only if style or color differ from the stored values;
                // alpha and width are not compared here.
                if (mSettingsMode == 1) {
                    if (mColorId == SettingsUtils.getNotificationColor(mContext) && mStyleId == SettingsUtils.getNotificationStyle(mContext)) {
                        forbidApplyButton();
                    } else {
                        allowApplyButton();
                    }
                } else if (mSettingsMode == 0) {
                    if (mColorId == SettingsUtils.getIncomingCallColor(mContext) && mStyleId == SettingsUtils.getIncomingCallStyle(mContext)) {
                        forbidApplyButton();
                    } else {
                        allowApplyButton();
                    }
                }
                LogHelper.appendAndLog(new StringBuilder().append("onItemClick position = ").append(position).append(" , style = ")
                        .append(mStyleId).append(", mColoorId = "), mColorId, TAG);
                // The preview stops and restarts so the new style plays from its start.
                stopAnim(false);
                startAnim(0);
            }, mEffectSelectedPosition);
            mEffectStyleRecyclerView.setAdapter(mEffectStyleAdapter);
        } else {
            // On the second page a click maps to index 4 + position; for example, position 1
            // becomes style index 5. The tab rule and the style lookup use that combined index.
            // Unlike the first page, it does not reset the dialog colors.
            mEffectStyleAdapter1 = new EffectStyleAdapter(mContext, mEffectStyleList, mEffectStyleView1 -> {
                int position = recyclerView.getChildAdapterPosition(mEffectStyleView1);
                if (position < 0) {
                    GbaLog.error(TAG, "RecyclerView get error position " + position);
                    return;
                }
                GbaLog.error(TAG, "点击条目 position " + position);
                mTempPosition = maxItem * index + position;
                if (mTempPosition == 3) {
                    mTabRecyclerView.getChildAt(1).setEnabled(false);
                    mTabRecyclerView.getChildAt(1).setAlpha(0.3f);
                    if (!mTabRecyclerView.getChildAt(3).isEnabled()) {
                        mTabRecyclerView.getChildAt(3).setEnabled(true);
                        mTabRecyclerView.getChildAt(3).setAlpha(1.0f);
                    }
                } else if (mTempPosition == 4) {
                    mTabRecyclerView.getChildAt(3).setEnabled(false);
                    mTabRecyclerView.getChildAt(3).setAlpha(0.3f);
                    if (!mTabRecyclerView.getChildAt(1).isEnabled()) {
                        mTabRecyclerView.getChildAt(1).setEnabled(true);
                        mTabRecyclerView.getChildAt(1).setAlpha(1.0f);
                    }
                } else {
                    if (!mTabRecyclerView.getChildAt(1).isEnabled()) {
                        mTabRecyclerView.getChildAt(1).setEnabled(true);
                        mTabRecyclerView.getChildAt(1).setAlpha(1.0f);
                    }
                    if (!mTabRecyclerView.getChildAt(3).isEnabled()) {
                        mTabRecyclerView.getChildAt(3).setEnabled(true);
                        mTabRecyclerView.getChildAt(3).setAlpha(1.0f);
                    }
                }
                setEffectTempSelectedPosition(index, mTempPosition);
                mStyleId = mEffectStyleList.get(mTempPosition).getId();
                updateColorView(mEffectStyleList.get(mTempPosition).getType(), mColorPositionList.get(mStyleId));
                if (mSettingsMode == 1) {
                    if (mColorId == SettingsUtils.getNotificationColor(mContext) && mStyleId == SettingsUtils.getNotificationStyle(mContext)) {
                        forbidApplyButton();
                    } else {
                        allowApplyButton();
                    }
                } else if (mSettingsMode == 0) {
                    if (mColorId == SettingsUtils.getIncomingCallColor(mContext) && mStyleId == SettingsUtils.getIncomingCallStyle(mContext)) {
                        forbidApplyButton();
                    } else {
                        allowApplyButton();
                    }
                }
                LogHelper.appendAndLog(new StringBuilder().append("onItemClick position = ").append(position).append(" , style = ")
                        .append(mStyleId).append(", mColoorId = "), mColorId, TAG);
                stopAnim(false);
                startAnim(0);
            }, mEffectSelectedPosition);
            mEffectStyleRecyclerView.setAdapter(mEffectStyleAdapter1);
        }
    }

    private void initSettingsPanel() {
        // On the large display only the bottom sheet gets a night background; on phones and tall
        // screens, OS 13 picks the panel background from the color mode and the system primary
        // color.
        if (VivoUtils.isDeviceFold() && !foldScreen) {
            RelativeLayout mBottomSheet = findViewById(R.id.bottom_sheet);
            if (isNight) {
                mBottomSheet.setBackgroundColor(getResources().getColor(R.color.vivo_night_mode_bottom_sheet_background));
            }
        }
        if (!VivoUtils.isDeviceFold() || foldScreen) {
            mLlSettingsPanel = findViewById(R.id.ll_settings_panel);
            if (VivoUtils.isFuntouchOs13()) {
                if (VivoUtils.getColorMode() == 0) {
                    mLlSettingsPanel.setBackgroundResource(R.drawable.vivo_os_toolbar_layout_bg_night);
                } else if (!VivoUtils.isLightColor(VivoUtils.getSystemPrimaryColor2())) {
                    mLlSettingsPanel.setBackgroundResource(R.drawable.vivo_os_toolbar_layout_bg_light);
                }
            }
        }

        // Panels are created in tab order (style, color, alpha, width, then duration in
        // notification mode), so each tab position equals its index in mViewList.
        initTabList();
        mViewContainer = findViewById(R.id.view_container);
        mViewContainer.removeAllViews();
        initEffectView();
        initColorView();
        initAlphaView();
        initWidthView();
        if (mSettingsMode != 0) {
            initDurationView();
        }
        initApplyBtn();
        // The style panel is shown first, matching the tab adapter's initial selected position 0.
        mViewContainer.addView(mEffectView);
        if (VivoUtils.isDeviceFold() && !foldScreen) {
            // On the large display the collected labels are capped at font level 5.
            GbaLog.debug(TAG, "LightEffectSettingsPanel字体限制档位5档: " + VivoUtils.limitFontSize(mContext, listTextView, 5));
        }
    }

    private void initTabList() {
        mTabRecyclerView = (RecyclerView) findViewById(R.id.tab_recyclerview);
        // Incoming-call mode uses fixed spacing, except on the large display with Android 13 or
        // later at those two width values, where it becomes 16 dp.
        if (mSettingsMode == 0) {
            int spaceWidth = (int) getResources().getDimension(R.dimen.incoming_call_style_horizontal_space);
            int configurationScreenWidthDp = getResources().getConfiguration().screenWidthDp;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && VivoUtils.isDeviceFold() && !foldScreen
                    && (configurationScreenWidthDp == 364 || configurationScreenWidthDp == 377)) {
                spaceWidth = VivoUtils.pxFromDp(16);
            }
            SpacingItemDecoration spacesItemDecoration = new SpacingItemDecoration(spaceWidth,
                    (int) getResources().getDimension(R.dimen.incoming_call_style_horizontal_space_min));
            mTabRecyclerView.addItemDecoration(spacesItemDecoration);
        } else {
            if (VivoUtils.isDeviceFold() && !foldScreen) {
                screenWidth = VivoUtils.getScreenWidth();
                // Five tabs share half the screen width across eight gaps. For example, a 2000 px
                // screen, 120 px tabs and 30 px edges give (1000 - 600 - 60) / 8 = 42 px.
                int space = (screenWidth / 2 - (int) getResources().getDimension(R.dimen.light_effect_tab_item_size) * 5
                        - (int) getResources().getDimension(R.dimen.incoming_call_style_horizontal_space_min) * 2) / 8;
                SpacingItemDecoration spacesItemDecoration = new SpacingItemDecoration(space,
                        (int) getResources().getDimension(R.dimen.incoming_call_style_horizontal_space_min));
                mTabRecyclerView.addItemDecoration(spacesItemDecoration);
                LogHelper.appendAndLog(new StringBuilder().append("initTabList nex:space =").append(space).append(" screenWidth: "),
                        screenWidth, TAG);
            }
        }
        mTabLayoutManager = new NonScrollingLinearLayoutManager(this, mContext, 0, false);
        mTabRecyclerView.setLayoutManager(mTabLayoutManager);
        int selectedPosition = 0;
        // A tab click marks the tab and swaps the container to the panel at the same index; a
        // position beyond mViewList is ignored.
        mTabAdapter = new LightEffectTabAdapter(mContext, mTabList, view -> {
            int position = mTabRecyclerView.getChildAdapterPosition(view);
            if (position < 0) {
                GbaLog.error(TAG, "RecyclerView get error position " + position);
                return;
            }
            mTabAdapter.setSelectedPosition(position);
            if (mViewList != null && mViewList.size() > position) {
                if (mViewContainer != null) {
                    mViewContainer.removeAllViews();
                    mViewContainer.addView(mViewList.get(position));
                }
            }
        }, selectedPosition);
        mTabRecyclerView.setAdapter(mTabAdapter);
    }

    /**
     * Posts LightEffectTabRunnable with 0 to the tab list so it runs after the tabs are laid out;
     * any exception while posting is only logged.
     */
    final void initTabPositionSelected() {

        try {
            // 空指针防护
            if (mTabRecyclerView != null) {
                mTabRecyclerView.post(new LightEffectTabRunnable(this, 0));
            }

        } catch (Exception e) {
            GbaLog.error(TAG, "initTabPositionSelected isEnabled() e ");
        }

    }

    /**
     * The action bar comes first, then the panels, which create the adapters and mApply, and the
     * preview last, once the color lists are final.
     */
    private void initView() {
        initActionBar();
        initSettingsPanel();
        initPreview();
    }

    /**
     * Builds the width panel (tab index 3). At font level 7 the description gets 24 dp side
     * padding, and the seek bar starts at mWidthValue.
     */
    @SuppressLint("InflateParams")
    private void initWidthView() {
        mWidthView = LayoutInflater.from(mContext).inflate(R.layout.view_light_effect_width, null);
        mSbWidth = mWidthView.findViewById(R.id.width_seekbar);
        mTvWidthDescription = mWidthView.findViewById(R.id.tv_description);
        listTextView.add(mTvWidthDescription);
        mTvWidthDescription.setSelected(true);
        mTvWidthDescription.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        if (VivoUtils.getFontSizeLevel(mContext) == 7) {
            mTvWidthDescription.setPadding(VivoUtils.pxFromDp(24), mTvWidthDescription.getPaddingTop(), VivoUtils.pxFromDp(24), mTvWidthDescription.getPaddingBottom());
        }
        TextView textAtLeft = mWidthView.findViewById(R.id.text_at_left_width);
        TextView textAtRight = mWidthView.findViewById(R.id.text_at_right_width);
        listTextView.add(textAtLeft);
        listTextView.add(textAtRight);
        if (isNight) {
            textAtLeft.setTextColor(Color.WHITE);
            textAtRight.setTextColor(Color.WHITE);
        } else if (VivoUtils.isFuntouchOs13()) {
            if (VivoUtils.getColorMode() != 0) {
                if (!VivoUtils.isLightColor(VivoUtils.getSystemPrimaryColor2())|| VivoUtils.isDeviceFold() && !foldScreen) {
                    textAtLeft.setTextColor(Color.BLACK);
                    textAtRight.setTextColor(Color.BLACK);
                } else {
                    textAtLeft.setTextColor(getResources().getColor(R.color.vivo_os_appbar_blackTextColor));
                    textAtRight.setTextColor(getResources().getColor(R.color.vivo_os_appbar_blackTextColor));
                }
            } else {
                textAtLeft.setTextColor(getResources().getColor(R.color.vivo_os_appbar_blackTextColor));
                textAtRight.setTextColor(getResources().getColor(R.color.vivo_os_appbar_blackTextColor));
            }
        }
        if (FtBuild.getRomVersion() >= 11.0f) {
            ReflectHelper.enableVigourStyle(mSbWidth);
        }
        mSbWidth.setProgress(mWidthValue);
        mSbWidth.setOnSeekBarChangeListener(new LightEffectWidthSeekListener(this));
        mViewList.add(mWidthView);
    }

    @SuppressLint("ObsoleteSdkInt")
    private void initWindow() {
        // On the large display with Android 13 or later at night, the status and navigation bars
        // are made transparent over a stable layout.
        SettingsUtils.isFeatureDebug(GlobalAnimationApplication.getAppContext());
        if (VivoUtils.isDeviceFold() && !foldScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (isNight) {
                    Window window = getWindow();
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.setNavigationBarColor(Color.TRANSPARENT);
                }
            }
        }

        // At font level 6 or above on phones and tall screens, the panel container is fixed at 122
        // dp and the settings panel at 326 dp to fit larger text.
        if (VivoUtils.getFontSizeLevel(mContext) >= 6) {
            if (!VivoUtils.isDeviceFold() || foldScreen) {
                mLlSettingsPanel1 = findViewById(R.id.view_container);
                ViewGroup.LayoutParams layoutParams = mLlSettingsPanel1.getLayoutParams();
                layoutParams.height = VivoUtils.pxFromDp(122);
                mLlSettingsPanel1.setLayoutParams(layoutParams);

                mLlSettingsPanel2 = findViewById(R.id.ll_settings_panel);
                ViewGroup.LayoutParams layoutParams2 = mLlSettingsPanel2.getLayoutParams();
                layoutParams2.height = VivoUtils.pxFromDp(326);
                mLlSettingsPanel2.setLayoutParams(layoutParams2);
            }
        }
    }

    /**
     * Type 0 is single-color and type 1 is two-color, so this decides which recent list positions
     * above 4 refer to.
     */
    private boolean isSingleColorMode() {
        int type = mEffectStyleList.get(LightEffectStyleUtils.indexOfEffectStyle(mEffectStyleList, mStyleId)).getType();
        return type == 0;
    }

    /**
     * Grid positions 0 to 4 select a preset. Higher positions select from the recent list matching
     * the style's type at position - 5, and that grid position is remembered for the style.
     */
    private void onColorItemClick(View view) {
        int position = mColorStyleRecyclerView.getChildAdapterPosition(view);
        if (position < 0) {
            GbaLog.error(TAG, "RecyclerView get error position " + position);
            return;
        }
        setColorSelectedPosition(position);
        if (position <= VERTICAL_MAX) {
            mColorId = mColorStyleList.get(position).getId();
            mColorPositionList.put(mStyleId, LightEffectStyleUtils.indexOfColorStyle(mColorStyleList, mColorId));
        } else {
            int type = mEffectStyleList.get(LightEffectStyleUtils.indexOfEffectStyle(mEffectStyleList, mStyleId)).getType();
            if (type == 0) {
                mColorId = mRecentlyUsedColorList.get(position - VERTICAL_MAX - 1).getId();
                mColorPositionList.put(mStyleId, position);
            } else if (type == 1) {
                mColorId = mRecentlyUsedMultiColorList.get(position - VERTICAL_MAX - 1).getId();
                mColorPositionList.put(mStyleId, position);
            }
        }
        LogHelper.appendAndLog(new StringBuilder().append("onItemClick position = ").append(position).append(" , color = "),
                mColorId, TAG);
        // The apply button reflects whether style and color now differ from the stored settings
        // for this mode.
        if (mSettingsMode == 1) {
            if (mColorId == SettingsUtils.getNotificationColor(mContext) && mStyleId == SettingsUtils.getNotificationStyle(mContext)) {
                forbidApplyButton();
            } else {
                allowApplyButton();
            }
        } else if (mSettingsMode == 0) {
            if (mColorId == SettingsUtils.getIncomingCallColor(mContext) && mStyleId == SettingsUtils.getIncomingCallStyle(mContext)) {
                forbidApplyButton();
            } else {
                allowApplyButton();
            }
        }
        // A running preview is updated in place so it keeps going; otherwise it starts.
        if (mLevPreview != null && mLevPreview.isAnimating()) {
            updateAnim(0);
        } else {
            startAnim(0);
        }
    }

    /**
     * Single-color styles open the picker with the preview working colors, and two-color styles
     * with the last chosen pair. The flag set afterwards makes onSaveInstanceState keep the
     * preview state.
     */
    private void onCustomColorClick(View v) {
        int type = mEffectStyleList.get(LightEffectStyleUtils.indexOfEffectStyle(mEffectStyleList, mStyleId)).getType();
        if (type == 0) {
            mColorPickerDialog = ColorPickerDialog.newInstance(mSelectedColor, mPreviewTempColors, type);
        } else {
            mColorPickerDialog = ColorPickerDialog.newInstance(mSelectedColor, mSelectedColors, type);
        }
        mColorPickerDialog.setCallback(mColorSelectedListener);
        mColorPickerDialog.setDetachListener(this);
        mColorPickerDialog.show(getSupportFragmentManager(), "colorPickDialog");
        DataAnalyticsUtils.reportParams("10006", "click", "1");

        colorPickDialogIsShow = true;
    }

    /**
     * Stores the dialog's brightness slider state so a recreated dialog can resume it;
     * onDialogDetach resets it to -1.
     */
    final void onBrightSeekBarChanged(int progress,int color,boolean secondTouchValid) {
        mBrightSeekBarProgress = progress;
        mBrightSeekBarColor = color;
        mSecondTouchValid = secondTouchValid;
        GbaLog.info(TAG, "onBrightSeekBarChanged progress=" + progress + "seekBarColor=" + color + "secondTouchValid=" + secondTouchValid);
    }

    /**
     * On non-fold devices, cancelling redraws the preview with the committed colors, discarding
     * the dialog preview.
     */
    final void onColorCancel() {
        if (!VivoUtils.isDeviceFold()) {
            if (mLevPreview != null && mLevPreview.isAnimating()) {
                updateAnim(0);
            } else {
                startAnim(0);
            }
        }
    }

    /**
     * Puts the chosen color first in the recent list and reuses the id of the dropped oldest
     * entry, so the five ids rotate. For example, with ids [114..118] and color X chosen, 118 is
     * removed and the list becomes [118:X,114,115,116,117]. With fewer than five entries, mColorId
     * keeps its previous value.
     */
    final void onColorSelected(int color) {
        GbaLog.debug(TAG, "onColorSelected, color = " + Integer.toHexString(color));
        mSelectedColor = color;
        mSelectedColors = AnimationConstants.COLORS.clone();
        mPreviewTempColors = AnimationConstants.COLORS.clone();
        allowApplyButton();

        if (mRecentlyUsedColorList.size() >= 5) {
            mColorId = mRecentlyUsedColorList.get(mRecentlyUsedColorList.size() - 1).getId();
            mRecentlyUsedColorList.removeLast();
        } else {
            GbaLog.error(TAG, "selected color wrong id.SG");
        }

        setColorSelectedPosition(VERTICAL_MAX + 1);
        // Single colors occupy slot 1 of the four-slot array, the slot later read back into
        // mRecentCustomColor.
        int colors[] = new int[]{0, color, 0, 0};
        mRecentlyUsedColorList.addFirst(new ColorStyleBean(mColorId, -1, 0, colors));
        mColorStyleAdapter.notifyDataSetChanged();
        mColorId = mRecentlyUsedColorList.get(0).getId();
        LogHelper.appendAndLog(new StringBuilder("onColorSelected mColorId="), mColorId, TAG);

        // Position 5 (VERTICAL_MAX + 1) is the newest recent entry, and the current style now
        // points at it.
        mColorPositionList.put(mStyleId, VERTICAL_MAX + 1);
        // Rebuilds the persisted array from the list; an entry without colors is stored as -1.
        for (int i = 0; i < mRecentlyUsedColorList.size(); i++) {
            if (mRecentlyUsedColorList.get(i).getColors() == null) {
                mRecentCustomColor[i] = -1;
            } else {
                mRecentCustomColor[i] = mRecentlyUsedColorList.get(i).getColors()[1];
            }
        }

        // Six '|' fields, the format assembleSingleColor reads on the next launch.
        StringBuilder sb = new StringBuilder();
        sb.append(mSettingsMode).append("|").append(mRecentCustomColor[0]);
        sb.append("|").append(mRecentCustomColor[1]).append("|").append(mRecentCustomColor[2]);
        sb.append("|").append(mRecentCustomColor[3]).append("|").append(mRecentCustomColor[4]);
        if (mSettingsMode == 0) {
            SettingsUtils.setCustomCallSingleColor(mContext, sb.toString());
        } else {
            SettingsUtils.setCustomNotificationSingleColor(mContext, sb.toString());
        }
        // The new entry's id is stored so the next launch's initOrderByIndex starts the rotation
        // from it.
        if (mSettingsMode == 0) {
            Settings.System.putInt(mContext.getContentResolver(), "global_animation_le_custom_call_single_color_index", mColorId);
        } else {
            Settings.System.putInt(mContext.getContentResolver(), "global_animation_le_custom_nti_single_color_index", mColorId);
        }
        mSelectedColors = AnimationConstants.COLORS.clone();
        mPreviewTempColors = AnimationConstants.COLORS.clone();

    }

    /**
     * Needs at least two entries. The two colors go to preview slots 1 and 2 and are mirrored in
     * temp slots 0 and 1 for restore.
     */
    final void onMultiColorPreview(int[] selectedColors) {
        if (selectedColors == null) {
            return;
        }
        mPreviewColors[1] = selectedColors[0];
        mPreviewColors[2] = selectedColors[1];
        mPreviewTempColors[0] = selectedColors[0];
        mPreviewTempColors[1] = selectedColors[1];
        if (mLevPreview != null && mLevPreview.isAnimating()) {
            updateAnim(0, mPreviewColors);
        } else {
            startAnim(0, mPreviewColors);
        }
    }

    /**
     * Same rotation as onColorSelected, using the two-color list: the oldest entry's id is reused
     * for the new first entry, which holds the pair in slots 1 and 2.
     */
    final void onMultiColorSelected(int[] selectedColors) {
        if (selectedColors == null) {
            return;
        }
        allowApplyButton();
        GbaLog.debug(TAG,"onMultiColorSelected, colors = " + Arrays.toString(selectedColors));
        mSelectedColors = selectedColors.clone();

        if (mRecentlyUsedMultiColorList.size() >= 5) {
            mColorId = mRecentlyUsedMultiColorList.get(mRecentlyUsedMultiColorList.size() - 1).getId();
            mRecentlyUsedMultiColorList.removeLast();
        } else {
            GbaLog.error(TAG, "selected color wrong id.MU");
        }

        setColorSelectedPosition(VERTICAL_MAX + 1);
        int colors[] = new int[]{0, selectedColors[0], selectedColors[1], 0};
        mRecentlyUsedMultiColorList.addFirst(new ColorStyleBean(mColorId, -1, 0, colors));
        mColorStyleAdapter.notifyDataSetChanged();
        mColorId = mRecentlyUsedMultiColorList.get(0).getId();
        LogHelper.appendAndLog(new StringBuilder("onMultiColorSelected mColorId="), mColorId, TAG);

        mColorPositionList.put(mStyleId, VERTICAL_MAX + 1);
        // Each recent pair is read from slots 1 and 2 of its color array.
        for (int i = 0; i < mRecentlyUsedMultiColorList.size(); i++) {
            int[] tempColors = mRecentlyUsedMultiColorList.get(i).getColors();
            mRecentCustomMultiColors[i] = new int[]{tempColors[1], tempColors[2]};
        }

        // Eleven '|' fields, the format assembleMultiColor reads on the next launch.
        StringBuilder sb = new StringBuilder();
        sb.append(mSettingsMode).append("|");
        sb.append(mRecentCustomMultiColors[0][0]).append("|");
        sb.append(mRecentCustomMultiColors[0][1]).append("|");
        sb.append(mRecentCustomMultiColors[1][0]).append("|");
        sb.append(mRecentCustomMultiColors[1][1]).append("|");
        sb.append(mRecentCustomMultiColors[2][0]).append("|");
        sb.append(mRecentCustomMultiColors[2][1]).append("|");
        sb.append(mRecentCustomMultiColors[3][0]).append("|");
        sb.append(mRecentCustomMultiColors[3][1]).append("|");
        sb.append(mRecentCustomMultiColors[4][0]).append("|");
        sb.append(mRecentCustomMultiColors[4][1]);
        if (mSettingsMode == 0) {
            SettingsUtils.setCustomCallMultiColor(mContext, sb.toString());
        } else {
            SettingsUtils.setCustomNotificationMultiColor(mContext, sb.toString());
        }
        if (mSettingsMode == 0) {
            Settings.System.putInt(mContext.getContentResolver(), "global_animation_le_custom_call_multi_color_index", mColorId);
        } else {
            Settings.System.putInt(mContext.getContentResolver(), "global_animation_le_custom_nti_multi_color_index", mColorId);
        }
    }

    /**
     * A single color goes in preview slot 1 with slot 2 cleared, and in temp slots {0, color} so
     * restore can tell it from the defaults.
     */
    final void onSingColorPreview(int selectedColor) {
        mPreviewColors[1] = selectedColor;
        mPreviewColors[2] = 0;
        mPreviewTempColors[0] = 0;
        mPreviewTempColors[1] = selectedColor;
        if (mLevPreview != null && mLevPreview.isAnimating()) {
            updateAnim(0, mPreviewColors);
        } else {
            startAnim(0, mPreviewColors);
        }
    }

    /**
     * Enlarges the custom color button's touch area by 20 dp. ColorViewTouchDelegateRunnable is
     * posted to the parent so it runs after the parent has been built.
     */
    private void setColorCustomTouchDelegate() {
        View parent = (View) mColorCustomView.getParent();
        final int EXTENDED_SPACE = VivoUtils.pxFromDp(20);
        parent.post( new ColorViewTouchDelegateRunnable(this, EXTENDED_SPACE, parent));
    }

    private void setColorSelectedPosition(int position) {
        if (mColorStyleAdapter != null) {
            mColorStyleAdapter.setSelectedPosition(position);
        }
    }

    private void setColorType(int type) {
        if (mColorStyleAdapter != null) {
            mColorStyleAdapter.setType(type);
        }
    }

    /**
     * Highlights a pending style pick on the first-page adapter, separate from its selected
     * (applied) position.
     */
    final void setEffectTempSelectedPosition(int index, int position) {
        if (mEffectStyleAdapter != null) {
            mEffectStyleAdapter.setHighlightPosition(position);
        }
    }

    /**
     * With the dots visible, page 0 shows the first indicator and page 1 the second; RTL swaps the
     * two drawables.
     */
    private void setImageBackground(int position) {
        if (mPagePoints.getVisibility() == View.VISIBLE) {
            if (position == 0) {
                if (VivoUtils.isRtlLayout()) {
                    mPagePoints.setBackgroundResource(R.drawable.page_2_indicator);
                } else {
                    mPagePoints.setBackgroundResource(R.drawable.page_1_indicator);
                }
                GbaLog.debug(TAG, "page_1_indicator");
            } else {
                if (VivoUtils.isRtlLayout()) {
                    mPagePoints.setBackgroundResource(R.drawable.page_1_indicator);
                } else {
                    mPagePoints.setBackgroundResource(R.drawable.page_2_indicator);
                }
                GbaLog.debug(TAG, "page_2_indicator");
            }
        }
    }

    /**
     * Marks the selected style on one page's adapter and clears the other page with -1, so only
     * one page shows a selection.
     */
    private void setSelectedPosition(int index, int position) {
        if (index == 0) {
            if (mEffectStyleAdapter != null) {
                mEffectStyleAdapter.setSelectedPosition(position);
            }
            if (mEffectStyleAdapter1 != null) {
                mEffectStyleAdapter1.setSelectedPosition(-1);
            }
        } else if (index == 1) {
            if (mEffectStyleAdapter1 != null) {
                mEffectStyleAdapter1.setSelectedPosition(position);
            }
            if (mEffectStyleAdapter != null) {
                mEffectStyleAdapter.setSelectedPosition(-1);
            }
        }
    }

    /**
     * Same as setSelectedPosition, but for the pending highlight rather than the selected mark.
     */
    private void setTempSelectedPosition(int index, int position) {
        if (index == 0) {
            if (mEffectStyleAdapter != null) {
                mEffectStyleAdapter.setHighlightPosition(position);
            }
            if (mEffectStyleAdapter1 != null) {
                mEffectStyleAdapter1.setHighlightPosition(-1);
            }
        } else if (index == 1) {
            if (mEffectStyleAdapter1 != null) {
                mEffectStyleAdapter1.setHighlightPosition(position);
            }
            if (mEffectStyleAdapter != null) {
                mEffectStyleAdapter.setHighlightPosition(-1);
            }
        }
    }

    /**
     * Fills the shared bean from the current fields and colors, with cycleCount as the repeat
     * mode, and starts the preview. Unlike updateAnim, it also sets the mode.
     */
    final void startAnim(int cycleCount) {
        if (mLevPreview != null && mLightEffectBean != null) {
            mLightEffectBean.setStyleId(mStyleId);
            mLightEffectBean.setColors(getCurrentColors());
            mLightEffectBean.setAlpha(mAlphaValue / 100f);
            mLightEffectBean.setPaintWidth(mWidthValue);
            mLightEffectBean.setDuration(mDurationValue);
            mLightEffectBean.setPositions(LightEffectStyleUtils.getPositions(mEffectStyleList, mStyleId));
            mLightEffectBean.setCycleTime(LightEffectStyleUtils.getCycleTime(mEffectStyleList, mStyleId));
            mLightEffectBean.setRepeatMode(cycleCount);
            mLightEffectBean.setMode(mSettingsMode);
            mLevPreview.startAnim(mLightEffectBean);
        }
    }

    final void stopAnim(boolean stopImmediately) {
        if (mLevPreview != null) {
            mLevPreview.stopAnim(stopImmediately);
        }
    }

    /**
     * Refills the shared bean like startAnim but leaves the mode unchanged, and updates the
     * running preview instead of starting a new one.
     */
    final void updateAnim(int cycleCount) {
        if (mLevPreview != null) {
            mLightEffectBean.setStyleId(mStyleId);
            mLightEffectBean.setColors(getCurrentColors());
            mLightEffectBean.setAlpha(mAlphaValue / 100f);
            mLightEffectBean.setPaintWidth(mWidthValue);
            mLightEffectBean.setDuration(mDurationValue);
            mLightEffectBean.setPositions(LightEffectStyleUtils.getPositions(mEffectStyleList, mStyleId));
            mLightEffectBean.setCycleTime(LightEffectStyleUtils.getCycleTime(mEffectStyleList, mStyleId));
            mLightEffectBean.setRepeatMode(cycleCount);
            mLevPreview.updateAnim(mLightEffectBean);
        }
    }

    /**
     * Variant of updateAnim that takes explicit colors, used by the dialog previews so uncommitted
     * colors show without touching the color lists.
     */
    private void updateAnim(int cycleCount, int[] colors) {
        if (mLevPreview != null) {
            mLightEffectBean.setStyleId(mStyleId);
            mLightEffectBean.setColors(colors);
            mLightEffectBean.setAlpha(mAlphaValue / 100f);
            mLightEffectBean.setPaintWidth(mWidthValue);
            mLightEffectBean.setDuration(mDurationValue);
            mLightEffectBean.setPositions(LightEffectStyleUtils.getPositions(mEffectStyleList, mStyleId));
            mLightEffectBean.setCycleTime(LightEffectStyleUtils.getCycleTime(mEffectStyleList, mStyleId));
            mLightEffectBean.setRepeatMode(cycleCount);
            mLevPreview.updateAnim(mLightEffectBean);
        }
    }

    /**
     * Variant of startAnim that takes explicit colors, used by the dialog previews when no
     * animation is running.
     */
    private void startAnim(int cycleCount, int[] colors) {
        if (mLevPreview != null) {
            mLightEffectBean.setStyleId(mStyleId);
            mLightEffectBean.setColors(colors);
            mLightEffectBean.setAlpha(mAlphaValue / 100f);
            mLightEffectBean.setPaintWidth(mWidthValue);
            mLightEffectBean.setDuration(mDurationValue);
            mLightEffectBean.setPositions(LightEffectStyleUtils.getPositions(mEffectStyleList, mStyleId));
            mLightEffectBean.setCycleTime(LightEffectStyleUtils.getCycleTime(mEffectStyleList, mStyleId));
            mLightEffectBean.setRepeatMode(cycleCount);
            mLightEffectBean.setMode(mSettingsMode);
            mLevPreview.startAnim(mLightEffectBean);
        }
    }

    /**
     * Rebuilds the color lists for the new type, then derives mColorId from the given position.
     * mStyleId must already be the new style, because isSingleColorMode reads it. For example,
     * position 6 on a single-color style takes the id at recent index 1.
     */
    final void updateColorView(int type, int position) {
        GbaLog.info(TAG, "updateColorView type = " + type + " , position = " + position);
        LightEffectStyleUtils.fillColorStyles(mColorStyleList, type);
        LightEffectStyleUtils.fillRecentColorStyles(mRecentlyUsedColorList, mRecentCustomColor,
                type, mColorIdSingleColorList);
        LightEffectStyleUtils.fillRecentMultiColorStyles(mRecentlyUsedMultiColorList, mRecentCustomMultiColors,
                type, mColorIdMultiColorList);
        setColorType(type);
        setColorSelectedPosition(position);
        if (position > VERTICAL_MAX) {
            if (isSingleColorMode()) {
                mColorId = mRecentlyUsedColorList.get(position - VERTICAL_MAX - 1).getId();
            } else {
                mColorId = mRecentlyUsedMultiColorList.get(position - VERTICAL_MAX - 1).getId();
            }
        } else {
            mColorId = mColorStyleList.get(position).getId();
        }
    }

    /**
     * Static click handler that closes the given activity.
     */
    public static void onBackButtonClick(LightEffectStyleSettingsActivity activity, View view) {

        activity.finish();
    }

    public static void onTitleBackClick(LightEffectStyleSettingsActivity activity, View view) {

        activity.finish();
    }

    /**
     * Shared search index provider for this settings page.
     */
    public static final Indexable$SearchIndexProvider SEARCH_INDEX_PROVIDER =
            new LightEffectSearchIndexProvider();
}
