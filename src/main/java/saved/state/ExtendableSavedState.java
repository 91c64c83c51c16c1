/*
 * Saved view state that carries, beside the parent's superstate, a map of named Bundles and writes
 * it to a Parcel as a count, a key array and a typed Bundle array. The Parcel constructor reads
 * those three items back in the same order, so both sides must change together. CREATOR builds
 * instances from either Parcel variant, passing a null class loader when none is given.
 */
package saved.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {

    /**
     * Public and mutable, so callers store and read their Bundles here directly by key.
     */
    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcelable paramParcelable) {
        super(paramParcelable);
        this.states = new SimpleArrayMap<>();
    }

    public String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states="
                + this.states + "}";
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The count is written first so the reader can size both arrays; an empty map writes zero
        // and two empty arrays.
        int N = this.states.size();
        dest.writeInt(N);
        String keys[] = new String[N];
        Bundle values[] = new Bundle[N];
        for (int i = 0; i < N; i++) {
            keys[i] = this.states.keyAt(i);
            values[i] = this.states.valueAt(i);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(values, 0);
    }

    ExtendableSavedState(Parcel paramParcel, ClassLoader paramClassLoader) {
        super(paramParcel, paramClassLoader);
        // len must equal the written count, since readStringArray rejects an array of a different
        // length.
        int len = paramParcel.readInt();
        String keys[] = new String[len];
        paramParcel.readStringArray(keys);
        Bundle values[] = new Bundle[len];
        // A null Bundle written by writeTypedArray comes back as null here.
        paramParcel.readTypedArray(values, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(len);
        for (int i = 0; i < len; i++) {
            this.states.put(keys[i], values[i]);
        }
    }

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
                public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
                    return new ExtendableSavedState(in, loader);
                }

                public ExtendableSavedState createFromParcel(Parcel in) {
                    return new ExtendableSavedState(in, null);
                }

                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };
}
