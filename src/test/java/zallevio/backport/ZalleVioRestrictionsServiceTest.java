/*
 * Checks the binder path of the restrictions service within one process: a hand-built
 * registerCallback transaction goes through the service Stub's transact, and the callback binder
 * it carries comes out as a callback that the service can call directly.
 */
package zallevio.backport;

import static org.junit.Assert.assertEquals;

import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The restrictions backport's service: a caller's registerCallback transaction reaches the service's registerCallback. */
@RunWith(RobolectricTestRunner.class)
public class ZalleVioRestrictionsServiceTest {

    @Test
    public void aCallersRegisterCallbackReachesTheServiceWithItsCallback() throws Exception {
        List<ZalleVioRestrictionsCallback> registered = new ArrayList<>();
        ZalleVioRestrictionsService.Stub service = new ZalleVioRestrictionsService.Stub() {
            @Override
            public IBinder asBinder() {
                // Returns the stub itself, which is the Binder that receives the transaction
                // below.
                return this;
            }

            @Override
            public void registerCallback(ZalleVioRestrictionsCallback callback) {
                registered.add(callback);
            }
        };
        List<String> changes = new ArrayList<>();
        ZalleVioRestrictionsCallback.Stub callback = new ZalleVioRestrictionsCallback.Stub() {
            @Override
            public void onAppRestrictionsChanged(boolean areZalleVioRestrictionsAvailable, boolean areNotificationsPaused) {
                changes.add(areZalleVioRestrictionsAvailable + " " + areNotificationsPaused);
            }
        };

        // The transaction a caller's proxy sends: the interface token, then the callback's binder.
        Parcel data = Parcel.obtain();
        // The interface token goes first and the strong binder second, the order in which the test
        // expects the stub to check and read them.
        data.writeInterfaceToken(ZalleVioRestrictionsService.Stub.DESCRIPTOR);
        data.writeStrongBinder(callback);
        // FIRST_CALL_TRANSACTION selects registerCallback. With FLAG_ONEWAY no reply parcel is
        // needed, so null is passed. Within one process, transact runs onTransact synchronously,
        // so registered is filled before the next line.
        service.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
        data.recycle();

        assertEquals(1, registered.size());
        // The registered callback is driven directly and must reach the local stub, which records
        // the two flags as "true false".
        registered.get(0).onAppRestrictionsChanged(true, false);
        assertEquals(List.of("true false"), changes);
    }
}
