// Stand-in for the maker's analytics SDK entry: logs each event it is handed and sends nothing.
package com.vivo.vcode.transbaseproxy;

import android.util.Log;

import java.util.Map;

public class EventTransferProxy {
    public static void singleEvent(String appId, String eventId, long startTime, long duration, Map<String, String> params) {
        Log.i("EventTransferProxy", "singleEvent appId=" + appId + " eventId=" + eventId + " start=" + startTime
                + " duration=" + duration + " params=" + params);
    }
}
