/*
 * Holds a scene event, made up of a caller, major and minor codes, an entry value and extras, for
 * passing across processes as a Parcel. The only constructor shown is the protected Parcel one
 * that CREATOR calls. That constructor and writeToParcel handle the fields in the same order, and
 * the two must stay aligned. A null caller survives the round trip because the typed-object calls
 * write and read a null marker.
 */
package com.sp.sdk.scene;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.app.StringBuilderUtils;

import com.sp.sdk.SpCallerRecord;

public class SpSceneEventRecord implements Parcelable {
    public SpCallerRecord caller;
    public int major;
    public int minor;
    public int entry;
    public Bundle extras;

    protected SpSceneEventRecord(Parcel in) {
        caller = in.readTypedObject(SpCallerRecord.CREATOR);
        major = in.readInt();
        minor = in.readInt();
        entry = in.readInt();
        extras = in.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // A null caller or null extras prints as the word null.
        StringBuilder sb = StringBuilderUtils.newBuilder("caller:[");
        sb.append(caller != null ? caller.toString() : "null").append("], ")
                .append("major: ").append(major).append(", ")
                .append("minor: ").append(minor).append(", ")
                .append("entry: ").append(entry).append(", ")
                .append("extra: ").append(extras != null ? extras.toString() : "null");
        return sb.toString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedObject(caller, 0);
        dest.writeInt(major);
        dest.writeInt(minor);
        dest.writeInt(entry);
        dest.writeBundle(extras);
    }

    public static final Creator<SpSceneEventRecord> CREATOR = new SceneEventRecordCreator();

}
