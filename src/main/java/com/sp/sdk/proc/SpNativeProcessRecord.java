/*
 * Holds a native process's pid, uid, name and package name for binder transfer. The parcel starts
 * with a version int, currently 1, followed by uid, pid, name and pkgName in that order.
 */
package com.sp.sdk.proc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Native进程
 */
public class SpNativeProcessRecord implements Parcelable {

    /*
    * 进程Id
    * */
    public int pid;

    /*
    * 进程uid
    * */
    public int uid;

    /*
    * 进程名
    * */
    public String name;

    /*
    * 进程包名
    * */
    public String pkgName;

    public SpNativeProcessRecord() {
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("uid: ").append(uid);
        sb.append("\tpid: ").append(pid);
        sb.append("\tname: ").append(name);
        sb.append(" pkgName:").append(pkgName);
        sb.append("\n");
        return sb.toString();
    }

    public SpNativeProcessRecord(Parcel in) {
        int version = in.readInt();
        // A version below 1 reads nothing further, leaving zero ids and null strings. Fields
        // follow the writer's order, uid before pid, which differs from the declaration order.
        if (version >= 1) {
            uid = in.readInt();
            pid = in.readInt();
            name = in.readString();
            pkgName = in.readString();
        }
    }

    public static final Creator<SpNativeProcessRecord> CREATOR = new SpNativeProcessRecordCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int version = 1;
        dest.writeInt(version);
        dest.writeInt(uid);
        dest.writeInt(pid);
        dest.writeString(name);
        dest.writeString(pkgName);
    }
}
