/*
 * Adapts a BatchFileJobMonitorProvider to the BatchFileJobMonitorFactory interface, forwarding
 * each job UID to the provider to get a new monitor. The static provide method wraps a single
 * adapter in a Provider whose get returns that same adapter each time. The constructor is
 * package-private, so code in other packages obtains the factory through provide.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.job;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Factory implementation for {@link BatchFileJobMonitor.BatchFileJobMonitorFactory BatchFileJobMonitorFactory}<br/>
 */
public final class BatchFileJobMonitorFactoryImpl implements BatchFileJobMonitor.BatchFileJobMonitorFactory {
    private final BatchFileJobMonitorProvider provider;

    BatchFileJobMonitorFactoryImpl(
        final BatchFileJobMonitorProvider provider) {
        super();
        this.provider = provider;
    }

    @Override public BatchFileJobMonitor create(String jobUid) {
        return provider.create(jobUid);
    }

    public static Provider<BatchFileJobMonitor.BatchFileJobMonitorFactory> provide(
        final BatchFileJobMonitorProvider provider) {
        return InstanceFactory.create(new BatchFileJobMonitorFactoryImpl(provider));
    }
}
