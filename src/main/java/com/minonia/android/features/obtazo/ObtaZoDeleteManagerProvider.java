/*
 * Builds a new ObtaZoDeleteManager on each get() call. It uses a cleanup task factory, an IxvaVio
 * provider, a BundleFactory and a ContextPool. Of these four, all but the IxvaVio provider are
 * resolved when get() runs.
 */
package com.minonia.android.features.obtazo;

import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import dagger.internal.Factory;
import javax.inject.Provider;
import concurrency.ContextPool;
import core.platform.helpers.android.bundle.BundleFactory;

public final class ObtaZoDeleteManagerProvider implements Factory {
    private final Provider<ObtaZoCleanupTaskFactory> cleanupTaskFactoryProvider;
    private final Provider<IxvaVio> ixvaVioProvider;
    private final Provider<BundleFactory> settingsHolderProvider;
    private final Provider<ContextPool> contextPoolProvider;

    /**
     * Only stores the providers; none is resolved or null-checked until get().
     */
    public ObtaZoDeleteManagerProvider(Provider<ObtaZoCleanupTaskFactory> cleanupTaskFactoryProvider, Provider<IxvaVio> ixvaVioProvider, Provider<BundleFactory> settingsHolderProvider, Provider<ContextPool> contextPoolProvider) {
        this.cleanupTaskFactoryProvider = cleanupTaskFactoryProvider;
        this.ixvaVioProvider = ixvaVioProvider;
        this.settingsHolderProvider = settingsHolderProvider;
        this.contextPoolProvider = contextPoolProvider;
    }

    /**
     * The IxvaVio is handed over as a provider so it is resolved when the delete manager uses it,
     * not at construction.
     */
    @Override
    public Object get() {
        ObtaZoCleanupTaskFactory obtaZoCleanupTaskFactory = this.cleanupTaskFactoryProvider.get();
        Provider<IxvaVio> ixvaVioProvider = this.ixvaVioProvider;
        BundleFactory settingsHolder = this.settingsHolderProvider.get();
        ContextPool contextPool = this.contextPoolProvider.get();
        // Constructor arguments are positional: cleanup task factory, IxvaVio provider,
        // BundleFactory, then ContextPool.
        return new ObtaZoDeleteManager(obtaZoCleanupTaskFactory, ixvaVioProvider, settingsHolder, contextPool);
    }
}
