/*
 * Lets the user pick a USB animation style from ConfigManager's list, shown as one or two
 * RecyclerView pages of four styles inside a ViewPager2, with a UsbView playing the chosen style.
 * onCreate reads the stored style id, builds a primary adapter (type 0) and, when there are more
 * than four styles, a secondary one (type 1), opens the page holding the current style and applies
 * a saved position. tempSelectedId and tempPosition track the pending choice, while
 * selectedStyleId holds the stored one; the confirm button starts disabled unless a restored
 * position differs from the stored style. onStart and onStop start and recycle the preview,
 * onResume and onPause toggle preview mode, and onDestroy unregisters the taskbar observer and
 * requests a process kill.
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

import androidx.appcompat.widget.LogHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.app.VivoBaseActivity;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.UsbStyleBean;
import com.vivo.globalanimation.widget.UsbView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import animation.picker.RecyclerPagerAdapter;
import animation.picker.StyleAdapter;
import analytics.daily.DataAnalyticsManager;
import analytics.daily.DataAnalyticsUtils;
import decoration.SpacingItemDecoration;
import app.animation.ConfigManager;
import app.animation.GbaLog;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;

public class UsbStyleSettingsActivity extends VivoBaseActivity {
    /** View context */
    Context context;
    /** Number of styles per page */
    int pageSize;
    /**
     * Night mode at creation; onDestroy compares it with the current mode to choose the argument
     * for requestKillProcess.
     */
    private boolean initialNightMode;
    /**
     * True when onCreate received a saved bundle; selects the restore branch at the end of
     * onCreate.
     */
    private boolean hasSavedState;
    /**
     * Real screen width, halved on non-tall foldables; used only to compute item spacing.
     */
    private int screenWidth;
    RecyclerView primaryList;
    /**
     * All USB styles
     */
    List<UsbStyleBean> styleBeans = new ArrayList<>();
    /** Style id currently selected in the list */
    int tempSelectedId = 3000;
    /** Style id stored in the settings */
    int selectedStyleId = 3000;
    /**
     * Position read from the saved bundle, 0 if the key is missing, and -1 before that. The
     * onCreate local with the same name shadows it, so the restore code reads
     * this.selectedPosition.
     */
    int selectedPosition = -1;
    /**
     * Position of the pending choice as set while restoring.
     */
    int tempPosition = -1;
    private long resumeTime = 0L;
    /**
     * Pages handed to the pager: primaryList always, secondaryList only when there are more than
     * pageSize styles.
     */
    private List<RecyclerView> pageLists;
    private RecyclerView secondaryList;
    /**
     * Adapters for page 0 and page 1; secondaryAdapter stays null with a single page, which
     * setSelection, setTempSelection and onSaveInstanceState check for.
     */
    private StyleAdapter primaryAdapter;
    private StyleAdapter secondaryAdapter;
    /**
     * Registered only on non-tall foldables with API 33 or later; onDestroy unregisters it under
     * the same test.
     */
    private ContentObserver settingsObserver = new UsbStyleTaskbarObserver(this, new Handler());
    /**
     * Page indicator; it is set INVISIBLE when all styles fit on one page, which also stops
     * updateIndicatorBackground from changing it.
     */
    private ImageView styleImage;
    private SpacingItemDecoration spacingDecoration;

    /** View pager */
    private ViewPager2 pager;
    View confirmButton;
    private UsbView usbView;

    /**
     * Chooses the indicator drawable for the pager position: 0 gets the left image and any other
     * page the right. Nothing changes while the indicator is not visible.
     */
    static void updateIndicatorBackground(UsbStyleSettingsActivity usbStyleSettingsActivity, int position) {
        if (usbStyleSettingsActivity.styleImage.getVisibility() == View.VISIBLE) {
            if (position == 0) {
                usbStyleSettingsActivity.styleImage.setBackgroundResource(R.drawable.pig_style_indicator_left);
            } else {
                usbStyleSettingsActivity.styleImage.setBackgroundResource(R.drawable.pig_style_indicator_right);
            }
        }
    }

    /**
     * Enables the confirm button
     */
    static void enableConfirm(UsbStyleSettingsActivity activity) {
        // Checks the current state first, so repeated calls don't touch the view.
        if (!activity.confirmButton.isEnabled()) {
            activity.confirmButton.setEnabled(true);
        }
    }

    /**
     * Reports the stored selectedStyleId, not the pending tempSelectedId, under event 10004.
     */
    static void reportStyleId(UsbStyleSettingsActivity activity) {
        DataAnalyticsUtils.reportParams("10004", "usb_styleid", String.valueOf(activity.selectedStyleId));
    }

    /**
     * The position indexes the whole style list, not a single page.
     */
    static void previewStyleAt(UsbStyleSettingsActivity activity, int position) {
        List<UsbStyleBean> styleBeans = activity.styleBeans;
        if (styleBeans != null) {
            activity.usbView.startAnim(styleBeans.get(position).getId());
        }
    }

    /**
     * A pending id of -1 means nothing is chosen, so the preview is stopped and its resources
     * released.
     */
    static void stopPreviewIfUnselected(UsbStyleSettingsActivity activity) {
        if (activity.tempSelectedId == -1) {
            UsbView usbView = activity.usbView;
            GbaLog.info("UsbView", "stopAnim");
            usbView.recycle();
        }
    }

    /**
     * Disables the confirm button
     */
    final void disableConfirm() {
        if (confirmButton.isEnabled()) {
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Returns the position of the style with the given id, or 0 if it is not in the list
     */
    private int indexOfStyle(List<UsbStyleBean> styleBeans, int id) {
        // Linear scan; the 0 fallback means an unknown stored id shows and previews the first
        // style. Example: with ids 3000, 3001 and 3002, id 3002 gives 2 and id 9999 gives 0.
        for (int index = 0; index < styleBeans.size(); index++) {
            if (id == styleBeans.get(index).getId()) {
                return index;
            }
        }
        return 0;
    }

    /** Create activity */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with requestKillProcess in onDestroy; both are skipped on foldables.
        if (!VivoUtils.isDeviceFold()) {
            ((GlobalAnimationApplication) getApplication()).cancelKillProcess();
        }
        context = UsbStyleSettingsActivity.this;
        // Night mode state at start, compared again in onDestroy
        initialNightMode = VivoUtils.isNightModeUsed(UsbStyleSettingsActivity.this);
        // Same orientation rule as the notification settings screen, applied before
        // super.onCreate.
        if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (FtBuild.getRomVersion() >= 13) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated; its position is applied at the
        // end of this method.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("UsbSelectedPosition", 0);
            hasSavedState = true;
        }
        setContentView(R.layout.usb_style_settings);
        // Taskbar visibility matters only on non-tall foldables with API 33 or later, the same
        // case onStart handles separately.
        if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen() && Build.VERSION.SDK_INT >= 33) {
            // Listen to the taskbar setting
            getContentResolver().registerContentObserver(Settings.System.getUriFor(
                    "pref_task_bar_show_for_others"), false, settingsObserver);
        }
        this.setTitleCenterText(getString(R.string.usb_style_settings_title));
        this.showTitleLeftButton();
        this.setTitleLeftButtonEnable(true);
        this.setTitleLeftButtonIcon(2);
        // Get the current usb style ID
        selectedStyleId = SettingsUtils.getUsbStyle(context);
        // The pending choice starts equal to the stored one.
        tempSelectedId = selectedStyleId;
        // Get the control
        usbView = findViewById(R.id.usb_view);
        pager = findViewById(R.id.style_item_pager);
        styleImage = findViewById(R.id.style_pig_indicator);
        app.animation.ReflectHelper.setNightMode(styleImage, 0);
        View switchNightmode = findViewById(R.id.gba_preference_item_with_checkbox);
        try {
            if (switchNightmode != null) {
                VivoUtils.isNightModeUsed(context);
            } else {
                GbaLog.debug("UsbStyleSettingsActivity", "switchNightmode view ==null ");
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("UsbStyleSettingsActivity", "switchNightmode FAILED! Exception!", e);
        }
        styleBeans = ConfigManager.getUsbStyleList();
        // Styles per page
        pageSize = 4;
        // One RecyclerView per page
        pageLists = new ArrayList<>();
        // Position of the stored style in the full list, passed to both adapters as the initial
        // choice.
        int selectedPosition = indexOfStyle(styleBeans, tempSelectedId);
        GbaLog.debug("UsbStyleSettingsActivity", "initView styleList = " + styleBeans + " , tempSelectedId = "
                + tempSelectedId + " , selectedPosition = " + selectedPosition);
        // All styles fit on one page, so the page indicator is hidden.
        if (styleBeans.size() <= pageSize) {
            styleImage.setVisibility(View.INVISIBLE);
        }

        // Style item width
        int styleItemWidth = (int) getResources().getDimension(R.dimen.style_item_width);
        // Non-tall foldables lay out the list across half the real width.
        if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen()) {
            screenWidth = VivoUtils.getRealScreenWidth(context) / 2;
        } else {
            screenWidth = VivoUtils.getRealScreenWidth(context);
        }
        // Spacing between the items of a page
        int spacing = (screenWidth - pageSize * styleItemWidth - (int)
                getResources().getDimension(R.dimen.style_pager_padding)
                * 2) / ((pageSize - 1) * 2);
        // Spacing is the width left after four items and both pager paddings, split into (pageSize
        // - 1) * 2 = 6 shares. For example, 1080 - 4*200 - 2*40 = 200, and 200 / 6 = 33 px after
        // integer division.
        spacingDecoration = new SpacingItemDecoration(spacing, context);

        primaryList = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.usb_recycler_page, pager, false);
        // Both adapters get the full style list and pageSize; the type argument is 0 here and 1
        // for the second page.
        primaryAdapter = new StyleAdapter(context, styleBeans,
                new StyleItemClickListener(this, 1), selectedPosition,
                0, pageSize);
        primaryList.setAdapter(primaryAdapter);
        pageLists.add(primaryList);

        // A second page exists only when there are more styles than pageSize.
        if (styleBeans.size() > pageSize) {
            secondaryList = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.usb_recycler_page, pager, false);
            secondaryList.addOnScrollListener(new UsbStyleScrollListener(this));
            secondaryAdapter = new StyleAdapter(context, styleBeans, new UsbStyleClickListener(this),
                    selectedPosition, 1, pageSize);
            secondaryList.setAdapter(secondaryAdapter);
            pageLists.add(secondaryList);
        }

        // Index of the current style
        int index = indexOfStyle(styleBeans, tempSelectedId);
        // An id of -1 means no selection, so no preview is started.
        if (tempSelectedId != -1) {
            // Preview the current style
            usbView.startAnim(styleBeans.get(index).getId());
        }
        // Set the OK key
        confirmButton = this.findViewById(R.id.action_confirm);
        confirmButton.setOnClickListener(new ApplyOrCloseClickListener(this, null));

        RecyclerPagerAdapter pagerAdapter = new RecyclerPagerAdapter(context, pageLists, spacingDecoration);
        pager.setAdapter(pagerAdapter);
        pager.registerOnPageChangeCallback(new StylePageChangeCallback(this, 1));

        // Opens on the page holding the current style: with four per page, index 5 opens page 1
        // and index 2 opens page 0.
        if (index >= pageSize) {
            pager.setCurrentItem(1);
        } else {
            pager.setCurrentItem(0);
        }
        // Restore branch: the saved position replaces the pending choice and the adapters are
        // updated to match.
        if (hasSavedState) {
            if (styleBeans.size() <= pageSize) {
                // With one page the restored position is used as is; + 0 * pageSize is the first
                // page's start.
                tempPosition = this.selectedPosition + 0 * pageSize;
                tempSelectedId = styleBeans.get(this.selectedPosition).getId();
                LogHelper.appendAndLog(new StringBuilder("onItemClick position = ").append(this.selectedPosition)
                        .append(" , mTempPosition = ").append(tempPosition).append(" , tempSelectedId = "),
                        tempSelectedId, "UsbStyleSettingsActivity");
                setSelection(0, tempPosition);
            } else {
                // With two pages the restored position is an index into the whole list and is
                // selected on the page that holds it.
                tempPosition = this.selectedPosition;
                tempSelectedId = styleBeans.get(tempPosition).getId();
                LogHelper.appendAndLog(new StringBuilder("onItemClick position = ").append(this.selectedPosition)
                        .append(" , mTempPosition = ").append(tempPosition).append(" , tempSelectedId = "),
                        tempSelectedId, "UsbStyleSettingsActivity");
                // Example: restored position 5 with four per page is set through the type 1
                // adapter, and position 2 through the type 0 adapter.
                setSelection(tempPosition >= pageSize ? 1 : 0, tempPosition);
            }
            // The preview follows the restored choice, or is stopped if the choice has no id.
            if (tempSelectedId != -1) {
                int paramInt = tempPosition;
                if (styleBeans != null) {
                    usbView.startAnim(styleBeans.get(paramInt).getId());
                }
            } else if (tempSelectedId == -1) {
                GbaLog.info("UsbView", "stopAnim");
                usbView.recycle();
            }
            // Confirm is enabled only when the restored position differs from the stored style's
            // position; for example, stored at 2 and restored at 5 enables it.
            if (tempPosition != index) {
                enableConfirm(this);
            } else {
                disableConfirm();
            }
        } else {
            // A fresh start shows the stored style, so there is nothing to confirm.
            disableConfirm();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters under the same condition used for registering in onCreate.
        if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen() && Build.VERSION.SDK_INT >= 33) {
            // Stop listening to the taskbar setting
            getContentResolver().unregisterContentObserver(settingsObserver);
        }
        // Releases the preview before memory is trimmed.
        usbView.recycle();
        // Asks the window manager to release as much memory as it can.
        WindowManagerGlobal.getInstance().trimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        // On non-foldables the kill request passes true when night mode is unchanged since
        // onCreate, and false if it changed.
        if (!VivoUtils.isDeviceFold()) {
            boolean isNightMode = VivoUtils.isNightModeUsed(UsbStyleSettingsActivity.this);
            if (initialNightMode == isNightMode) {
                ((GlobalAnimationApplication) getApplication()).requestKillProcess(true);
            } else {
                ((GlobalAnimationApplication) getApplication()).requestKillProcess(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Preview mode is switched off while paused and back on in onResume.
        if (usbView != null) {
            usbView.setIsPreview(false);
        }
        // Same duration event as the notification screen, but "from" holds the referrer read by
        // getReferrer, which is empty when the reflection fails.
        try {
            HashMap<String, String> optionMap = new HashMap<>();
            //gba10025
            optionMap.put("page", getString(R.string.usb_style_settings_title));
            optionMap.put("class_name", getClass().getName());
            optionMap.put("from", getReferrer(this));
            optionMap.put("duration",
                    String.valueOf(System.currentTimeMillis() - resumeTime));
            DataAnalyticsManager.reportEvent("10025", optionMap);
        } catch (Exception e) {
            GbaLog.info("UsbStyleSettingsActivity", "onPause:" + e.getMessage());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A failure in the framework restore is swallowed and only skips the log below; the saved
        // position itself is applied in onCreate.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            savedInstanceState = null;
        }
        if (savedInstanceState != null) {
            GbaLog.debug("UsbStyleSettingsActivity",
                    "selectedPosition: " + savedInstanceState.getInt("UsbSelectedPosition", 0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (usbView != null) {
            usbView.setIsPreview(true);
        }
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        // Saves the primary page's active index, or the secondary's when the primary reports -1,
        // so -1 is saved if neither page has one. The value is boxed as an Integer, which getInt
        // in onCreate reads back.
        if (primaryAdapter != null) {
            int activeIndex = primaryAdapter.getActiveIndex();
            if (activeIndex == -1 && secondaryAdapter != null) {
                activeIndex = secondaryAdapter.getActiveIndex();
            }
            saveInstanceState.putSerializable("UsbSelectedPosition", activeIndex);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The confirm button's bottom margin depends on the device and navigation mode. On
        // non-tall foldables with API below 33 or gesture navigation, it is the "down" dimension,
        // reduced by the taskbar height when the taskbar shows. With button navigation on API 33
        // or later, it is "down" minus the taskbar or navigation bar height. Elsewhere, gesture
        // navigation uses "down" and buttons use "top".
        RelativeLayout.LayoutParams confirmTopParams = (RelativeLayout.LayoutParams)
                confirmButton.getLayoutParams();
        if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen()) {
            if (Build.VERSION.SDK_INT < 33 || VivoUtils.isGestureNavigationOn(getApplicationContext())) {
                confirmTopParams.bottomMargin = (int) this.getResources().getDimension(
                        R.dimen.style_bottom_confirm_down);
                if (VivoUtils.isTaskBarShown()) {
                    // Math.abs keeps the margin non-negative, so a bar taller than the dimension
                    // flips the difference; for example, 40 - 60 gives 20.
                    confirmTopParams.bottomMargin = Math.abs(confirmTopParams.bottomMargin - VivoUtils.getTaskBarHeight());
                }
            } else {
                int bottom = VivoUtils.isTaskBarShown() ? VivoUtils.getTaskBarHeight() : VivoUtils.getNavigationBarHeight(
                        getApplicationContext());
                confirmTopParams.bottomMargin = Math.abs((int) this.getResources().getDimension(
                        R.dimen.style_bottom_confirm_down) - bottom);
            }
        } else if (VivoUtils.isGestureNavigationOn(getApplicationContext())) {
            // Gesture navigation
            confirmTopParams.bottomMargin = (int) this.getResources().getDimension(
                    R.dimen.style_bottom_confirm_down);
        } else {
            // Navigation bar
            confirmTopParams.bottomMargin = (int) this.getResources().getDimension(
                    R.dimen.style_bottom_confirm_top);
        }
        confirmButton.setLayoutParams(confirmTopParams);
        // Pages follow the locale's layout direction, so right-to-left languages reverse their
        // order.
        pager.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        if (usbView != null) {
            // Restarts the preview with the pending id on each start, since onStop recycles it.
            usbView.startAnim(tempSelectedId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        GbaLog.debug("UsbStyleSettingsActivity", "onStop : stopAnim");
        if (usbView != null) {
            GbaLog.info("UsbView", "stopAnim");
            usbView.recycle();
        }
        hasSavedState = false;
    }

    @SuppressLint("SecDev_Component_04_1")
    public String getReferrer(Activity activity) {
        // Reads Activity's private mReferrer field through reflection; any failure is logged and
        // yields an empty string.
        try {
            Field mReferrerField = Activity.class.getDeclaredField("mReferrer");
            mReferrerField.setAccessible(true);
            return (String) mReferrerField.get(activity);
        } catch (Exception e) {
            LogHelper.logError("reflectGetReferrer error: ", e, "UsbStyleSettingsActivity");
            return "";
        }
    }

    /**
     * Marks a selected index on one page and clears the other: type 0 sets it on the primary
     * adapter and -1 on the secondary, and type 1 does the reverse. Any other type changes
     * nothing, and a missing secondary adapter is skipped.
     */
    public void setTempSelection(int type, int index) {
        if (type == 0) {
            if (primaryAdapter != null) {
                primaryAdapter.setSelectedIndex(index);
            }
            if (secondaryAdapter != null) {
                secondaryAdapter.setSelectedIndex(-1);
            }
        } else if (type == 1) {
            if (secondaryAdapter != null) {
                secondaryAdapter.setSelectedIndex(index);
            }
            if (primaryAdapter != null) {
                primaryAdapter.setSelectedIndex(-1);
            }
        }
    }

    /**
     * Same page rule as setTempSelection but for the active index, which onSaveInstanceState reads
     * back; onCreate calls it to apply a saved position.
     */
    public void setSelection(int type, int index) {
        if (type == 0) {
            if (primaryAdapter != null) {
                primaryAdapter.setActiveIndex(index);
            }
            if (secondaryAdapter != null) {
                secondaryAdapter.setActiveIndex(-1);
            }
        } else if (type == 1) {
            if (secondaryAdapter != null) {
                secondaryAdapter.setActiveIndex(index);
            }
            if (primaryAdapter != null) {
                primaryAdapter.setActiveIndex(-1);
            }
        }
    }
}
