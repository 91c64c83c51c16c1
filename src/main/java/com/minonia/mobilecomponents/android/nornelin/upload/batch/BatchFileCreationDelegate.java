/*
 * Adapts BatchFileCreationProducer to the BatchFileCreationFactory interface, so a caller hands
 * over a BatchResultCallback and receives a BatchFileCreation, with each create call forwarded to
 * the producer.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.batch;

import dagger.internal.InstanceFactory;
import javax.inject.Provider;

public final class BatchFileCreationDelegate implements BatchFileCreation.BatchFileCreationFactory {
    private final BatchFileCreationProducer factory;

    BatchFileCreationDelegate(BatchFileCreationProducer batchFileCreationProducer) {
        this.factory = batchFileCreationProducer;
    }

    /**
     * Wraps a single new delegate in a Dagger InstanceFactory, so every get on the returned
     * provider yields that same delegate.
     */
    public static Provider<BatchFileCreation.BatchFileCreationFactory> provide(BatchFileCreationProducer batchFileCreationProducer) {
        return InstanceFactory.create(new BatchFileCreationDelegate(batchFileCreationProducer));
    }

    @Override // com.minonia.mobilecomponents.android.nornelin.upload.batch.BatchFileCreation.BatchFileCreationFactory
    public BatchFileCreation create(BatchResultCallback batchResultCallback) {
        return this.factory.create(batchResultCallback);
    }
}
