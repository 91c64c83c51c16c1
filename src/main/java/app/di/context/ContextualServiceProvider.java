/*
 * Each get() call resolves all six providers once and passes the results to a new
 * FlashbackWorkerDelegate. Every call therefore yields a separate delegate with newly requested
 * dependencies.
 */
package app.di.context;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import intents.IntentFactory;
import app.sync.api.CallbackSource;
import app.sync.api.NotificationProvider;

public final class ContextualServiceProvider implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<Logger> logProvider;
    /**
     * This field supplies the CallbackSource. Field names here do not follow their types:
     * dataProvider gives the IntentFactory and queryProvider gives the NotificationProvider.
     */
    private final Provider<CallbackSource> mediaProvider;
    private final Provider<IntentFactory> dataProvider;
    private final Provider<broadcast.LocalBroadcastManager> busProvider;
    private final Provider<NotificationProvider> queryProvider;

    public ContextualServiceProvider(Provider<Context> contextProvider, Provider<Logger> logProvider, Provider<CallbackSource>
            mediaProvider, Provider<IntentFactory> dataProvider, Provider<broadcast.LocalBroadcastManager> busProvider, Provider<NotificationProvider>
                                             queryProvider) {
        this.contextProvider = contextProvider;
        this.logProvider = logProvider;
        this.mediaProvider = mediaProvider;
        this.dataProvider = dataProvider;
        this.busProvider = busProvider;
        this.queryProvider = queryProvider;
    }

    /**
     * The argument order must match the delegate's constructor: context, logger, callback source,
     * intent factory, broadcast manager, notification provider.
     */
    @Override
    public Object get() {
        return new FlashbackWorkerDelegate(contextProvider.get(), logProvider.get(), mediaProvider.get(), dataProvider.get(), busProvider.get(), queryProvider.get());
    }
}
