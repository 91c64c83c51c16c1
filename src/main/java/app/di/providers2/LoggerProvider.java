/*
 * Dagger factory that creates a new CarouselUtil on each get(), passing in the RepositoryProvider
 * its provider currently returns.
 */
package app.di.providers2;

import app.dv.repo.RepositoryProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoggerProvider implements Factory {
    private final Provider<RepositoryProvider> logWriterProvider;

    public LoggerProvider(Provider<RepositoryProvider> logWriterProvider) {
        this.logWriterProvider = logWriterProvider;
    }

    @Override
    public CarouselUtil get() {
        return new CarouselUtil(logWriterProvider.get());
    }
}
