/*
 * Creates XmlDvJobParser instances from providers for the converter, logger and
 * FileNodeParserFactory, which are null-checked and kept. Each create call fetches fresh
 * instances, checks them and the stream, and builds the parser. A null value throws a
 * NullPointerException with the argument index, where 4 means the stream.
 */
package app.factory.presenter;


import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

import java.io.InputStream;

public class XmlDvJobParserFactory {
    private final javax.inject.Provider<DateAndUrlConverter> contextProvider;
    private final javax.inject.Provider<com.minonia.android.util.Logger> loggerProvider;
    private final javax.inject.Provider<FileNodeParserFactory> nodeParserFactoryProvider;

    public XmlDvJobParserFactory(javax.inject.Provider<DateAndUrlConverter> contextProvider, javax.inject.Provider<com.minonia.android.util.Logger> loggerProvider, javax.inject.Provider<FileNodeParserFactory> nodeParserFactoryProvider) {
        checkNotNull(contextProvider, 1);
        this.contextProvider = (javax.inject.Provider)contextProvider;
        checkNotNull(loggerProvider, 2);
        this.loggerProvider = (javax.inject.Provider)loggerProvider;
        checkNotNull(nodeParserFactoryProvider, 3);
        this.nodeParserFactoryProvider = (javax.inject.Provider)nodeParserFactoryProvider;
    }

    public XmlDvJobParser create(InputStream stream) {
        DateAndUrlConverter contextProvider = checkNotNull(this.contextProvider.get(), 1);
        com.minonia.android.util.Logger loggerProvider = checkNotNull(this.loggerProvider.get(), 2);
        // Each job parser gets the FileNodeParserFactory instance the provider returns at this
        // call, and later uses it to read the files section.
        FileNodeParserFactory nodeParserFactoryProvider = checkNotNull(this.nodeParserFactoryProvider.get(), 3);
        return new XmlDvJobParser(contextProvider, loggerProvider, nodeParserFactoryProvider, checkNotNull(stream, 4));
    }

    /**
     * Returns the reference unchanged so the check wraps an expression in place.
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
        }
        return reference;
    }
}
