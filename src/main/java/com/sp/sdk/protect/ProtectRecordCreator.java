/*
 * Parcelable.Creator that rebuilds SpProtectRecord objects through their Parcel constructor and
 * allocates SpProtectRecord arrays of the requested size.
 */
package com.sp.sdk.protect;

import android.os.Parcel;
import android.os.Parcelable;

final class ProtectRecordCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        SpProtectRecord r = new SpProtectRecord(in);
        return r;
    }

    @Override
    public Object[] newArray(int size) {
        return new SpProtectRecord[size];
    }

}
