/*
 * Parcels an array of task names and an array of int ids. Names are written before ids with no
 * version field, and the reading constructor takes them back in that order.
 */
package com.sp.sdk.proc;

import android.os.Parcel;
import android.os.Parcelable;

public class SpRecentTask implements Parcelable {

    private String[] names;
    private int[] ids;

    public SpRecentTask() {
    }

    protected SpRecentTask(Parcel in) {
        names = in.createStringArray();
        ids = in.createIntArray();
    }

    public static final Creator<SpRecentTask> CREATOR = new SpRecentTaskCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(names);
        dest.writeIntArray(ids);
    }
}
