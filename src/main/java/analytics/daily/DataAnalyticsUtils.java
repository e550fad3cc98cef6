/*
 * Starts one of the two daily report tasks, or sends a single event built from a map or from
 * key/value pairs.
 */
package analytics.daily;

import java.util.HashMap;

import app.animation.GbaLog;

public class DataAnalyticsUtils {
    /**
     * The returned task does nothing when today's report was already made, because its constructor
     * then creates no query.
     */
    public static DailyTask startEffectTask() {
        DailyTask dailyTask = new DailyTask(new EffectParamsCallback());
        dailyTask.startQuery();
        return dailyTask;
    }

    public static DailyTask startReportTask() {
        DailyTask dailyTask = new DailyTask(new FullParamsCallback());
        dailyTask.startQuery();
        return dailyTask;
    }

    public static void reportWithParams(String eventId, HashMap<String, String> params) {
        // A null map, such as the one from a failed light-effect query, sends nothing.
        if (params != null) {
            GbaLog.debug("DataAnalyticsUtils", "withParam :" + eventId);
            DataAnalyticsManager.reportSingleEvent(eventId, System.currentTimeMillis(), 0, params);
        }
    }

    // keyValues holds alternating keys and values; a trailing unpaired key is ignored
    public static void reportParams(String eventId, String... keyValues) {
        GbaLog.debug("DataAnalyticsUtils", "withParam :" + eventId);
        HashMap params = new HashMap();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // For example, ("a", "1", "b") sends {a=1}, while fewer than two arguments send nothing.
        if (!params.isEmpty()) {
            DataAnalyticsManager.reportSingleEvent(eventId, System.currentTimeMillis(), 0, params);
        }
    }
}
