/*
 * Dagger factory that, on each get call, builds a new FileNodeParserFactory around the same two
 * providers it received at construction. It does no null checks itself and leaves them to the
 * FileNodeParserFactory constructor.
 */
package app.factory.presenter;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

public final class FileNodeParserFactoryProvider implements dagger.internal.Factory {
    private final javax.inject.Provider<DateAndUrlConverter> contextProvider;
    private final javax.inject.Provider<com.minonia.android.util.Logger> loggerProvider;

    public FileNodeParserFactoryProvider(javax.inject.Provider<DateAndUrlConverter> contextProvider, javax.inject.Provider<com.minonia.android.util.Logger> loggerProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        return new FileNodeParserFactory(this.contextProvider, this.loggerProvider);
    }
}
