package app.factory.presenter;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

/**
 * Each get call builds a new XmlDvJobParserFactory and does not cache it.
 */
public final class XmlDvJobParserFactoryProvider implements factory.Factory {
    private final inject.Provider<DateAndUrlConverter> contextProvider;
    private final inject.Provider<com.minonia.android.util.Logger> loggerProvider;
    private final inject.Provider<FileNodeParserFactory> factoryProvider;

    public XmlDvJobParserFactoryProvider(inject.Provider<DateAndUrlConverter> contextProvider, inject.Provider<com.minonia.android.util.Logger> loggerProvider, inject.Provider<FileNodeParserFactory> factoryProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.factoryProvider = factoryProvider;
    }

    @Override
    public Object get() {
        return new XmlDvJobParserFactory(this.contextProvider, this.loggerProvider, this.factoryProvider);
    }
}
