package app.di.providers2;

import app.dv.repo.RepositoryProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new CarouselUtil from the repository provider.
 */
public final class LoggerProvider implements d_2 {
    private final a_2<RepositoryProvider> logWriterProvider;

    public LoggerProvider(a_2<RepositoryProvider> logWriterProvider) {
        this.logWriterProvider = logWriterProvider;
    }

    @Override
    public CarouselUtil get() {
        return new CarouselUtil(logWriterProvider.get());
    }
}
