package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The local (service) side of a binder interface: the stub is its own binder.
 */
public class BinderBase extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }
}
