package app.notification4;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.lazy.BuildVersionChecker;

public final class NotificationComponentProvider implements d_2 {
    private final a_2<Context> contextProvider;
    private final a_2<BuildVersionChecker> settingsProvider;
    private final a_2<Logger> loggerProvider;

    public NotificationComponentProvider(final a_2<Context> contextProvider, final a_2<BuildVersionChecker> settingsProvider, final a_2<Logger> loggerProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.loggerProvider = loggerProvider;
    }

    /**
     * Resolves the three dependencies on every call and returns a new factory. No factory is
     * reused between calls unless the caller keeps it.
     */
    @Override
    public Object get() {
        final Context context = this.contextProvider.get();
        final BuildVersionChecker buildVersionChecker = this.settingsProvider.get();
        final Logger logger = loggerProvider.get();
        return new NotificationComponentFactory(context, buildVersionChecker, logger);
    }
}
