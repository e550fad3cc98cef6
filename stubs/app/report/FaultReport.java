// Stand-in for the maker's fault reporter (EPM): send() writes the report to the log.
package app.report;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FaultReport {
    private final int module;
    private final String version;
    private final int level;
    private final int type;
    private String subType;
    private String reason;
    private final Map<Integer, String> extras = new HashMap<>();

    public FaultReport(int module, String version, int level, int type) {
        this.module = module;
        this.version = version;
        this.level = level;
        this.type = type;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void addExtra(int key, String value) {
        extras.put(key, value);
    }

    public void send() {
        Log.w("FaultReport", "module=" + module + " version=" + version + " level=" + level + " type=" + type
                + " subType=" + subType + " reason=" + reason + " extras=" + extras);
    }
}
