/*
 * Turns a ResultPayload into a byte array through a pooled Parcel and back again. Decoding goes
 * through a Parcelable.Creator such as ResultPayload.CREATOR.
 */
package com.vivo.globalanimation.search.search;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultPayloadUtils {
    private static final String TAG = "PayloadUtil";

    /**
     * A null payload gives null rather than an empty array.
     */
    public static byte[] marshall(ResultPayload payload) {
        if (payload == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        payload.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        // The Parcel goes back to the pool once the byte array has been produced.
        parcel.recycle();
        return bytes;
    }

    /**
     * payload must not be null, because the helper reads its length; the parcel is recycled after
     * the creator has read it.
     */
    public static <T> T unmarshall(byte[] payload, Parcelable.Creator<T> creator) {
        Parcel p = unmarshall(payload);
        T r = creator.createFromParcel(p);
        p.recycle();
        return r;
    }

    private static Parcel unmarshall(byte[] bytes) {
        Parcel p = Parcel.obtain();
        p.unmarshall(bytes, 0, bytes.length);
        // Rewinds the parcel to its start so the creator reads from the first byte rather than
        // from where unmarshall left the position.
        p.setDataPosition(0);
        return p;
    }
}
