/*
 * writeToParcel writes the count and then each key and value, and createFromParcel reads them back
 * in the same order. SparseIntArray keeps its keys sorted, so the entries come back sorted too.
 */
package app.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

/**
 * A SparseIntArray that can go into a Bundle (key, value pairs in order).
 */
public class SparseIntParcelable extends SparseIntArray implements Parcelable {
    public static final Creator<SparseIntParcelable> CREATOR = new Creator<SparseIntParcelable>() {
        @Override
        public SparseIntParcelable createFromParcel(Parcel in) {
            SparseIntParcelable array = new SparseIntParcelable();
            // Reads the count and then that many pairs. Java evaluates arguments left to right, so
            // the key is read before the value. A count of 0 gives an empty array.
            for (int i = in.readInt(); i > 0; i--) array.put(in.readInt(), in.readInt());
            return array;
        }

        @Override
        public SparseIntParcelable[] newArray(int size) {
            return new SparseIntParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // createFromParcel counts down from this size. Anything written between the pairs would
        // shift every later read.
        out.writeInt(size());
        for (int i = 0; i < size(); i++) {
            out.writeInt(keyAt(i));
            out.writeInt(valueAt(i));
        }
    }
}
