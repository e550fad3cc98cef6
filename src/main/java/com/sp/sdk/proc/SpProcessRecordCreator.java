/*
 * Rebuilds SpProcessRecord objects from a parcel and makes typed arrays of them. SpPackageRecord
 * and the nested bindToMe reach it through CREATOR.
 */
package com.sp.sdk.proc;

import android.os.Parcel;
import android.os.Parcelable;

final class SpProcessRecordCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new SpProcessRecord(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new SpProcessRecord[size];
    }
}
