/*
 * Parcelable search result that carries a main Intent plus three maps keyed by string: class
 * names, per-key Intents and per-key status codes. It also holds free-form filter and extras
 * strings. writeToParcel and the private Parcel constructor form a matched pair, and CREATOR uses
 * that constructor when ResultPayloadUtils rebuilds a payload from bytes.
 */
package com.vivo.globalanimation.search.search;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class ResultPayload implements Parcelable {

    public static final Creator<ResultPayload> CREATOR = new Creator<ResultPayload>() {

        public ResultPayload createFromParcel(Parcel source) {
            return new ResultPayload(source);
        }

        public ResultPayload[] newArray(int size) {
            return new ResultPayload[size];
        }
    };
    /**
     * Each map starts empty, but the constructors replace it with the caller's map, which may be
     * null; writeMap then writes whatever is held.
     */
    public HashMap<String, String> mKeyClassNames = new HashMap<>();
    public HashMap<String, Intent> mKeyIntents = new HashMap<>();
    public HashMap<String, Integer> mKeyStatus = new HashMap<>();
    /**
     * Final, so every constructor must assign it, including the Parcel one.
     */
    protected final Intent mIntent;
    /**
     * No constructor sets mFilter or mExtras; they come from the public fields or from a parcel,
     * and are otherwise null.
     */
    public String mFilter;

    public String mExtras;

    public String getFilter() {
        return this.mFilter;
    }

    public String getExtras() {
        return this.mExtras;
    }

    public HashMap<String, String> getKeyClassNames() {
        return this.mKeyClassNames;
    }

    public HashMap<String, Intent> getKeyIntent() {
        return this.mKeyIntents;
    }

    public HashMap<String, Integer> getKeyStatus() {
        return this.mKeyStatus;
    }

    public Intent getIntent() {
        return this.mIntent;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Always 0, which equals the INTENT code in ResultPayload$PayloadType.
     */
    public int getType() {
        return 0;
    }

    /**
     * The write order (intent, three maps, filter, extras) must match the read order in the Parcel
     * constructor, or every later field is read from the wrong slot.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mIntent, flags);
        dest.writeMap(this.mKeyClassNames);
        dest.writeMap(this.mKeyIntents);
        dest.writeMap(this.mKeyStatus);
        dest.writeString(this.mFilter);
        dest.writeString(this.mExtras);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; adding a field means changing both
     * methods at the same spot.
     */
    private ResultPayload(Parcel in) {
        this.mIntent = (Intent) in.readParcelable(ResultPayload.class.getClassLoader());
        this.mKeyClassNames = in.readHashMap(HashMap.class.getClassLoader());
        this.mKeyIntents = in.readHashMap(HashMap.class.getClassLoader());
        this.mKeyStatus = in.readHashMap(HashMap.class.getClassLoader());
        this.mFilter = in.readString();
        this.mExtras = in.readString();
    }

    public ResultPayload(Intent intent) {
        this.mIntent = intent;
    }

    public ResultPayload(Intent intent, HashMap<String, String> keyClassNames) {
        this.mIntent = intent;
        this.mKeyClassNames = keyClassNames;
    }

    public ResultPayload(Intent intent, HashMap<String, String> keyClassNames, HashMap<String, Intent> keyIntents, HashMap<String, Integer> keyStatus) {
        this.mIntent = intent;
        this.mKeyClassNames = keyClassNames;
        this.mKeyIntents = keyIntents;
        this.mKeyStatus = keyStatus;
    }
}
