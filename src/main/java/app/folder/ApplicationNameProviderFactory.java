package app.folder;

import android.content.Context;

import com.minonia.android.util.Logger;

/**
 * Builds a new ApplicationNameProvider, pulling logger and context from their providers on each
 * call.
 */
public final class ApplicationNameProviderFactory implements d10.d_2 {

    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<Context> contextProvider;

    public ApplicationNameProviderFactory(e10.a_2<Logger> loggerProvider, e10.a_2<Context> contextProvider) {
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return new ApplicationNameProvider(loggerProvider.get(), contextProvider.get());
    }
}
