/*
 * Builds CopyFileAndMonitorJobOperation objects by joining per-call arguments with dependencies
 * pulled from seven injected providers. The constructor checks that each provider is non-null and
 * then stores it. createCopyFileAndMonitorJobOperation checks its own arguments, resolves every
 * provider at that moment and passes all fourteen values on in a fixed order. Each null check goes
 * through requireNonNullArgument, whose index in the exception message locates the failing value.
 */
package com.minonia.android.features.obtazo;

import app.checksum.ChecksumLookup;
import com.minonia.android.obtazo.sdk.SelectionSource;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mockable.java.lang.ThreadUtils;
import javax.inject.Provider;
import mock.provider.Marker;
import concurrency.ContextPool;
import app.dv.copy.DvSessionFactory;
import core.platform.helpers.android.bundle.BundleFactory;

public final class CopyFileAndMonitorJobOperationFactory {
    private final Provider<DvSessionFactory> sessionManagerProvider;
    private final Provider<ObtaZoSyncTaskFactory> configProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<BundleFactory> settingsProvider;
    private final Provider<Marker> storeProvider;
    private final Provider<ThreadUtils> threadUtilsProvider;
    private final Provider<ContextPool> schedulerProvider;

    public CopyFileAndMonitorJobOperationFactory(Provider<DvSessionFactory> sessionManagerProvider, Provider<ObtaZoSyncTaskFactory> configProvider, Provider<Logger> loggerProvider, Provider<BundleFactory> settingsProvider, Provider<Marker> storeProvider, Provider<ThreadUtils> threadUtilsProvider, Provider<ContextPool> schedulerProvider) {
        // Indexes 1 to 7 here follow the constructor parameter order, so a null loggerProvider
        // reports index 3.
        requireNonNullArgument(sessionManagerProvider, 1);
        this.sessionManagerProvider = (Provider) sessionManagerProvider;
        requireNonNullArgument(configProvider, 2);
        this.configProvider = (Provider) configProvider;
        requireNonNullArgument(loggerProvider, 3);
        this.loggerProvider = (Provider) loggerProvider;
        requireNonNullArgument(settingsProvider, 4);
        this.settingsProvider = (Provider) settingsProvider;
        requireNonNullArgument(storeProvider, 5);
        this.storeProvider = (Provider) storeProvider;
        requireNonNullArgument(threadUtilsProvider, 6);
        this.threadUtilsProvider = (Provider) threadUtilsProvider;
        requireNonNullArgument(schedulerProvider, 7);
        this.schedulerProvider = (Provider) schedulerProvider;
    }

    /**
     * Returns its argument unchanged when it is non-null, and otherwise throws
     * NullPointerException naming the index. The callers here ignore the return value and use the
     * method only as a check.
     */
    private static <T> T requireNonNullArgument(T t, int i) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + i);
    }

    public CopyFileAndMonitorJobOperation createCopyFileAndMonitorJobOperation(Provider<IxvaVio> ixvaVioProvider, Provider<String> accountNameProvider, Provider<String> accountTokenProvider, CopyJobListener copyJobListener, CopyFileAndMonitorJobOperation.OperationType operationType, SelectionSource selectionSource, ChecksumLookup checksumLookup) {
        // Indexes 1 to 6 match the positions these arguments take in the
        // CopyFileAndMonitorJobOperation constructor call below. checksumLookup, at position 7, is
        // passed on without a check, so it may be null.
        requireNonNullArgument(ixvaVioProvider, 1);
        requireNonNullArgument(accountNameProvider, 2);
        requireNonNullArgument(accountTokenProvider, 3);
        requireNonNullArgument(copyJobListener, 4);
        requireNonNullArgument(operationType, 5);
        requireNonNullArgument(selectionSource, 6);
        // Each provider is resolved on every create call. The values are checked as indexes 8 to
        // 14, which are their positions in the constructor call; for example, a null ContextPool
        // reports index 14.
        DvSessionFactory dvSessionFactory = this.sessionManagerProvider.get();
        requireNonNullArgument(dvSessionFactory, 8);
        ObtaZoSyncTaskFactory obtaZoSyncTaskFactory = this.configProvider.get();
        requireNonNullArgument(obtaZoSyncTaskFactory, 9);
        Logger logger = this.loggerProvider.get();
        requireNonNullArgument(logger, 10);
        BundleFactory settingsHolder = this.settingsProvider.get();
        requireNonNullArgument(settingsHolder, 11);
        Marker marker = this.storeProvider.get();
        requireNonNullArgument(marker, 12);
        ThreadUtils threadUtils = this.threadUtilsProvider.get();
        requireNonNullArgument(threadUtils, 13);
        ContextPool contextPool = this.schedulerProvider.get();
        requireNonNullArgument(contextPool, 14);
        // The IxvaVio, account name and account token stay as providers here, and this factory
        // never calls get() on them.
        return new CopyFileAndMonitorJobOperation(ixvaVioProvider, accountNameProvider, accountTokenProvider, copyJobListener, operationType, selectionSource, checksumLookup, dvSessionFactory, obtaZoSyncTaskFactory, logger, settingsHolder, marker, threadUtils, contextPool);
    }
}
