/*
 * Describes one process: its ids, names, package lists, scheduling values, lifecycle reasons and
 * the client process bound to it. It offers a readable dump and a versioned parcel form. The
 * parcel begins with version 1 and lists fields in an order that differs from their declarations,
 * so the reading constructor and writeToParcel must change together.
 */
package com.sp.sdk.proc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Locale;

/**
 * 进程信息
 */
public class SpProcessRecord implements Parcelable {

    public int uid;                 // user id

    public int pid;                 // pid

    public String processName;        // process name

    public String pkgName;            // 包名

    public int pkgFlags;            // 包flag

    public String[] pkgList;          // 包名列表

    public String[] depPkgList;       // 依赖包名列表

    public int flags;

    public int adj;

    public String createReason;

    public String deathReason;

    public int states;

    public int schedGroup;

    public int processState;

    public boolean isDeath;

    public long lastActivityTime;   // The last time an activity was started in this process

    /**
     * Holds another SpProcessRecord, so a record can nest a chain of clients, and both toString
     * and the parcel code walk that chain.
     */
    public SpProcessRecord bindToMe;  // The client of this process.

    public SpProcessRecord() {
    }

    @Override
    public String toString() {
        final String formatString = "processName:%s\tpid:%d\tpkgName:%s\tpkgFlags:%d\tuid:%d\tpkgList:%s\tdepPkgList:%s"
                + "\tflags:%d\tprocessState:%d\tlastActivityTime:%d\tadj:%d\tstates:%d\tschedGroup:%d\tisDeath:%s\tcreateReason:%s\tdeathReason:%s"
                + "\n---bindToMe:\n%s";

        // bindToMe is formatted with %s, so a nested client prints its own full dump after the
        // ---bindToMe: line, and a null client prints as null.
        return String.format(Locale.getDefault(), formatString, processName, pid, pkgName, pkgFlags,
                uid, Arrays.toString(pkgList), Arrays.toString(depPkgList), flags, processState,
                lastActivityTime, adj, states, schedGroup, isDeath, createReason, deathReason, bindToMe);

    }

    public SpProcessRecord(Parcel in) {
        int version = in.readInt();
        if (version >= 1) {
            processName = in.readString();
            pid = in.readInt();
            pkgName = in.readString();
            pkgFlags = in.readInt();
            uid = in.readInt();
            pkgList = in.createStringArray();
            depPkgList = in.createStringArray();
            flags = in.readInt();
            processState = in.readInt();
            lastActivityTime = in.readLong();
            adj = in.readInt();
            states = in.readInt();
            schedGroup = in.readInt();
            // isDeath travels as an int, and only the value 1 reads back as true.
            isDeath = in.readInt() == 1;
            createReason = in.readString();
            deathReason = in.readString();
            // A null bindToMe was written as a null marker and comes back as null; otherwise this
            // constructor runs again for the nested client.
            bindToMe = in.readTypedObject(SpProcessRecord.CREATOR);
        }
    }

    public static final Creator<SpProcessRecord> CREATOR = new SpProcessRecordCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int version = 1;
        dest.writeInt(version);
        dest.writeString(processName);
        dest.writeInt(pid);
        dest.writeString(pkgName);
        dest.writeInt(pkgFlags);
        dest.writeInt(uid);
        dest.writeStringArray(pkgList);
        dest.writeStringArray(depPkgList);
        // The this. prefix is needed because the parameter named flags hides the field. The
        // field's value goes into the parcel, while the parameter is passed on to the nested
        // write.
        dest.writeInt(this.flags);
        dest.writeInt(this.processState);
        dest.writeLong(lastActivityTime);
        dest.writeInt(this.adj);
        dest.writeInt(this.states);
        dest.writeInt(schedGroup);
        dest.writeInt(isDeath ? 1 : 0);
        dest.writeString(createReason);
        dest.writeString(deathReason);
        dest.writeTypedObject(bindToMe, flags);
    }
}
