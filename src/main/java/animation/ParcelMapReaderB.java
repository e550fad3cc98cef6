/*
 * Reads one key string then one value string from the Parcel into the map per call; the int
 * argument is unused, so only the number of calls matters.
 */
package animation;

import android.os.Parcel;

import java.util.Map;
import java.util.function.IntConsumer;

public final class ParcelMapReaderB implements IntConsumer {
    public final Parcel parcel;
    public final Map map;

    @Override
    public final void accept(int i) {
        Parcel parcel = this.parcel;
        this.map.put(parcel.readString(), parcel.readString());
    }

    public ParcelMapReaderB(Parcel parcel, Map map) {
        this.parcel = parcel;
        this.map = map;
    }
}
