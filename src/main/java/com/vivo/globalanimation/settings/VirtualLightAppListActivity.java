/*
 * Shows a list of apps with an all-apps switch and a "#"/A–Z index thumb. The title and text are
 * for music or for notification light, depending on the launching intent action. onCreate wires
 * views and listeners, starts the "query_apps" HandlerThread and binds AppListHandler to its
 * looper. Every onResume replaces any pending message 1 with a fresh one, so list work runs on
 * that looper each time the page returns. buildAlphaIndex turns appList, which is the same list
 * object the adapter shows, into alphaIndexMap; onDestroy quits the thread and clears the lists,
 * map and icon cache.
 */
package com.vivo.globalanimation.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.FtBuild;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.BbkMoveBoolButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.alphaindex.ToastThumb;
import com.vivo.app.VivoBaseActivity;
import com.vivo.common.widget.VivoListView;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.AppInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import animation.picker.AppListAdapter;
import analytics.daily.DataAnalyticsManager;
import app.animation.AppIconLoader;
import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.VivoUtils;

@SuppressLint("SecDev_Perf_04")
public class VirtualLightAppListActivity extends VivoBaseActivity  {

    private static final String TAG = "AppListActivity";
    private String action;
    BbkMoveBoolButton allAppsSwitch;
    Context context;
    RelativeLayout layout;
    VivoListView listView;
    AppListAdapter adapter;
    ToastThumb toastThumb;
    /**
     * The adapter is built over this same list object in onCreate, so it shows whatever is put
     * into it, and buildAlphaIndex reads positions from it.
     */
    ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
    private HandlerThread queryThread;
    private AppListHandler appListHandler;
    /**
     * Alphabet handed to the index thumb: "#" first, then A to Z, 27 entries in all.
     */
    List<String> letters = new ArrayList<String>();
    /**
     * Letter to position in appList, refilled from scratch by buildAlphaIndex.
     */
    Map<String, Integer> alphaIndexMap = new HashMap<String, Integer>();
    boolean isMusicPage;
    AppListUpdateTask updateTask = new AppListUpdateTask(this, null);

    /**
     * Set in onResume and subtracted in onPause to give the reported page duration in
     * milliseconds.
     */
    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On non-foldable devices the application's kill request is cancelled here and requested
        // again with false in onDestroy, bracketing this page's lifetime.
        if(!VivoUtils.isDeviceFold()) {
            ((GlobalAnimationApplication) getApplication()).cancelKillProcess();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtuallight_app_list);

        context = this;
        layout = (RelativeLayout) findViewById(R.id.switch_layout);
        allAppsSwitch = (BbkMoveBoolButton) findViewById(R.id.all_apps_switch);
        allAppsSwitch.setEnabled(false);
        TextView contentView = (TextView) findViewById(R.id.global_animator_content);
        listView = (VivoListView) findViewById(R.id.app_list_listview);
        if(VivoUtils.isTouchExplorationOn()){
            allAppsSwitch.setFocusable(true);
        }
        toastThumb = (ToastThumb) findViewById(R.id.alphaindex_view);
        toastThumb.setToastDelayedTime(500);

        // Cleared first so "#" stays at index 0 and A–Z follow at 1 to 26.
        letters.clear();
        letters.add("#");
        for (char ch = 'A'; ch <= 'Z'; ch += 1) {
            letters.add("" + ch);
        }
        toastThumb.setAlphabet(letters);
        if (FtBuild.getRomVersion() >= 13) {
            toastThumb.setToastLocation(VivoUtils.pxFromDp(12), VivoUtils.pxFromDp(115));
        }
        // Overseas builds hide the index thumb and, further down, get no scroll listener.
        if (FunctionConfig.isOverseas()) {
            toastThumb.setVisibility(View.GONE);
        }

        try {
            action = getIntent().getAction();
            showTitleLeftButton();
            setTitleLeftButtonEnable(true);
            setTitleLeftButtonIcon(2);
            // Only the music action selects the music page; any other action, including null, gets
            // the notification-light title and text, and an exception here leaves isMusicPage
            // false.
            if("com.vivo.globalanimation.action.virtuallight.music".equals(action)) {
                isMusicPage = true;
                setTitleCenterText(getString(R.string.global_animator_music));
                contentView.setText(getString(R.string.gba_vl_app_list_content_music));
            } else {
                isMusicPage = false;
                setTitleCenterText(getString(R.string.global_animator_notification_light));
                contentView.setText(getString(R.string.gba_vl_app_list_content_notif));
            }
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "getAction error", e);
        }

        queryThread = new HandlerThread("query_apps");
        queryThread.start();
        // Handler bound to the background looper, so the messages sent from onResume are handled
        // off the main thread.
        appListHandler = new AppListHandler(this, queryThread.getLooper());

        toastThumb.setSlideListener(new AlphaIndexSlideListener(this));
        allAppsSwitch.setOnBBKCheckedChangeListener(new AllAppsSwitchListener(this));
        if(!FunctionConfig.isOverseas()) {
            listView.setOnScrollListener(new VirtualAppListScrollListener(this));
        }
        adapter = new AppListAdapter(getApplicationContext(), appList);
        listView.setAdapter(adapter);
        adapter.setOnSelectionChangedListener(new UsbStyleClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GbaLog.debug(TAG, "onDestroy");
        if(!VivoUtils.isDeviceFold()) {
            ((GlobalAnimationApplication) getApplication()).requestKillProcess(false);
        }
        if (queryThread != null) {
            // quit stops the looper; the handler's queue is then emptied and both references
            // dropped so nothing runs after destruction.
            queryThread.quit();
            queryThread.interrupt();
            queryThread = null;
        }

        if (appListHandler != null) {
            appListHandler.removeCallbacksAndMessages(null);
            appListHandler = null;
        }

        appList.clear();
        letters.clear();
        alphaIndexMap.clear();
        AppIconLoader.getInstance().clearCache();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            HashMap<String, String> dataMap = new HashMap<>();
            if (!TextUtils.isEmpty(action)) {
                if("com.vivo.globalanimation.action.virtuallight.music".equals(action)) {
                    dataMap.put("page", getString(R.string.global_animator_music));
                } else {
                    dataMap.put("page", getString(R.string.global_animator_notification_light));
                }
            }
            dataMap.put("class_name", this.getClass().getName());
            dataMap.put("from", "com.vivo.globalanimation");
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
        // Removing a queued message 1 first keeps repeated resumes from stacking several list
        // requests.
        appListHandler.removeMessages(1);
        appListHandler.sendEmptyMessage(1);
        startTime = System.currentTimeMillis();
    }

    private Comparator<String> comparator = new AppNameCollatorComparator(this);

    // maps every letter to the position of the first app sorted after it
    static void buildAlphaIndex(VirtualLightAppListActivity activity) {
        activity.alphaIndexMap.clear();
        activity.alphaIndexMap.put("#", 0);
        // Walks letters and apps together: i only moves forward, and "i++; c--" retests the same
        // letter against the next app because the loop's c++ undoes the c--. Example: if the
        // comparator does not rank "A" below apps 0 and 1 but does rank it below app 2, A maps to
        // 2 and B is then tested from app 2 onward.
        int i = 0;
        char c;
        for (c = 'A'; c <= 'Z'; c++) {
            if (i >= activity.appList.size()) {
                break;
            }
            AppInfo application = activity.appList.get(i);
            if (activity.comparator.compare("" + c, application.getPinyin()) < 0) {
                activity.alphaIndexMap.put("" + c, i);
                // On the retest the stored position can be overwritten, which moves the letter
                // past apps whose pinyin begins with a character above 'Z'; overseas builds skip
                // this.
                if (application.getPinyin().charAt(0) > 'Z' && !VivoUtils.isOverseas()) {
                    // keep the letter and move on to the next app
                    i++;
                    c--;
                }
            } else {
                i++;
                c--;
            }
        }
        // Reached with letters left when appList runs out before Z: the current and remaining
        // letters map to the last index. With an empty appList every letter A–Z maps to -1 while
        // "#" stays 0. When the first loop runs past 'Z', nothing is added here.
        for (; c <= 'Z'; c++) {
            activity.alphaIndexMap.put("" + c, activity.appList.size() - 1);
        }
    }
}
