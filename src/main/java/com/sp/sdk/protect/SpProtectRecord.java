/*
 * Carries one per-process protection request, keyed by package, process and uid, with protection
 * levels, a timeout in minutes and optional extras, and moves it across processes as a Parcel.
 * writeToParcel writes a leading version of 1 and then the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order, so the two must change together. createTime is
 * set only by the field constructor and is not part of the parcel layout. getRemainingTimeout
 * measures elapsed whole minutes against createTime.
 */
package com.sp.sdk.protect;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import androidx.appcompat.app.StringBuilderUtils;
import androidx.constraintlayout.motion.widget.LightEffectStyleUtils;

import java.util.Objects;

public class SpProtectRecord implements Parcelable {
    public String packageName;
    public String processName;
    public int uid;
    public int memoryProtectLevel;
    public int speedUpProtectLevel;
    public int pemProtectLevel;
    public int timeout;
    public int pullUp;
    public int pullUpLevel;
    public String className;
    public String action;
    public Bundle extras;
    public long createTime;

    /**
     * Reads the layout that writeToParcel produces; a version below 1 skips every read and leaves
     * all fields at their Java defaults.
     */
    public SpProtectRecord(Parcel in) {
        final int version = in.readInt();
        if (version >= 1) {
            this.packageName = LightEffectStyleUtils.readOptionalString(in);
            this.processName = LightEffectStyleUtils.readOptionalString(in);
            this.uid = in.readInt();
            this.memoryProtectLevel = in.readInt();
            this.speedUpProtectLevel = in.readInt();
            this.pemProtectLevel = in.readInt();
            this.timeout = in.readInt();
            this.pullUp = in.readInt();
            this.pullUpLevel = in.readInt();
            this.className = LightEffectStyleUtils.readOptionalString(in);
            this.action = LightEffectStyleUtils.readOptionalString(in);
            this.extras = in.readBundle();
        }
    }

    /**
     * Returns whole minutes left, with elapsed uptime truncated to minutes: timeout 30 with
     * 150,000 ms elapsed gives 150000/1000/60 = 2, so 28. The result goes negative once elapsed
     * minutes pass timeout. Uptime does not advance during deep sleep, so sleep time is not
     * counted.
     */
    public int getRemainingTimeout() {
        int time = timeout
                - (int) ((SystemClock.uptimeMillis() - createTime) / 1000 / 60);
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Identity is uid plus package and process names; levels, timeout, pull-up settings and extras
     * are ignored, so two records that differ only in level compare equal. Objects.equals lets
     * either name be null.
     */
    @Override
    public boolean equals(Object o) {
        boolean r = false;
        if (o != null && (o instanceof SpProtectRecord)) {
            SpProtectRecord o1 = (SpProtectRecord) o;
            r = uid == o1.uid
                    && Objects.equals(packageName, o1.packageName)
                    && Objects.equals(processName, o1.processName);
        }
        return r;
    }

    /**
     * Hashes exactly the three fields equals compares, so equal records share a hash in maps and
     * sets.
     */
    @Override
    public int hashCode() {
        return Objects.hash(packageName, processName, uid);
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilderUtils.newBuilder("pkgName: ");
        // pullUp is printed as a boolean, with any nonzero value shown as true, and null extras
        // are printed as an empty string.
        sb.append(packageName).append(", ")
                .append("procName: ").append(processName).append(", ")
                .append("uid: ").append(uid).append(", ")
                .append("memoryProtectLevel: ").append(memoryProtectLevel).append(", ")
                .append("speedUpProtectLevel: ").append(speedUpProtectLevel).append(", ")
                .append("pemProtectLevel: ").append(pemProtectLevel).append(", ")
                .append("timeout: ").append(timeout).append(", ")
                .append("pullUp: ").append(pullUp != 0).append(", ")
                .append("pullUp level: ").append(pullUpLevel).append(", ")
                .append("class: ").append(className).append(", ")
                .append("action: ").append(action).append(", ")
                .append("extra: ").append(extras != null ? extras.toString() : "");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Always writes version 1, and the reader reads the fields only when the version is at
        // least 1.
        final int version = 1;
        dest.writeInt(version);
        LightEffectStyleUtils.writeOptionalString(dest, packageName);
        LightEffectStyleUtils.writeOptionalString(dest, processName);
        dest.writeInt(uid);
        dest.writeInt(memoryProtectLevel);
        dest.writeInt(speedUpProtectLevel);
        dest.writeInt(pemProtectLevel);
        dest.writeInt(timeout);
        dest.writeInt(pullUp);
        dest.writeInt(pullUpLevel);
        LightEffectStyleUtils.writeOptionalString(dest, className);
        LightEffectStyleUtils.writeOptionalString(dest, action);
        dest.writeBundle(extras);
    }

    /**
     * Parcel readers look up this CREATOR to rebuild records.
     */
    public static final Creator<SpProtectRecord> CREATOR = new ProtectRecordCreator();

    public SpProtectRecord(String packageName, String processName,
                           int uid, int memoryProtectLevel, int speedUpProtectLevel,
                           int pemProtectLevel, int timeout, Bundle extras) {
        this.packageName = packageName;
        this.processName = processName;
        this.uid = uid;
        this.memoryProtectLevel = memoryProtectLevel;
        this.speedUpProtectLevel = speedUpProtectLevel;
        this.pemProtectLevel = pemProtectLevel;
        // Out-of-range timeouts fall back to 720 minutes: 0, -5 and 1000 all become 720, while 30
        // stays 30.
        if (timeout <= 0 || timeout >= 720) {
            timeout = 720;
        }
        this.timeout = timeout;
        // Marks the start of the window that getRemainingTimeout counts from.
        this.createTime = SystemClock.uptimeMillis();
        this.pullUp = 0;
        // A new record starts with pullUp off and pullUpLevel 2, and className and action stay
        // null until they are assigned directly.
        this.pullUpLevel = 2;
        this.className = null;
        this.action = null;
        this.extras = extras;
    }
}
