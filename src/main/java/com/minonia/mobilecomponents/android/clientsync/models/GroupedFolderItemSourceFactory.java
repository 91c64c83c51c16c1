/*
 * Builds ClientSyncGroupedFolderItemSource objects from four per-call arguments plus three
 * dependencies drawn from injected providers. The constructor rejects null providers and keeps the
 * rest. create() asks each provider for a value on every call and rejects a null result before
 * building the source. Both checks use one helper, and the argument index in its error message
 * tells which input was missing.
 */
package com.minonia.mobilecomponents.android.clientsync.models;

import com.minonia.android.util.Logger;
import javax.inject.Provider;
import com.minonia.mobilecomponents.android.clientsync.ClientSyncVaultCache;
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Sorter;

import java.util.Set;

import concurrency.ContextPool;

public final class GroupedFolderItemSourceFactory {
    public GroupedFolderItemSourceFactory(
            final Provider<ClientSyncVaultCache> clientSyncVaultCache,
            final Provider<Logger> logger,
            final Provider<ContextPool> contextProvider) {
        checkNotNull(clientSyncVaultCache, 1);
        vaultCacheProvider = clientSyncVaultCache;
        checkNotNull(logger, 2);
        utilProvider = logger;
        checkNotNull(contextProvider, 3);
        settingsProvider = contextProvider;
    }

    /**
     * Returns the reference unchanged when it is not null; otherwise it throws
     * NullPointerException naming argumentIndex, for example index 6 when the logger provider
     * yields null inside create().
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
        }
        return reference;
    }

    public ClientSyncGroupedFolderItemSource create(final Field2 groupField,
                                                    final Set<Long> ids,
                                                    final Matcher matcher,
                                                    final Set<Sorter> sorters) {
        // The providers are read here rather than in the constructor, so each source gets whatever
        // the bindings hand out at creation time; groupField, ids, matcher and sorters are passed
        // through without null checks.
        ClientSyncVaultCache vaultCache = vaultCacheProvider.get();
        checkNotNull(vaultCache, 5);
        Logger logger = utilProvider.get();
        checkNotNull(logger, 6);
        ContextPool contextPool = settingsProvider.get();
        checkNotNull(contextPool, 7);
        return new ClientSyncGroupedFolderItemSource(
                groupField, ids, matcher, sorters, vaultCache, logger, contextPool);
    }

    private final Provider<ClientSyncVaultCache> vaultCacheProvider;
    private final Provider<Logger> utilProvider;
    private final Provider<ContextPool> settingsProvider;
}
