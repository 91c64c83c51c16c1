/*
 * Factory that builds a FileDetailTaskFactory from providers of the AvailabilityChecker and the
 * ContextPool.
 */
package app.transfer;

import concurrency.ContextPool;
import app.nornelin.AvailabilityChecker;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FileDetailTaskFactoryProvider implements Factory<FileDetailTaskFactory> {
            private final Provider<AvailabilityChecker> detailServiceProvider;

            private final Provider<ContextPool> dispatcherProvider;

            public FileDetailTaskFactoryProvider(
            Provider<AvailabilityChecker> detailServiceProvider,
            Provider<ContextPool> dispatcherProvider) {
            this.detailServiceProvider = detailServiceProvider;
            this.dispatcherProvider = dispatcherProvider;
            }

            @Override
            public FileDetailTaskFactory get() {
        // The providers themselves are passed rather than resolved instances, so resolution waits
        // until each create call.
        return new FileDetailTaskFactory(
                this.detailServiceProvider, this.dispatcherProvider);
        }
}
