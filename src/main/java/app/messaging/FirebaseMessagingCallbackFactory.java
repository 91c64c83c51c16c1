/*
 * Dagger factory that builds a FirebaseMessagingCallback2 from five injected providers. Every get
 * call asks each provider afresh and constructs a new callback. Whether callbacks share a context,
 * logger, preferences or handlers therefore depends on how those providers are scoped.
 */
package app.messaging;

import android.content.Context;

import app.analytics.AppInfo;
import app.analytics.IntentHandler;
import app.analytics.StateRestorer;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FirebaseMessagingCallbackFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<AppInfo> preferencesProvider;
    private final Provider<StateRestorer> pushHandlerProvider;
    private final Provider<IntentHandler> tokenHandlerProvider;
    public FirebaseMessagingCallbackFactory(
            final Provider<Context> contextProvider,
            final Provider<Logger> loggerProvider,
            final Provider<AppInfo> preferencesProvider,
            final Provider<StateRestorer> pushHandlerProvider,
            final Provider<IntentHandler> tokenHandlerProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.preferencesProvider = preferencesProvider;
        this.pushHandlerProvider = pushHandlerProvider;
        this.tokenHandlerProvider = tokenHandlerProvider;
    }

    @Override
    public Object get(){
        // If any provider throws, the exception leaves get and no callback is built. The values
        // obtained are passed on unchanged, in constructor order.
        final Context context = contextProvider.get();
        final Logger logger = loggerProvider.get();
        final AppInfo preferences = preferencesProvider.get();
        final StateRestorer pushHandler = pushHandlerProvider.get();
        final IntentHandler tokenHandler = tokenHandlerProvider.get();
        return new FirebaseMessagingCallback2(context, logger, preferences, pushHandler, tokenHandler);
    }
}
