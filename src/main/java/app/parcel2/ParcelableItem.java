/*
 * Base for Parcelable types. Writing goes through a hook that subclasses implement, and a typed
 * creator rebuilds objects from a parcel and reports each one to a static listener shared by all
 * creators.
 */
package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.mobilecomponents.android.backup.ParcelableBackupSession;

import app.backup.tracking.BackupResultListener;

import java.lang.reflect.Array;

public abstract class ParcelableItem implements Parcelable {
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        writeFieldsToParcel(out, flags);
    }

    protected abstract void writeFieldsToParcel(Parcel out, int flags);

    @Override
    public int describeContents() {
        return 0;
    }
    public abstract static class TypedCreator<T> implements Parcelable.Creator<T> {

        public static void setHandler(BackupResultListener handler) {
            TypedCreator.handler = handler;
        }

        // Notified about every object read back from a parcel
        static BackupResultListener handler;

        protected abstract <T> T readFromParcel(Parcel source);

        private final Class<T> elementClass;

        public TypedCreator(Class<T> elementClass) {
            this.elementClass = elementClass;
        }

        /**
         * setHandler must run before the first object is read back. Each object read must be a
         * ParcelableBackupSession, since it is cast before being reported.
         */
        @Override
        public T createFromParcel(Parcel source) {
            T object = readFromParcel(source);
            handler.onBackupResult((ParcelableBackupSession) object);
            return object;
        }

        /**
         * Uses the stored element class so the array has the real element type rather than
         * Object[].
         */
        @Override
        @SuppressWarnings("unchecked")
        public T[] newArray(int size) {
            return (T[]) Array.newInstance(elementClass, size);
        }
    }
}
