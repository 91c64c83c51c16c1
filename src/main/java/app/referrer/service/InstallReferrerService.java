/*
 * Binder interface that asks a remote service, identified by the interface token, for install
 * referrer data as a Bundle. asInterface returns the local implementation when the binder lives in
 * the same process. Otherwise it wraps the binder in Proxy, which marshals the call across
 * processes.
 */
package app.referrer.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.ipc.BinderBase;
import app.ipc.Constants;
import app.ipc.RemoteProxy;

public interface InstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    abstract class Stub extends BinderBase implements InstallReferrerService {

        public static class Proxy extends RemoteProxy implements InstallReferrerService {

            Proxy(IBinder binder) {
                super(binder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                // The request holds the interface token, then 1 to flag a present bundle, then the
                // bundle. The reply starts with 0 for a null result, or a nonzero value followed
                // by the bundle.
                Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                int defaultValue = Constants.DEFAULT_VALUE;
                parcel.writeInt(1);
                // The bundle must be non-null, since it is written to the parcel directly.
                bundle.writeToParcel(parcel, 0);
                Parcel reply = transact(parcel);
                Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                Bundle result = reply.readInt() == 0 ? null : creator.createFromParcel(reply);
                reply.recycle();
                return result;
            }
        }

        public static InstallReferrerService asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy.
            if (iBinder == null) {
                return null;
            }
            // The query uses the same token the proxy writes, so the local lookup and the remote
            // call agree on the interface.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            if (queryLocalInterface instanceof InstallReferrerService) {
                return (InstallReferrerService) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }
    }
}
