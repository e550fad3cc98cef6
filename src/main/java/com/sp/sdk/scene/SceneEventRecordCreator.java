/*
 * Parcelable.Creator that rebuilds SpSceneEventRecord objects through their Parcel constructor and
 * allocates SpSceneEventRecord arrays of the requested size.
 */
package com.sp.sdk.scene;

import android.os.Parcel;
import android.os.Parcelable;

final class SceneEventRecordCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        SpSceneEventRecord r = new SpSceneEventRecord(in);
        return r;
    }

    @Override
    public Object[] newArray(int size) {
        return new SpSceneEventRecord[size];
    }

}
