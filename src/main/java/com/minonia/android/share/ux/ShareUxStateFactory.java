package com.minonia.android.share.ux;

import app.di.placeholder.Placeholder;

import com.minonia.android.util.Logger;

/**
 * Builds a ShareUxState with its logger, then sets the placeholder field after construction.
 */
public final class ShareUxStateFactory implements d10.d_2 {
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<Placeholder> placeholderProvider;

    public ShareUxStateFactory(e10.a_2<Logger> loggerProvider, e10.a_2<Placeholder> placeholderProvider) {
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
