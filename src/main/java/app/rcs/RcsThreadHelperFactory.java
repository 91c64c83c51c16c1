/*
 * Dagger-style factory that builds a new RcsThreadHelper on each get call from the current values
 * of its context, logger and text-utility providers.
 */
package app.rcs;

import android.content.Context;

import com.minonia.android.util.Logger;

import text.TextUtils2;

public final class RcsThreadHelperFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<Logger> loggerProvider;
    private final javax.inject.Provider<TextUtils2> configProvider;

    public RcsThreadHelperFactory(final javax.inject.Provider<Context> contextProvider,
                                  final javax.inject.Provider<Logger> loggerProvider,
                                  final javax.inject.Provider<TextUtils2> configProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        // Providers are read at get time, not at construction, so each helper gets whatever the
        // providers return at that moment.
        Context context = contextProvider.get();
        Logger logger = loggerProvider.get();
        TextUtils2 config = configProvider.get();
        return new RcsThreadHelper(context, logger, config);
    }
}
