package com.minonia.android.share.ux;

import intents.IntentFactory;

import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the share sheet launcher (ShareUxState) with its logger, then sets its intent factory after construction.
 */
public final class ShareUxStateFactory implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<IntentFactory> placeholderProvider;

    public ShareUxStateFactory(Provider<Logger> loggerProvider, Provider<IntentFactory> placeholderProvider) {
        this.loggerProvider = loggerProvider;
        this.placeholderProvider = placeholderProvider;
    }

    @Override
    public final Object get() {
        ShareSheetLauncher shareUxState = new ShareSheetLauncher(this.loggerProvider.get());
        // The intent factory is not a constructor argument, so it is assigned after construction and
        // before the object is handed out.
        shareUxState.setIntentFactory(this.placeholderProvider.get());
        return shareUxState;
    }
}
