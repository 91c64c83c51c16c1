/*
 * Dagger factory whose get builds a new XmlDvJobParserFactory around the three providers given at
 * construction. The providers are stored here without checks; the XmlDvJobParserFactory
 * constructor rejects a null one with a NullPointerException.
 */
package app.factory.presenter;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

public final class XmlDvJobParserFactoryProvider implements dagger.internal.Factory {
    private final javax.inject.Provider<DateAndUrlConverter> contextProvider;
    private final javax.inject.Provider<com.minonia.android.util.Logger> loggerProvider;
    /**
     * Provider of FileNodeParserFactory, passed on as the job factory's third argument.
     */
    private final javax.inject.Provider<FileNodeParserFactory> factoryProvider;

    public XmlDvJobParserFactoryProvider(javax.inject.Provider<DateAndUrlConverter> contextProvider, javax.inject.Provider<com.minonia.android.util.Logger> loggerProvider, javax.inject.Provider<FileNodeParserFactory> factoryProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.factoryProvider = factoryProvider;
    }

    @Override
    public Object get() {
        return new XmlDvJobParserFactory(this.contextProvider, this.loggerProvider, this.factoryProvider);
    }
}
