/*
 * BiConsumer that writes a map entry to the Parcel as two strings, key first then value;
 * non-String keys or values fail the casts.
 */
package animation;

import android.os.Parcel;

import java.util.function.BiConsumer;

public final class ParcelPairWriter implements BiConsumer {
    public final Parcel parcel;

    @Override
    public final void accept(Object obj, Object obj2) {
        Parcel parcel = this.parcel;
        String str = (String) obj;
        String str2 = (String) obj2;
        parcel.writeString(str);
        parcel.writeString(str2);
    }

    public ParcelPairWriter(Parcel parcel) {
        this.parcel = parcel;
    }
}
