package app.rcs;

import android.content.Context;

import com.minonia.android.util.Logger;

import text.TextUtils2;

/**
 * Each get() call builds a new RcsThreadHelper from the current values of the three providers;
 * nothing is cached between calls.
 */
public final class RcsThreadHelperFactory implements d10.d_2 {
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<TextUtils2> configProvider;

    public RcsThreadHelperFactory(final e10.a_2<Context> contextProvider,
                                  final e10.a_2<Logger> loggerProvider,
                                  final e10.a_2<TextUtils2> configProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        Logger logger = loggerProvider.get();
        TextUtils2 config = configProvider.get();
        return new RcsThreadHelper(context, logger, config);
    }
}
