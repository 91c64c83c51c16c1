/*
 * Dagger factory that creates a new NotificationComponentFactory on every get() call. It fetches a
 * Context, a BuildVersionChecker and a Logger from its providers in that order. Those three values
 * are then shared by every helper that factory builds. The raw Factory type makes get() return
 * Object, so callers must cast.
 */
package app.notification4;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.lazy.BuildVersionChecker;

public final class NotificationComponentProvider implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<BuildVersionChecker> settingsProvider;
    private final Provider<Logger> loggerProvider;

    public NotificationComponentProvider(final Provider<Context> contextProvider, final Provider<BuildVersionChecker> settingsProvider, final Provider<Logger> loggerProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        final Context context = this.contextProvider.get();
        final BuildVersionChecker buildVersionChecker = this.settingsProvider.get();
        final Logger logger = loggerProvider.get();
        return new NotificationComponentFactory(context, buildVersionChecker, logger);
    }
}
