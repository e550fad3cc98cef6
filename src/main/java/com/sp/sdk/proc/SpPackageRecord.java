/*
 * Describes a package: its name, uid, flags and the processes running for it. The parcel starts
 * with version 1, then holds name, uid, flags and the process array. Each array element is written
 * and read through SpProcessRecord's own parcel format.
 */
package com.sp.sdk.proc;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

public class SpPackageRecord implements Parcelable {

    public SpProcessRecord[] processList;

    public String pkgName;        // 包名
    public int uid;
    public int pkgFlags;

    public SpPackageRecord() {

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // A null or empty array prints "No process"; otherwise each entry appears as "[i]:"
        // followed by its own toString.
        int n = processList == null ? 0 : processList.length;
        if (n <= 0) {
            sb.append("No process");
        } else {
            for (int i = 0; i < n; ++i) {
                sb.append("[").append(i).append("]:").append(processList[i]).append("\n");
            }
        }
        String pkg = "null", suffix = "\n---processList:\n%s";
        if (!TextUtils.isEmpty(pkgName)) {
            pkg = pkgName;
        }
        // For pkgName a, uid 1000, flags 0 and one process, the result gives pkgName:a, uid:1000
        // and pkgFlags:0 separated by tabs. It then adds a ---processList: line and [0]: with that
        // process, and an empty or null name prints as null.
        return String.format(Locale.getDefault(), "pkgName:%s\tuid:%d\tpkgFlags:%d" + suffix, pkg,  uid, pkgFlags, sb.toString());
    }

    public SpPackageRecord(Parcel in) {
        int version = in.readInt();
        if (version >= 1) {
            pkgName = in.readString();
            uid = in.readInt();
            pkgFlags = in.readInt();
            // A null array written by writeTypedArray comes back as null, so processList may be
            // null after unparcelling.
            processList = in.createTypedArray(SpProcessRecord.CREATOR);
        }
    }

    public static final Creator<SpPackageRecord> CREATOR = new SpPackageRecordCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int version = 1;
        dest.writeInt(version);
        dest.writeString(pkgName);
        dest.writeInt(uid);
        dest.writeInt(pkgFlags);
        dest.writeTypedArray(processList, flags);
    }
}
