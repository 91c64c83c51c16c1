/*
 * Builds XmlFileNodeParser instances from injected providers. The constructor stores a provider
 * for the date and URL converter and one for the logger. Each create call asks both providers for
 * an instance, null-checks it, and passes it on together with either an input stream or an
 * existing pull parser. A null value raises a NullPointerException whose message carries the
 * argument index.
 */
package app.factory.presenter;


import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class FileNodeParserFactory {
    private final javax.inject.Provider<DateAndUrlConverter> contextProvider;
    private final javax.inject.Provider<com.minonia.android.util.Logger> loggerProvider;

    public FileNodeParserFactory(javax.inject.Provider<DateAndUrlConverter> contextProvider, javax.inject.Provider<com.minonia.android.util.Logger> loggerProvider) {
        checkNotNull(contextProvider, 1);
        this.contextProvider = (javax.inject.Provider)contextProvider;
        checkNotNull(loggerProvider, 2);
        this.loggerProvider = (javax.inject.Provider)loggerProvider;
    }

    public XmlFileNodeParser create(InputStream stream) {
        // The providers are asked on every call, so each parser gets whatever instance the
        // provider hands out at that moment.
        DateAndUrlConverter contextProvider = checkNotNull(this.contextProvider.get(), 1);
        com.minonia.android.util.Logger loggerProvider = checkNotNull(this.loggerProvider.get(), 2);
        return new XmlFileNodeParser(contextProvider, loggerProvider, checkNotNull(stream, 3));
    }

    public XmlFileNodeParser createFromParser(final XmlPullParser parser) {
        DateAndUrlConverter contextProvider = checkNotNull(this.contextProvider.get(), 1);
        com.minonia.android.util.Logger loggerProvider = checkNotNull(this.loggerProvider.get(), 2);
        return new XmlFileNodeParser(contextProvider, loggerProvider, parser);
    }

    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
        }
        return reference;
    }
}
