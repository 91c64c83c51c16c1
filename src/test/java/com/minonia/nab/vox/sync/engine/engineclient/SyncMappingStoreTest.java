/*
 * Checks how SyncMappingStore counts pending items for each database. An item inserted with false
 * as the second argument counts at once, while one inserted with true counts only after
 * applyBatch. updateSyncInfo with a server id takes the item out of the pending count.
 */
package com.minonia.nab.vox.sync.engine.engineclient;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.provider.SyncProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** Contacts backup: items mapped in a session stay pending, per database, until the server confirms them. */
@RunWith(RobolectricTestRunner.class)
public class SyncMappingStoreTest {

    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    @Test
    public void mappedItemsArePendingUntilConfirmedAndBufferedOnesOnlyOnceApplied() {
        // Registered before the store is built, so content resolver calls for its authority reach
        // it.
        Robolectric.setupContentProvider(SyncProvider.class, SyncProvider.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        SyncMappingStore contacts = new SyncMappingStore(context, logger, 1, true);

        contacts.insertSyncInfo(new SyncItem("1", null, 11L, false, true, 0), false);
        contacts.insertSyncInfo(new SyncItem("2", null, 22L, false, true, 0), true);
        assertEquals(1, SyncMappingStore.countPendingItems(context, 1));

        contacts.applyBatch();
        assertEquals(2, SyncMappingStore.countPendingItems(context, 1));

        contacts.updateSyncInfo("1", "server-1", 11L, 1, 0L, null, false);
        assertEquals(1, SyncMappingStore.countPendingItems(context, 1));
        // Database 2 has no items at all, so the counts are kept for each database id separately,
        // here 1.
        assertEquals(0, SyncMappingStore.countPendingItems(context, 2));
    }
}
