/*
 * Decides at construction whether today's usage report is still due by comparing a stored date
 * with today's, and only then pairs the callback with a ParamsQueryTask. startQuery runs that task
 * on the AsyncTask thread pool. The task calls buildLightEffectParams on its background thread and
 * hands the collected maps to the callback when it finishes. The static taskCanceled flag is
 * shared by every instance and by the query task: while it is true, the light effect map comes
 * back null and the callback gets onFailure instead of onParams.
 */
package analytics.daily;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import androidx.appcompat.app.StringBuilderUtils;
import androidx.appcompat.widget.LogHelper;

import com.vivo.globalanimation.GlobalAnimationApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import animation.LogUtil;

import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;

public class DailyTask {
    /**
     * Shared by all instances and read from both the background thread and the main thread.
     * startQuery clears it before each run, and a true value turns a finished query into
     * onFailure(-1).
     */
    static boolean taskCanceled = false;
    /**
     * Set only when a report is due, and read by ParamsQueryTask in onPostExecute.
     */
    DailyTaskCallback callback;
    /**
     * Stays null when today's report was already made, which makes startQuery do nothing.
     */
    private ParamsQueryTask queryTask;

    public DailyTask(DailyTaskCallback dailyTaskCallback) {
        String lastUploadDate = "";
        int needDailyTask = 0;
        String currentDate = "";
        try {
            // The default passed here is still the empty string. On a first run with no stored
            // date, the comparison below sees "" against today's date, so the task is prepared.
            lastUploadDate = LightEffectUtils.getPrefs(GlobalAnimationApplication.getAppContext()).getString("current_date", currentDate);
            long currentTimeMillis = System.currentTimeMillis();
            // The yyyy-MM-dd text is compared as a plain string, so only the calendar day matters:
            // an earlier upload on the same day suppresses a new one whatever the hour.
            currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(currentTimeMillis));
            GbaLog.debug("DailyTask", "Need daily tast ? lastUploadDate=" + lastUploadDate + "  currentDate=" + currentDate);
        } catch (Exception e) {
            // If getPrefs or getString throws, both strings stay empty and compare equal, so no
            // task is prepared for this instance.
            LogHelper.logError("Need daily tast FATAL return, e : ", e, "DailyTask");
        }
        // The task is only prepared when the last upload did not happen today
        if (!lastUploadDate.equals(currentDate)) {
            needDailyTask = 1;
            GbaLog.debug("DailyTask", "---daily task start---" + currentDate);
        }
        // Callback and query task are assigned together, so any non-null queryTask has a callback
        // for onPostExecute to use.
        if (needDailyTask != 0) {
            this.callback = dailyTaskCallback;
            this.queryTask = new ParamsQueryTask(this);
        }
    }

    // Settings that do not apply are reported as "-1"
    public static HashMap<String, String> buildLightEffectParams() {
        LogUtil.appendAndLog(StringBuilderUtils.newBuilder("---Daily tast LightEffect start---   mIsTaskCanceled："), taskCanceled, "DailyTask");
        // ParamsQueryTask still stores this null under paramsLightEffect, and
        // DataAnalyticsUtils.reportWithParams then skips that event.
        if (taskCanceled) {
            return null;
        }
        Context appContext = GlobalAnimationApplication.getAppContext();
        try {
            HashMap<String, String> params = new HashMap<>();
            boolean isLightEffectScreenOn = SettingsUtils.isLightEffectScreenOn(appContext);
            boolean isLightEffectScreenOff = SettingsUtils.isLightEffectScreenOff(appContext);
            // Notification fields are reported when either the screen-on or the screen-off effect
            // is enabled, and allowTimeSW starts from the same value.
            boolean allowNotificationSW = isLightEffectScreenOn || isLightEffectScreenOff;
            boolean allowTimeSW = allowNotificationSW;
            boolean allowIncomingSW = true;
            if (!allowNotificationSW) {
                params.put("display_screen_on", "0");
                // The off-screen effect is reported as "0" (off) on AMOLED panels and as "-1" (not
                // applicable) on other panels.
                if (VivoUtils.isAmoledDisplay()) {
                    params.put("display_screen_off", "0");
                } else {
                    params.put("display_screen_off", "-1");
                }
                allowTimeSW = false;
                allowIncomingSW = false;
            } else {
                // Incoming-call fields are reported only when the screen-on effect is on, while
                // time fields are reported when either effect is on. Example: with the screen-off
                // effect alone, display_screen_on is "0", display_screen_off is "1", the time
                // values are real, call_sw is "-1" and call_effect is "-1|-1|-1|-1|-1".
                if (isLightEffectScreenOn) {
                    params.put("display_screen_on", "1");
                    allowTimeSW = true;
                } else {
                    params.put("display_screen_on", "0");
                    allowIncomingSW = false;
                }
                if (isLightEffectScreenOff) {
                    params.put("display_screen_off", "1");
                } else {
                    if (VivoUtils.isAmoledDisplay()) {
                        params.put("display_screen_off", "0");
                    } else {
                        params.put("display_screen_off", "-1");
                    }
                    allowIncomingSW = allowTimeSW;
                }
            }
            GbaLog.debug("DailyTask", "allowTimeSW=" + allowTimeSW + " , allowIncomingSW=" + allowIncomingSW + " , allowNotificationSW=" + allowNotificationSW);
            if (allowTimeSW) {
                if (SettingsUtils.isLightEffectTimeEnabled(appContext)) {
                    params.put("custom_time_sw", "1");
                    params.put("start_time", SettingsUtils.getLightEffectTimeStart(appContext));
                    params.put("end_time", SettingsUtils.getLightEffectTimeEnd(appContext));
                } else {
                    params.put("custom_time_sw", "0");
                    params.put("start_time", "-1");
                    params.put("end_time", "-1");
                }
            } else {
                params.put("custom_time_sw", "-1");
                params.put("start_time", "-1");
                params.put("end_time", "-1");
            }
            if (allowIncomingSW) {
                // All five fields start at "-1", so a disabled incoming-call effect still yields
                // call_effect "-1|-1|-1|-1|-1" next to call_sw "0".
                String callDuration = "-1";
                String callColor = callDuration;
                String callAlpha = callColor;
                String callWidth = callAlpha;
                String callStyle = callWidth;
                if (SettingsUtils.isIncomingCallEnabled(appContext)) {
                    params.put("call_sw", "1");
                    // Each Settings.System value falls back to its default when unset. An
                    // untouched device therefore reports call_effect as "2002|108|100|24|2000", in
                    // style|color|alpha|width|duration order.
                    callStyle = String.valueOf(Settings.System.getInt(appContext.getContentResolver(), "global_animation_le_incoming_call_style", 2002));
                    callColor = String.valueOf(Settings.System.getInt(appContext.getContentResolver(), "global_animation_le_incoming_call_color", 108));
                    callAlpha = String.valueOf(Settings.System.getInt(appContext.getContentResolver(), "global_animation_le_incoming_call_alpha", 100));
                    callWidth = String.valueOf(Settings.System.getInt(appContext.getContentResolver(), "global_animation_le_incoming_call_width", 24));
                    callDuration = String.valueOf(Settings.System.getInt(appContext.getContentResolver(), "global_animation_le_incoming_call_duration", 2000));
                } else {
                    params.put("call_sw", "0");
                }
                params.put("call_effect", callStyle + "|" + callColor + "|" + callAlpha + "|" + callWidth + "|" + callDuration);
            } else {
                params.put("call_sw", "-1");
                params.put("call_effect", "-1|-1|-1|-1|-1");
            }
            if (allowNotificationSW) {
                String noticeDuration = "-1";
                String noticeColor = noticeDuration;
                String noticeAlpha = noticeColor;
                String noticeWidth = noticeAlpha;
                String noticeStyle = noticeWidth;
                if (SettingsUtils.isNotificationLightEnabled(appContext)) {
                    params.put("notice_sw", "1");
                    String whiteList = FunctionConfig.notificationWhiteList;
                    // Counts the ';' separators in the whitelist, so "a;b;" gives 2 and a null
                    // list reports 0.
                    int checkedCount = 0;
                    if (whiteList != null) {
                        Matcher matcher = Pattern.compile(";").matcher(whiteList);
                        while (matcher.find()) {
                            checkedCount++;
                        }
                        GbaLog.debug("DailyTask", "Notification List CheckedCount :" + checkedCount);
                    } else {
                        GbaLog.error("DailyTask", "Notification List is null!");
                    }
                    params.put("notice_app_num", String.valueOf(checkedCount));
                    noticeStyle = String.valueOf(Settings.System.getInt(appContext.getContentResolver(), "global_animation_le_notification_style", 2002));
                    noticeColor = String.valueOf(Settings.System.getInt(appContext.getContentResolver(), "global_animation_le_notification_color", 108));
                    noticeAlpha = String.valueOf(Settings.System.getInt(appContext.getContentResolver(), "global_animation_le_notification_alpha", 100));
                    noticeWidth = String.valueOf(Settings.System.getInt(appContext.getContentResolver(), "global_animation_le_notification_width", 24));
                    noticeDuration = String.valueOf(Settings.System.getInt(appContext.getContentResolver(), "global_animation_le_notification_duration", 2000));
                } else {
                    params.put("notice_sw", "0");
                    params.put("notice_app_num", "-1");
                }
                params.put("notice_effect", noticeStyle + "|" + noticeColor + "|" + noticeAlpha + "|" + noticeWidth + "|" + noticeDuration);
            } else {
                params.put("notice_sw", "-1");
                params.put("notice_sw", "-1");
                params.put("notice_app_num", "-1");
                params.put("notice_effect", "-1|-1|-1|-1|-1");
            }
            GbaLog.debug("DailyTask", "--Daily tast LightEffect end-- : params=" + params.toString());
            return params;
        } catch (Exception e) {
            // Any exception while reading settings discards the partial map and returns null,
            // which has the same effect as cancellation.
            GbaLog.debug("DailyTask", "--Daily tast LightEffect-- FATAL return, e : " + e);
            return null;
        }
    }

    public void startQuery() {
        GbaLog.debug("DailyTask", "startQuery");
        if (this.queryTask != null) {
            taskCanceled = false;
            GbaLog.debug("DailyTask", "startQuery set mIsTaskCanceled false");
            // An AsyncTask instance can execute only once, so a second startQuery call on the same
            // DailyTask throws IllegalStateException.
            this.queryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
}
