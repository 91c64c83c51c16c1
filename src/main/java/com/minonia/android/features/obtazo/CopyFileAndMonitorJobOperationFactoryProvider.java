/*
 * Produces CopyFileAndMonitorJobOperationFactory instances for Dagger. It holds the same seven
 * providers that the operation factory needs. On each get() call it hands the providers
 * themselves, not their values, to a new factory, so none of those dependencies is resolved until
 * an operation is created.
 */
package com.minonia.android.features.obtazo;

import com.minonia.android.util.Logger;
import com.minonia.mockable.java.lang.ThreadUtils;
import dagger.internal.Factory;
import javax.inject.Provider;
import mock.provider.Marker;
import concurrency.ContextPool;
import app.dv.copy.DvSessionFactory;
import core.platform.helpers.android.bundle.BundleFactory;

public final class CopyFileAndMonitorJobOperationFactoryProvider implements Factory {
    private final Provider<DvSessionFactory> sessionManagerProvider;
    private final Provider<ObtaZoSyncTaskFactory> configProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<BundleFactory> settingsProvider;
    private final Provider<Marker> storeProvider;
    private final Provider<ThreadUtils> threadUtilsProvider;
    private final Provider<ContextPool> schedulerProvider;

    /**
     * Stores the providers without null checks. A null provider is rejected only later, when get()
     * builds the operation factory and its constructor throws with the index of that argument.
     */
    public CopyFileAndMonitorJobOperationFactoryProvider(Provider<DvSessionFactory> sessionManagerProvider, Provider<ObtaZoSyncTaskFactory> configProvider, Provider<Logger> loggerProvider, Provider<BundleFactory> settingsProvider, Provider<Marker> storeProvider, Provider<ThreadUtils> threadUtilsProvider, Provider<ContextPool> schedulerProvider) {
        this.sessionManagerProvider = sessionManagerProvider;
        this.configProvider = configProvider;
        this.loggerProvider = loggerProvider;
        this.settingsProvider = settingsProvider;
        this.storeProvider = storeProvider;
        this.threadUtilsProvider = threadUtilsProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public Object get() {
        Provider<DvSessionFactory> sessionManagerProvider = this.sessionManagerProvider;
        Provider<ObtaZoSyncTaskFactory> configProvider = this.configProvider;
        Provider<Logger> loggerProvider = this.loggerProvider;
        Provider<BundleFactory> settingsProvider = this.settingsProvider;
        Provider<Marker> storeProvider = this.storeProvider;
        Provider<ThreadUtils> threadUtilsProvider = this.threadUtilsProvider;
        Provider<ContextPool> schedulerProvider = this.schedulerProvider;
        // Argument order must match the CopyFileAndMonitorJobOperationFactory constructor. Each
        // provider has a different type parameter, so swapping two of them would not compile.
        return new CopyFileAndMonitorJobOperationFactory(sessionManagerProvider, configProvider, loggerProvider, settingsProvider, storeProvider, threadUtilsProvider, schedulerProvider);
    }
}
