package app.factory.presenter;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

/**
 * Each get call returns a new FileNodeParserFactory.
 */
public final class FileNodeParserFactoryProvider implements factory.Factory {
    private final inject.Provider<DateAndUrlConverter> contextProvider;
    private final inject.Provider<com.minonia.android.util.Logger> loggerProvider;

    public FileNodeParserFactoryProvider(inject.Provider<DateAndUrlConverter> contextProvider, inject.Provider<com.minonia.android.util.Logger> loggerProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        return new FileNodeParserFactory(this.contextProvider, this.loggerProvider);
    }
}
