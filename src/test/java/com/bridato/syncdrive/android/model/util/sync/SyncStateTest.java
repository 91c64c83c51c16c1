package com.bridato.syncdrive.android.model.util.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridato.syncdrive.android.model.util.OnceRunner;
import com.minonia.android.util.Logger;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * Backup: a user's cancel ends the backup's wait for the first media scan (the runner SyncTask
 * hands the sync state), once, however often the cancel comes.
 */
public class SyncStateTest {

    @Test
    public void cancelByUserEndsTheScanWaitOnce() {
        Logger log = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class<?>[] {Logger.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false
                        : method.getReturnType() == int.class ? (Object) 0 : null);
        SyncState state = new SyncState(log);
        OnceRunner scanWait = new OnceRunner();
        AtomicInteger wakeUps = new AtomicInteger();
        scanWait.setCallback(() -> {
            wakeUps.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        });
        state.cancellable = scanWait;

        state.setCancelledByUser(true);
        state.setCancelledByUser(true);

        assertTrue(state.isCancelledByUser());
        assertTrue(scanWait.isDone());
        assertEquals(1, wakeUps.get());
    }
}
