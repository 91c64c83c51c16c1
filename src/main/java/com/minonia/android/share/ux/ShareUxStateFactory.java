package com.minonia.android.share.ux;

import app.di.placeholder.Placeholder;

import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a ShareUxState with its logger, then sets the placeholder field after construction.
 */
public final class ShareUxStateFactory implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<Placeholder> placeholderProvider;

    public ShareUxStateFactory(Provider<Logger> loggerProvider, Provider<Placeholder> placeholderProvider) {
        this.loggerProvider = loggerProvider;
        this.placeholderProvider = placeholderProvider;
    }

    @Override
    public final Object get() {
        ShareUxState shareUxState = new ShareUxState(this.loggerProvider.get());
        // The placeholder is not a constructor argument, so it is assigned after construction and
        // before the object is handed out.
        shareUxState.placeholder = this.placeholderProvider.get();
        return shareUxState;
    }
}
