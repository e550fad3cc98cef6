/*
 * Adapts an Android Parcel to the VersionedParcel field API by framing each field as a size int,
 * then the field id int, then its payload. While writing, setOutputField back-patches the previous
 * field's size through the slot recorded in offsets before it opens a new frame, so closeField
 * must be called once after the last field. While reading, readField hops from frame to frame,
 * moving position toward end by the stored sizes. createSubParcel reuses the same Parcel and
 * method caches for nested objects.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import i.KeyValueMap;

import java.lang.reflect.Method;

class VersionedParcelParcel extends VersionedParcel {

    private final int end;
    private final String prefix;
    private final Parcel parcel;
    private final int start;
    private final SparseIntArray offsets;
    private int currentField;
    private int currentFieldId;
    private int position;

    /**
     * Covers the Parcel from its current position up to its data size, with fresh reflection
     * caches.
     */
    VersionedParcelParcel(Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "", new KeyValueMap<>(), new KeyValueMap<>(),
                new KeyValueMap<>());
    }

    private VersionedParcelParcel(Parcel p, int start, int end, String prefix,
                KeyValueMap<String, Method> readCache,
                KeyValueMap<String, Method> writeCache,
                KeyValueMap<String, Class> readClassCache) {
        super(readCache, writeCache, readClassCache);
        offsets = new SparseIntArray();
        // -1 means no field has been opened for writing or read yet, so closeField does nothing
        // before the first setOutputField.
        currentField = -1;
        position = 0;
        currentFieldId = -1;
        parcel = p;
        this.start = start;
        this.end = end;
        this.position = start;
        this.prefix = prefix;
    }

    @Override
    public void writeInt(int i) {
        parcel.writeInt(i);
    }

    @Override
    public void writeParcelable(Parcelable p) {
        parcel.writeParcelable(p, 0);
    }

    @Override
    public void writeString(String s) {
        parcel.writeString(s);
    }

    @Override
    public void closeField() {
        // The stored size counts from the start of the size slot, so it includes the size and id
        // ints. A frame opened at 100 whose payload ends at 116 stores 16, and readField's
        // position += size then lands on the next frame at 116.
        if (currentField >= 0) {
            int pos = offsets.get(currentField);
            int i = parcel.dataPosition();
            parcel.setDataPosition(pos);
            parcel.writeInt(i - pos);
            parcel.setDataPosition(i);
        }
    }

    @Override
    protected VersionedParcel createSubParcel() {
        return new VersionedParcelParcel(parcel, parcel.dataPosition(),
                position == start ? end : position, prefix + "  ", mReadCache, mWriteCache, mParcelizerCache);
    }

    @Override
    public boolean readBoolean() {
        return parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int size = parcel.readInt();
        // A negative length is the null marker that writeByteArray writes.
        if (size < 0) {
            return null;
        }

        byte[] output = new byte[size];
        parcel.readByteArray(output);
        return output;
    }

    @Override
    protected CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public boolean readField(int index) {
        while (position < end) {
            if (currentFieldId == index) {
                return true;
            } else if (String.valueOf(currentFieldId).compareTo(String.valueOf(index)) > 0) {
                return false;
            } else {
                // Jumps to the next frame's size slot, reads its id and moves position past the
                // whole frame. On a match the Parcel is left just after the id, at the payload.
                parcel.setDataPosition(position);
                int size = parcel.readInt();
                currentFieldId = parcel.readInt();
                position += size;
            }
        }
        return currentFieldId == index;
    }

    @Override @SuppressWarnings("unchecked")
    public <T extends Parcelable> T readParcelable() {
        return parcel.readParcelable(VersionedParcelParcel.class.getClassLoader());
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public void setOutputField(int fi) {
        closeField();
        currentField = fi;
        offsets.put(fi, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(fi);
    }

    @Override
    public void writeBoolean(boolean v) {
        parcel.writeInt(v ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] b) {
        if (b != null) {
            parcel.writeInt(b.length);
            parcel.writeByteArray(b);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    protected void writeCharSequence(CharSequence s) {
        TextUtils.writeToParcel(s, parcel, 0);
    }
}
