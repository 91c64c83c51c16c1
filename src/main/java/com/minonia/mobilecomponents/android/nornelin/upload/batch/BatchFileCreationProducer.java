/*
 * Assembles a BatchFileCreation from a caller's BatchResultCallback plus five dependencies taken
 * from injected providers. The providers are stored at construction, not resolved, and each create
 * call asks every one of them for a value. How those bindings are scoped therefore decides whether
 * two creations share instances.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.batch;

import com.minonia.mobilecomponents.android.nornelin.upload.batch.utils.BatchFileCreateExecutor;
import com.minonia.mobilecomponents.android.nornelin.upload.batch.utils.ErrorMapper;
import com.minonia.mobilecomponents.android.nornelin.upload.job.BatchFileJobMonitor;
import javax.inject.Provider;
import concurrency.ContextPool;
import transfer4.NorneLinManager;

public final class BatchFileCreationProducer {
    private final Provider<ContextPool> settingsProvider;
    private final Provider<BatchFileJobMonitor.BatchFileJobMonitorFactory> jobMonitorProvider;
    private final Provider<NorneLinManager> serviceProvider;
    private final Provider<ErrorMapper> errorMapperProvider;
    private final Provider<BatchFileCreateExecutor.Factory> executorProvider;

    public BatchFileCreationProducer(Provider<ContextPool> settingsProvider, Provider<BatchFileJobMonitor.BatchFileJobMonitorFactory> jobMonitorProvider, Provider<NorneLinManager> serviceProvider, Provider<ErrorMapper> errorMapperProvider, Provider<BatchFileCreateExecutor.Factory> executorProvider) {
        this.settingsProvider = settingsProvider;
        this.jobMonitorProvider = jobMonitorProvider;
        this.serviceProvider = serviceProvider;
        this.errorMapperProvider = errorMapperProvider;
        this.executorProvider = executorProvider;
    }

    public BatchFileCreation create(BatchResultCallback batchResultCallback) {
        // Argument order follows the BatchFileCreation constructor: callback, then the ContextPool
        // from settingsProvider, the job monitor factory, the NorneLinManager, the error mapper
        // and the executor factory.
        return new BatchFileCreation(batchResultCallback, this.settingsProvider.get(), this.jobMonitorProvider.get(), this.serviceProvider.get(), this.errorMapperProvider.get(), this.executorProvider.get());
    }
}
