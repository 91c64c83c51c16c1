package app.di.providers2;

import app.dv.repo.RepositoryProvider;

import d10.d_2;
import e10.a_2;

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
