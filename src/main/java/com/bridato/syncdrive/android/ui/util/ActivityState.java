/*
 * Captures an action name and the contents of a Bundle in a form Java serialization can write,
 * then rebuilds a Bundle on demand. The constructor flattens the Bundle with toMap into
 * mKeyValues, turning nested Bundles into nested HashMaps and wrapping Parcelable values in
 * ParcelledValue, which writes them as Parcel bytes. getBundle reverses this with toBundle.
 * ActivityStateHandler serializes whole instances into a database blob and reads them back.
 */
package com.bridato.syncdrive.android.ui.util;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class ActivityState implements Serializable {

    /**
     * Serialized blobs read back through Java serialization must carry this same value, or
     * deserialization of a stored state fails.
     */
    private static final long serialVersionUID = -8664767704541857538L;

    /**
     * Holds only serializable values: plain Bundle values, HashMaps standing in for nested
     * Bundles, and ParcelledValue wrappers.
     */
    protected HashMap<String, Object> mKeyValues = new HashMap<String, Object>();

    protected String mActionName;

    /**
     * A null Bundle leaves mKeyValues empty, so getBundle then returns an empty Bundle.
     */
    public ActivityState(String action, Bundle values) {
        mActionName = action;
        toMap(values, mKeyValues);
    }

    /**
     * Walks the map and puts each value with the Bundle setter for its runtime type, checking the
     * types in the order written, so the first matching branch wins.
     */
    private Bundle toBundle(HashMap<String, Object> values) {
        Bundle b = new Bundle();
        Set<String> keys = values.keySet();
        for (String k : keys) {
            Object o = values.get(k);
            // Unwraps values stored by toMap so the original Parcelable, array or list goes into
            // the Bundle, not the wrapper.
            if (o instanceof ParcelledValue) {
                o = ((ParcelledValue) o).value;
            }
            // Nested maps came from nested Bundles and are rebuilt recursively. This check must
            // stay ahead of the Serializable branch, because a HashMap is itself Serializable and
            // would otherwise be stored as one opaque value.
            if (o instanceof HashMap<?, ?>) {
                b.putBundle(k, toBundle((HashMap<String, Object>) o));
            } else if (o instanceof Boolean) {
                b.putBoolean(k, (Boolean) o);
            } else if (o instanceof boolean[]) {
                b.putBooleanArray(k, (boolean[]) o);
            } else if (o instanceof Byte) {
                b.putByte(k, (Byte) o);
            } else if (o instanceof byte[]) {
                b.putByteArray(k, (byte[]) o);
            } else if (o instanceof Character) {
                b.putChar(k, (Character) o);
            } else if (o instanceof char[]) {
                b.putCharArray(k, (char[]) o);
            } else if (o instanceof CharSequence) {
                b.putCharSequence(k, (CharSequence) o);
            } else if (o instanceof CharSequence[]) {
                b.putCharSequenceArray(k, (CharSequence[])o);
            } else if (o instanceof Double) {
                b.putDouble(k, (Double) o);
            } else if (o instanceof double[]) {
                b.putDoubleArray(k, (double[]) o);
            } else if (o instanceof Float) {
                b.putFloat(k, (Float) o);
            } else if (o instanceof float[]) {
                b.putFloatArray(k, (float[]) o);
            } else if (o instanceof Integer) {
                b.putInt(k, (Integer) o);
            } else if (o instanceof int[]) {
                b.putIntArray(k, (int[]) o);
            } else if (o instanceof Long) {
                b.putLong(k, (Long) o);
            } else if (o instanceof long[]) {
                b.putLongArray(k, (long[]) o);
            } else if (o instanceof Parcelable) {
                b.putParcelable(k, (Parcelable) o);
            } else if (o instanceof Parcelable[]) {
                b.putParcelableArray(k, (Parcelable[]) o);
            } else if (o instanceof Serializable) {
                b.putSerializable(k, (Serializable) o);
            } else if (o instanceof Short) {
                b.putShort(k, (Short) o);
            } else if (o instanceof short[]) {
                b.putShortArray(k, (short[]) o);
            } else if (o instanceof String) {
                b.putString(k, (String) o);
            } else if (o instanceof String[]) {
                b.putStringArray(k, (String[]) o);
            } else if (o instanceof ArrayList<?>) {
                ArrayList<?> ar = (ArrayList<?>) o;
                if (!ar.isEmpty()) {
                    if (ar.get(0) instanceof CharSequence) {
                        b.putCharSequenceArrayList(k, (ArrayList<CharSequence>) o);
                    } else if (ar.get(0) instanceof Integer) {
                        b.putIntegerArrayList(k, (ArrayList<Integer>) o);
                    } else if (ar.get(0) instanceof Parcelable) {
                        b.putParcelableArrayList(k, (ArrayList<Parcelable>) o);
                    } else if (ar.get(0) instanceof String) {
                        b.putStringArrayList(k, (ArrayList<String>) o);
                    }
                }
            }
        }
        return b;
    }

    /**
     * Copies every Bundle entry into result, turning nested Bundles into nested maps and Parcelable
     * values into ParcelledValues so the whole tree can be serialized.
     */
    private HashMap<String, Object> toMap(Bundle b, HashMap<String, Object> result) {
        // An absent Bundle adds nothing; the caller's map is returned unchanged.
        if (b == null) {
            return result;
        }
        Set<String> keys = b.keySet();
        for (String k : keys) {
            Object o = b.get(k);
            // Bundle is Parcelable, so this test has to come before the Parcelable test, or the
            // whole nested Bundle would be wrapped instead of copied key by key.
            if (o instanceof Bundle) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                toMap((Bundle) o, map);
                result.put(k, map);
            } else if (o instanceof Parcelable || o instanceof Parcelable[] || (o instanceof ArrayList<?>
                    && !((ArrayList<?>) o).isEmpty() && ((ArrayList<?>) o).get(0) instanceof Parcelable)) {
                result.put(k, new ParcelledValue(o));
            } else {
                result.put(k, o);
            }
        }
        return result;
    }

    public String getActionName() {
        return mActionName;
    }

    /**
     * Builds a new Bundle from the map on every call, so changes to a returned Bundle do not
     * affect this state.
     */
    public Bundle getBundle() {
        return toBundle(mKeyValues);
    }

    /**
     * A Parcelable value (or an array or list of them), written as the bytes of a Parcel: Java
     * serialization cannot write a Parcelable that is not Serializable, such as a Uri.
     */
    private static class ParcelledValue implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Transient so default serialization skips it; writeObject and readObject carry the value
         * as Parcel bytes instead.
         */
        transient Object value;

        ParcelledValue(Object value) {
            this.value = value;
        }

        /**
         * writeValue records a type tag followed by the value, and marshall turns the whole Parcel
         * into one byte array, which is written as a single object. The Parcel is recycled only
         * after its bytes have been taken.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            Parcel parcel = Parcel.obtain();
            parcel.writeValue(value);
            out.writeObject(parcel.marshall());
            parcel.recycle();
        }

        /**
         * Mirrors writeObject. unmarshall leaves the read position at the end of the data, so it
         * is reset to 0 before readValue. The ActivityState class loader is used to resolve the
         * Parcelable classes named in the data.
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            byte[] data = (byte[]) in.readObject();
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            value = parcel.readValue(ActivityState.class.getClassLoader());
            parcel.recycle();
        }
    }
}
