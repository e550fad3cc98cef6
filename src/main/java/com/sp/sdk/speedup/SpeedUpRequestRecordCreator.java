/*
 * Parcelable.Creator that rebuilds SpeedUpRequestRecord objects through their Parcel constructor
 * and allocates SpeedUpRequestRecord arrays of the requested size.
 */
package com.sp.sdk.speedup;

import android.os.Parcel;
import android.os.Parcelable;

final class SpeedUpRequestRecordCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        SpeedUpRequestRecord r = new SpeedUpRequestRecord(in);
        return r;
    }

    @Override
    public Object[] newArray(int size) {
        return new SpeedUpRequestRecord[size];
    }

}
