/*
 * Sends analytics events through EventTransferProxy, putting EVENT_ID_PREFIX in front of each
 * event id. The static reportSingleEvent and reportEvent do the sending, and they log and swallow
 * any exception. The lazily created singleton only carries reportLabeledEvent, which logs rather
 * than sends. init sets mIsInitial to true unless an error is caught, then logs the flag.
 */
package analytics.daily;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.appcompat.app.StringBuilderUtils;

import com.vivo.vcode.transbaseproxy.EventTransferProxy;

import java.util.HashMap;

import animation.LogUtil;

import app.animation.GbaLog;

public final class DataAnalyticsManager {
    private static final String EVENT_ID_PREFIX = "YOUR_APP_ID|";
    private static final String TAG = "DataAnalyticsManager";
    private static final String mAppid = "YOUR_APP_ID";
    private static boolean mIsInitial = false;

    @SuppressLint({"StaticFieldLeak"})
    private static DataAnalyticsManager instance = null;

    private static Object sdkHandle = null;

    private DataAnalyticsManager(Context context) {
        try {
            sdkHandle = sdkHandle;
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "init vivo_data_report sdk is failed!", e);
        } catch (OutOfMemoryError error) {
            GbaLog.errorDetailed(TAG, "init vivo_data_report sdk is failed!", error);
        }
    }

    /**
     * Double-checked locking creates the single instance on the first call. That call needs a
     * non-null context because getApplicationContext is called on it; later calls ignore their
     * argument.
     */
    public static DataAnalyticsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DataAnalyticsManager.class) {
                if (instance == null) {
                    instance = new DataAnalyticsManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        // A null context returns early and leaves mIsInitial unchanged.
        if (context == null) {
            return;
        }
        try {
            sdkHandle = sdkHandle;
            mIsInitial = true;
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "init vivo_data_report sdk is failed!", e);
            mIsInitial = false;
        } catch (OutOfMemoryError error) {
            GbaLog.errorDetailed(TAG, "init vivo_data_report sdk is failed!", error);
            mIsInitial = false;
        }
        LogUtil.appendAndLog(StringBuilderUtils.newBuilder("mIsInitial="), mIsInitial, TAG);
    }

    public static void reportSingleEvent(String eventId, long startTime, long duration, HashMap<String, String> params) {
        GbaLog.debug(TAG, String.format("eventId{%s}, startTime{%s}, duration{%s}, params[%s]", new Object[]{eventId, Long.valueOf(startTime), Long.valueOf(duration), params}));
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(EVENT_ID_PREFIX);
            sb.append(eventId);
            // The event is sent with the current time and zero duration; the startTime and
            // duration arguments appear only in the log line above. For example, eventId "10014"
            // is sent as EVENT_ID_PREFIX followed by "10014".
            EventTransferProxy.singleEvent(mAppid, sb.toString(), System.currentTimeMillis(), 0L, params);
        } catch (Exception e) {
            GbaLog.errorDetailed(TAG, "singleEvent() Exception:", e);
        }
    }

    public static void reportEvent(String eventId, HashMap<String, String> params) {
        reportSingleEvent(eventId, System.currentTimeMillis(), 0, params);
    }

    public void reportLabeledEvent(String eventId, String label, HashMap<String, String> params) {
        // Only logs, and only when sdkHandle is non-null; no event is sent from this method.
        if (sdkHandle != null) {
            GbaLog.debug(TAG, String.format("eventId{%s}, label{%s}, startTime{%s}, params[%s]", new Object[]{eventId, label, Long.valueOf(System.currentTimeMillis()), params}));
        }
    }
}
