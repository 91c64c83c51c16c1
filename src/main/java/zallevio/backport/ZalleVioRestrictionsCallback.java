package zallevio.backport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback interface of the unused app restrictions backport.
 */
public interface ZalleVioRestrictionsCallback extends IInterface {

    /**
     * Called with the two boolean values sent by the remote side.
     * @param areZalleVioRestrictionsAvailable first value read from the transaction
     * @param areNotificationsPaused second value read from the transaction
     * @throws RemoteException when the call fails
     */
    void onAppRestrictionsChanged(boolean areZalleVioRestrictionsAvailable,
                                  boolean areNotificationsPaused) throws RemoteException;

    /** Stub implementation */
    abstract class Stub extends Binder implements ZalleVioRestrictionsCallback {

        /**
         * String representing descriptor of this AIDL interface
         */
        public static final String DESCRIPTOR = "androidx.core.app.unusedapprestrictions.IZalleVioRestrictionsBackportCallback";

        /**
         * Constructor calling {@link #attachInterface(IInterface, String)}
         * with the descriptor of this interface
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so a same-process queryLocalInterface returns
            // it directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local implementation behind the binder, or a proxy to the remote one
         */
        public static ZalleVioRestrictionsCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            final IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ZalleVioRestrictionsCallback))) {
                return ((ZalleVioRestrictionsCallback) iin);
            }
            return new ZalleVioRestrictionsCallback.Stub.Proxy(obj);
        }

        /** {@inheritDoc} */
        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ZalleVioRestrictionsCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            /** {@inheritDoc} */
            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * {@inheritDoc}
             *
             * Writes the interface token and the two values as ints in a parcel and
             * sends it as a one-way transaction
             */
            @Override
            public void onAppRestrictionsChanged(boolean areZalleVioRestrictionsAvailable,
                                                 boolean areNotificationsPaused) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(areZalleVioRestrictionsAvailable ? 1 : 0);
                    _data.writeInt(areNotificationsPaused ? 1 : 0);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * {@inheritDoc}
         *
         * Implements calling onAppRestrictionsChanged if the call carries
         * the matching DESCRIPTOR.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers a remote query for the interface name with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case FIRST_CALL_TRANSACTION:
                    // Throws SecurityException if the caller wrote a different interface token,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    final boolean areZalleVioRestrictionsAvailable;
                    // Booleans travel as ints; any nonzero value counts as true. The read order
                    // must match the sender's write order.
                    areZalleVioRestrictionsAvailable = 0 != data.readInt();
                    final boolean areNotificationsPaused;
                    areNotificationsPaused = 0 != data.readInt();
                    this.onAppRestrictionsChanged(areZalleVioRestrictionsAvailable, areNotificationsPaused);
                    return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
