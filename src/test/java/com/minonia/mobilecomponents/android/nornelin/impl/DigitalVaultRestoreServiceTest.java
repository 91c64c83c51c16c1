/*
 * Builds a DigitalVaultRestoreService from real observer stores, a TransferTracker and proxied
 * collaborators, starts it, and records what one listener hears once the main looper has run. The
 * single expected entry shows that start delivers only onStart, with the request already
 * IN_PROGRESS, and no progress, state change or completion.
 */
package com.minonia.mobilecomponents.android.nornelin.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.transfer.progress2.TransferListener;
import app.transfer.progress2.TransferTask;
import app.transfer3.TransferTracker;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.download.callback.FolderItemTransferObserverStore;
import com.minonia.mobilecomponents.android.nornelin.observerstore.DVTRestoreObserverStore;
import concurrency.ContextPool;
import transfer4.NorneLinManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starting the media restore tells its listeners that it started, not that it is complete. */
@RunWith(RobolectricTestRunner.class)
public class DigitalVaultRestoreServiceTest {

    @Test
    public void startingARestoreReportsItStarted() {
        ContextPool pool = new ContextPool();
        TransferTracker tracker = new TransferTracker(116L, 1L);
        // The first argument throws when called, so any attempt to queue work fails the test.
        DigitalVaultRestoreService service = new DigitalVaultRestoreService(
                () -> { throw new AssertionError("nothing to queue"); }, pool, new DVTRestoreObserverStore(pool),
                stand(Logger.class), stand(NorneLinManager.class), tracker, new FolderItemTransferObserverStore(pool));
        List<String> heard = new ArrayList<>();
        service.addListener(new TransferListener() {
            @Override public void onProgress(TransferTask task, float progress) { heard.add("progress"); }
            // Reads the request's state at the moment onStart runs, so the assertion also checks
            // that the state was set before listeners were told.
            @Override public void onStart(TransferTask task) { heard.add("start " + task.getRequest().getState()); }
            @Override public void onStateChanged(TransferTask task, int state) { heard.add("state"); }
            @Override public void onComplete(TransferTask task) { heard.add("complete"); }
        });

        // Callbacks posted by start() are delivered when the main looper is idled.
        service.start();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one entry: any progress, state change or completion would fail the test.
        assertEquals(Arrays.asList("start IN_PROGRESS"), heard);
    }

    @SuppressWarnings("unchecked")
    private static <T> T stand(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
    }
}
