/*
 * Shows the notification settings screen: a list of apps with an all-apps switch, an A–Z index
 * thumb and a per-app selection adapter. onCreate builds the views, binds an AppListAdapter to the
 * appInfos list and starts a background HandlerThread, and each onResume sends message 1 to the
 * NotificationAppQueryHandler on that thread. buildLetterIndex turns appInfos into positions in
 * letterIndex by comparing letters with each app's pinyin through pinyinComparator, so it expects
 * appInfos to be filled and ordered the same way before it runs. onPause reports the visit
 * duration measured from onResume, and onDestroy stops the thread and clears the lists and the
 * icon cache.
 */
package com.vivo.globalanimation.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.FtBuild;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BbkMoveBoolButton;

import com.vivo.alphaindex.ToastThumb;
import com.vivo.app.VivoBaseActivity;
import com.vivo.common.widget.VivoListView;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.AppInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import animation.picker.AppListAdapter;
import analytics.daily.DataAnalyticsManager;
import app.animation.AppIconLoader;
import app.animation.GbaLog;
import app.animation.VivoUtils;

@SuppressLint("SecDev_Perf_04")
public class NotificationAppSettingsActivity extends VivoBaseActivity {
    /** View root layout */
    private ViewGroup rootLayout;
    /** Control is display for all apps or not */
    BbkMoveBoolButton switchButton;
    /** App list */
    VivoListView listView;
    /**Alphabet list*/
    ToastThumb alphabetThumb;
    /**All app information array*/
    ArrayList<AppInfo> appInfos = new ArrayList<>();
    /** Index letters: "#" followed by A to Z */
    List<String> alphabet = new ArrayList<>();
    /**
     * Letter to list position, filled only by buildLetterIndex; "#" always maps to 0.
     */
    Map<String, Integer> letterIndex = new HashMap<>();
    /** View context */
    Context context;
    /**
     * Adapter
     */
    AppListAdapter adapter;
    /**
     * Background looper and its handler for app queries; created in onCreate, quit and nulled in
     * onDestroy.
     */
    private NotificationAppQueryHandler queryHandler;
    private HandlerThread queryThread;
    AppListUpdateTask2 dataObserver = new AppListUpdateTask2(this, null);
    /**
     * Set in onResume; onPause reports the time since then as the visit duration.
     */
    private long resumeTime = 0L;
    /**
     * Orders a single index letter against an app's pinyin inside buildLetterIndex.
     */
    private Comparator<String> pinyinComparator = new LocaleStringComparator(this);

    /** Maps each index letter to the position of the first app whose pinyin sorts after it. */
    static void buildLetterIndex(NotificationAppSettingsActivity activity) {
        // Rebuilt from scratch on each call, so letters from an earlier list never survive.
        activity.letterIndex.clear();
        activity.letterIndex.put("#", 0);
        char c = 'A';
        int i = 0;
        // Two cursors: c walks the letters and i walks the apps. When letter c sorts before app i,
        // c is mapped to i and the letter advances while i stays, so letters with no apps of their
        // own share the next app's position. Example with three apps where app 0 sorts after A,
        // app 1 after B and none after C: A→0, B→1, then i runs off the end and C to Z all get 2.
        while (c <= 'Z' && i < activity.appInfos.size()) {
            AppInfo info = activity.appInfos.get(i);
            if (activity.pinyinComparator.compare(String.valueOf(c), info.getPinyin()) < 0) {
                activity.letterIndex.put(String.valueOf(c), i);
                // If the pinyin starts above 'Z' on a non-overseas build, the letter is not
                // advanced; i moves on and the same letter is written again at later positions
                // while it still sorts before them.
                if (info.getPinyin().charAt(0) <= 'Z' || VivoUtils.isOverseas()) {
                    c++;
                    continue;
                }
            }
            i++;
        }
        // Letters left when the apps run out all point at the last app; with an empty list that
        // position is -1.
        for (; c <= 'Z'; c++) {
            activity.letterIndex.put(String.valueOf(c), activity.appInfos.size() - 1);
        }
    }

    /** Create activity */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with requestKillProcess in onDestroy; both are skipped on foldable devices.
        if (!VivoUtils.isDeviceFold()) {
            ((GlobalAnimationApplication) getApplication()).cancelKillProcess();
        }
        // Orientation is requested before super.onCreate: portrait on non-tall foldables and on
        // ROM 13 or later, otherwise BEHIND, which follows the activity below it in the task.
        if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (FtBuild.getRomVersion() >= 13) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gba_manage_app);
        context = NotificationAppSettingsActivity.this;
        this.setTitleCenterText(getString(R.string.notification_settings_title));
        this.showTitleLeftButton();
        this.setTitleLeftButtonEnable(true);
        this.setTitleLeftButtonIcon(2);
        // Index letters: "#" followed by A to Z
        alphabet.clear();
        alphabet.add("#");
        for (char i = 'A'; i <= 'Z'; i++) {
            alphabet.add("" + Character.valueOf(i));
        }
        // Obtain view object
        rootLayout = findViewById(R.id.rl_gba_manage_all_app_root_layout);
        switchButton = findViewById(R.id.btn_all_apps);
        // Starts disabled; nothing in this method enables it.
        switchButton.setEnabled(false);
        listView = findViewById(R.id.all_app_list_view);
        // With touch exploration on, the switch is made focusable so accessibility services can
        // reach it.
        if (VivoUtils.isTouchExplorationOn()) {
            switchButton.setFocusable(true);
        }
        alphabetThumb = findViewById(R.id.all_app_alphabet_thumb);
        alphabetThumb.setToastDelayedTime(500);
        alphabetThumb.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Enable auto switch mode through reflection when the method is available
        Method method = null;
        // Either reflection step may fail; a failure is only logged and the thumb keeps its
        // default mode.
        try {
            Class<?> clazz = Class.forName("com.vivo.alphaindex.ThumbSelector");
            method = clazz.getMethod("setEnableAutoSwitchMode", boolean.class);
        } catch (Exception e) {
            GbaLog.errorDetailed("NotificationAppSettings", "getMethod failed", e);
        }
        if (method != null) {
            try {
                method.invoke(alphabetThumb, true);
            } catch (Exception e) {
                GbaLog.errorDetailed("NotificationAppSettings", "invoke failed", e);
            }
        }
        alphabetThumb.setAlphabet(alphabet);
        if (FtBuild.getRomVersion() >= 13) {
            // Toast position in pixels converted from 12dp and 115dp, applied only on ROM 13 and
            // later.
            alphabetThumb.setToastLocation(VivoUtils.pxFromDp(12),
                    VivoUtils.pxFromDp(115));
        }
        if (VivoUtils.isOverseas()) {
            // The alphabet index is hidden for overseas builds
            rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop(),
                    (int) getResources().getDimension(R.dimen.vigour_global_list_content_offset),
                    rootLayout.getPaddingBottom());
            alphabetThumb.setVisibility(View.GONE);
        }
        // The thread must be started before getLooper is called; the handler is bound to that
        // looper, so its messages are handled off the main thread.
        queryThread = new HandlerThread("query_apps");
        queryThread.start();
        queryHandler = new NotificationAppQueryHandler(this, queryThread.getLooper());
        // Alphabet drag event
        alphabetThumb.setSlideListener(new NotificationAppSlideListener(this));
        // On the all-app switching button check changes
        switchButton.setOnBBKCheckedChangeListener(new AllAppsSwitchListener2(this));
        // List scroll listener
        if (!VivoUtils.isOverseas()) {
            // The scroll listener is attached only when the thumb is visible, that is, not on
            // overseas builds.
            listView.setOnScrollListener(new NotificationAppScrollListener(this));
        }
        // Bind adapter
        adapter = new AppListAdapter(getApplicationContext(), appInfos);
        listView.setAdapter(adapter);
        // Set radio check row listening
        adapter.setOnSelectionChangedListener(new NotificationAppCheckListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GbaLog.debug("NotificationAppSettings", "onDestroy");
        // quit stops the looper before the references are dropped.
        if (queryThread != null) {
            queryThread.quit();
            queryThread.interrupt();
            queryThread = null;
        }
        if (queryHandler != null) {
            // Passing null removes every pending message and callback for this handler.
            queryHandler.removeCallbacksAndMessages(null);
            queryHandler = null;
        }

        // The lists and the shared icon cache are cleared only after the thread is stopped.
        appInfos.clear();
        alphabet.clear();
        letterIndex.clear();
        AppIconLoader.getInstance().clearCache();
        // Non-foldables request the process kill with false here, while UsbStyleSettingsActivity
        // passes true when night mode did not change.
        if (!VivoUtils.isDeviceFold()) {
            ((GlobalAnimationApplication) getApplication()).requestKillProcess(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports event 10025 with the page title and the milliseconds since onResume; for
        // example, resumed at 10000 and paused at 13500 gives "3500". Any exception is logged and
        // swallowed, so the pause is never interrupted.
        try {
            HashMap<String, String> optionMap = new HashMap<>();
            //gba10025
            optionMap.put("page", getString(R.string.notification_settings_title));
            optionMap.put("class_name", getClass().getName());
            optionMap.put("from", "com.vivo.globalanimation");
            optionMap.put("duration",
                    String.valueOf(System.currentTimeMillis() - resumeTime));
            DataAnalyticsManager.reportEvent("10025", optionMap);
        } catch (Exception e) {
            GbaLog.info("NotificationAppSettings", "onPause:" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any pending message 1 is removed before a new one is sent, so quick resume cycles queue
        // at most one query.
        queryHandler.removeMessages(1);
        queryHandler.sendEmptyMessage(1);
        resumeTime = System.currentTimeMillis();
    }
}
