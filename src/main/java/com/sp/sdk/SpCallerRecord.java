/*
 * Carries a caller's uid, pid and package name across a binder call. The parcel holds uid, pid and
 * name in that order with no version field. The constructor taking a Parcel must read them in the
 * same order that writeToParcel writes them.
 */
package com.sp.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 调用者记录
 */
public class SpCallerRecord implements Parcelable {

    public int callingUid;
    public int callingPid;
    public String callingPkgName;

    public SpCallerRecord(int callingUid, int callingPid, String callingPkgName) {
        this.callingUid = callingUid;
        this.callingPid = callingPid;
        this.callingPkgName = callingPkgName;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("callingUid: ").append(callingUid);
        sb.append(", callingPid: ").append(callingPid);
        sb.append(", callingPkgName: ").append(callingPkgName);
        return sb.toString();
    }

    protected SpCallerRecord(Parcel in) {
        callingUid = in.readInt();
        callingPid = in.readInt();
        callingPkgName = in.readString();
    }

    /**
     * Built by the shared SpRecordCreator with type 0, which selects this class.
     */
    public static final Creator<SpCallerRecord> CREATOR = new SpRecordCreator(0);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(callingUid);
        dest.writeInt(callingPid);
        dest.writeString(callingPkgName);
    }
}
