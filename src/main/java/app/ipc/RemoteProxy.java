/*
 * Base class for binder client proxies. transact sends a request parcel as FIRST_CALL_TRANSACTION
 * with flags 0 and returns the reply after rethrowing any exception written by the remote side.
 * The request parcel is always recycled. On success the caller owns the reply and must recycle it.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface
{

	protected final android.os.Parcel transact(
					android.os.Parcel in)
					throws RemoteException
	{
		Parcel out = android.os.Parcel.obtain();
		try
		{
			binder.transact(IBinder.FIRST_CALL_TRANSACTION, in, out,
							Constants.DEFAULT_VALUE);
			// This rethrows any exception the remote side wrote into the reply, before the reply
			// is handed back to the caller.
			out.readException();
		}
		catch (RuntimeException | RemoteException e)
		{
			// The reply is released on any failure before the exception propagates.
			out.recycle();
			throw e;
		}
		finally
		{
			in.recycle();
		}
		return out;
	}

	private final IBinder binder;

	protected RemoteProxy(
					IBinder binder)
	{
		this.binder = binder;
	}

	@Override
	public final IBinder asBinder()
	{
		return binder;
	}
}
