/*
 * Carries a system state as a major scene, a minor scene and an optional Bundle of extras, and
 * sends it across processes as a Parcel. The record is written and read back in one fixed order:
 * the two ints, then the bundle.
 */
package com.sp.sdk;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outer type of the system state records sent with scene-event registrations.
 */
public class SpSystemStateManager {
    /**
     * 系统状态记录
     */
    public static class SystemStateRecord implements Parcelable {

        public int majorScene;
        public int minorScene;
        public Bundle extra;

        /**
         * Reads in the same order writeToParcel writes; changing either order alone would swap or
         * misread fields.
         */
        protected SystemStateRecord(Parcel in) {
            majorScene = in.readInt();
            minorScene = in.readInt();
            extra = in.readBundle();
        }

        public static final Creator<SystemStateRecord> CREATOR = new SpRecordCreator(1);

        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof SystemStateRecord)) {
                return false;
            }

            SystemStateRecord other = (SystemStateRecord) o;
            // Extra is left out, so records that differ only in their bundles are equal.
            return majorScene == other.majorScene && minorScene == other.minorScene;
        }

        @Override
        public int hashCode() {
            // Hashing on majorScene alone keeps the hash consistent with equals; (3,1) and (3,2)
            // share hash 3 but are unequal.
            return majorScene;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("major scene: ").append(majorScene);
            sb.append(", minor scene: ").append(minorScene);
            sb.append(", extra: ").append(extra != null ? extra.toString() : "null");
            return sb.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(majorScene);
            dest.writeInt(minorScene);
            dest.writeBundle(extra);
        }
    }
}
