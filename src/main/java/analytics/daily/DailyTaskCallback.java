/*
 * Receives a finished query's grouped parameter maps, or a failure code.
 */
package analytics.daily;

import java.util.HashMap;

public interface DailyTaskCallback {
    void onParams(HashMap<String, HashMap<String, String>> params);

    void onFailure(int errorCode);
}
