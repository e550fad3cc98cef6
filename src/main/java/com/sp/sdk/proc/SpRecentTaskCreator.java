/*
 * Rebuilds SpRecentTask objects from a parcel and makes typed arrays of them for the record's
 * CREATOR field.
 */
package com.sp.sdk.proc;

import android.os.Parcel;
import android.os.Parcelable;

final class SpRecentTaskCreator implements   Parcelable.Creator{

    @Override
    public Object createFromParcel(Parcel source) {
        return new SpRecentTask(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new SpRecentTask[size];
    }
}
