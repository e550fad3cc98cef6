/*
 * Describes a speed-up request and carries it across processes as a Parcel: its caller, which
 * tasks and apps to include, excluded users and packages, a reason, extras and an optional
 * observer. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, ending with the observer's binder. On read, that binder becomes either the same-process
 * IMiscObserver or a ThemeSettingObserver built around the binder, so callback can be invoked
 * either way.
 */
package com.sp.sdk.speedup;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.appcompat.app.StringBuilderUtils;
import androidx.constraintlayout.motion.widget.LightEffectStyleUtils;

import com.sp.sdk.SpCallerRecord;

import observer.IMiscObserver;
import observer.ThemeSettingObserver;

import java.util.Arrays;

public class SpeedUpRequestRecord implements Parcelable {
    public SpCallerRecord caller;
    public boolean needRemoveTask;
    public boolean includeLockedTasks;
    public boolean includeVisibleApps;
    public boolean includePerceptibleApps;
    public boolean showResult;
    public int[] excludedUserIds;
    public String[] excludedPkgNames;
    public String reason;
    public Bundle extras;
    public IMiscObserver callback;

    protected SpeedUpRequestRecord(Parcel in) {
        caller = in.readTypedObject(SpCallerRecord.CREATOR);
        // Booleans travel as ints; only 1 reads as true, so any other value, such as 2, yields
        // false.
        needRemoveTask = in.readInt() == 1;
        includeLockedTasks = in.readInt() == 1;
        includeVisibleApps = in.readInt() == 1;
        includePerceptibleApps = in.readInt() == 1;
        showResult = in.readInt() == 1;
        // A null array round-trips as null, because writeIntArray and writeStringArray mark it
        // with length -1, and the create calls turn that back into null.
        excludedUserIds = in.createIntArray();
        excludedPkgNames = in.createStringArray();
        reason = LightEffectStyleUtils.readOptionalString(in);
        extras = in.readBundle();
        IBinder binder = in.readStrongBinder();
        IMiscObserver miscObserver;
        // A null binder means the sender had no observer, so callback stays null.
        if (binder == null) {
            miscObserver = null;
        } else {
            // Use the local object when caller and observer live in the same process, else wrap the binder in a proxy
            IInterface iin = binder.queryLocalInterface("com.vivo.common.SpMiscObserver");
            if (iin != null && iin instanceof IMiscObserver) {
                Log.i("SuperProcessSdk", "observer local same package");
                miscObserver = (IMiscObserver) iin;
            } else {
                Log.i("SuperProcessSdk", "observer remote diff package");
                miscObserver = new ThemeSettingObserver(binder);
            }
        }
        callback = miscObserver;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilderUtils.newBuilder("caller:[");
        // Arrays.toString prints a null array as null, and callback is printed with the observer's
        // own toString.
        sb.append(caller != null ? caller.toString() : "null").append("], ")
                .append("needRemoveTask: ").append(needRemoveTask).append(", ")
                .append("includeLockedTasks: ").append(includeLockedTasks).append(", ")
                .append("includeVisibleApps: ").append(includeVisibleApps).append(", ")
                .append("includePerceptibleApps: ").append(includePerceptibleApps).append(", ")
                .append("showResult: ").append(showResult).append(", ")
                .append("excludedUserId: ").append(Arrays.toString(excludedUserIds)).append(", ")
                .append("excludedPkgNames: ").append(Arrays.toString(excludedPkgNames)).append(", ")
                .append("reason: ").append(reason).append(", ")
                .append("extras: ").append(extras != null ? extras.toString() : "null").append(", ")
                .append("callback: ").append(callback);
        return sb.toString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedObject(caller, flags);
        dest.writeInt(needRemoveTask ? 1 : 0);
        dest.writeInt(includeLockedTasks ? 1 : 0);
        dest.writeInt(includeVisibleApps ? 1 : 0);
        dest.writeInt(includePerceptibleApps ? 1 : 0);
        dest.writeInt(showResult ? 1 : 0);
        dest.writeIntArray(excludedUserIds);
        dest.writeStringArray(excludedPkgNames);
        LightEffectStyleUtils.writeOptionalString(dest, reason);
        dest.writeBundle(extras);
        // Only the observer's binder is written; a null callback writes a null binder, which the
        // reader turns back into a null callback.
        dest.writeStrongBinder(callback != null ? callback.asBinder() : null);
    }

    public static final Creator<SpeedUpRequestRecord> CREATOR = new SpeedUpRequestRecordCreator();

}
