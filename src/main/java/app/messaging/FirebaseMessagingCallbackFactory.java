package app.messaging;

import android.content.Context;

import app.analytics.AppInfo;
import app.analytics.IntentHandler;
import app.analytics.StateRestorer;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

/**
 * Resolves all five providers on every get() and returns a fresh callback each time; nothing is
 * cached.
 */
public final class FirebaseMessagingCallbackFactory implements d_2 {
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<AppInfo> preferencesProvider;
    private final e10.a_2<StateRestorer> pushHandlerProvider;
    private final e10.a_2<IntentHandler> tokenHandlerProvider;
    public FirebaseMessagingCallbackFactory(
            final e10.a_2<Context> contextProvider,
            final e10.a_2<Logger> loggerProvider,
            final e10.a_2<AppInfo> preferencesProvider,
            final e10.a_2<StateRestorer> pushHandlerProvider,
            final e10.a_2<IntentHandler> tokenHandlerProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.preferencesProvider = preferencesProvider;
        this.pushHandlerProvider = pushHandlerProvider;
        this.tokenHandlerProvider = tokenHandlerProvider;
    }

    @Override
    public Object get(){
        final Context context = contextProvider.get();
        final Logger logger = loggerProvider.get();
        final AppInfo preferences = preferencesProvider.get();
        final StateRestorer pushHandler = pushHandlerProvider.get();
        final IntentHandler tokenHandler = tokenHandlerProvider.get();
        // Argument order must match the callback constructor: context, logger, preferences, push
        // handler, token handler.
        return new FirebaseMessagingCallback2(context, logger, preferences, pushHandler, tokenHandler);
    }
}
