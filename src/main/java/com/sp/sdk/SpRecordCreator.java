/*
 * Creates parcelled records for this package, choosing the class from the type given at
 * construction.
 */
package com.sp.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class SpRecordCreator implements Parcelable.Creator {

    public final int type;

    public SpRecordCreator(int type) {
        this.type = type;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        // Type 0 builds an SpCallerRecord. Any other value falls to the default branch and builds
        // a SpSystemStateManager.SystemStateRecord, and newArray makes the same choice.
        switch (type) {
            case 0: {
                return new SpCallerRecord(source);
            }
            default: {
                return new SpSystemStateManager.SystemStateRecord(source);
            }
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (type) {
            case 0: {
                return new SpCallerRecord[size];
            }
            default: {
                return new SpSystemStateManager.SystemStateRecord[size];
            }
        }
    }
}
