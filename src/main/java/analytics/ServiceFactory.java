/*
 * Wires an AnalyticsEventTagger for dependency injection: the constructor only stores five
 * providers, and each get() resolves every one of them in field order and passes the results to
 * the tagger's constructor in that same order. Nothing is resolved until get() runs.
 */
package analytics;

import android.content.Context;

import app.analytics3.EventStore;
import app.analytics3.SipEventSender;
import app.analytics.ErrorReportBuilder;

import com.minonia.android.util.Logger;

public final class ServiceFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<Logger> loggerProvider;

    /**
     * Supplies the ErrorReportBuilder, which get() passes as the tagger's second argument.
     */
    private final javax.inject.Provider<ErrorReportBuilder> settingsProvider;

    private final javax.inject.Provider<Context> contextProvider;

    /**
     * Supplies the SipEventSender passed fourth; the next field supplies the EventStore passed
     * last.
     */
    private final javax.inject.Provider<SipEventSender> fileCacheProvider;

    private final javax.inject.Provider<EventStore> fileCacheStoreProvider;

    public ServiceFactory(javax.inject.Provider<Logger> loggerProvider,
            javax.inject.Provider<ErrorReportBuilder> settingsProvider, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<SipEventSender> fileCacheProvider, javax.inject.Provider<EventStore> fileCacheStoreProvider) {
        this.loggerProvider = loggerProvider;
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
        this.fileCacheProvider = fileCacheProvider;
        this.fileCacheStoreProvider = fileCacheStoreProvider;
    }

    @Override
    public Object get() {
        Logger logger = loggerProvider.get();
        ErrorReportBuilder settings = settingsProvider.get();
        Context context = contextProvider.get();
        SipEventSender fileCache = fileCacheProvider.get();
        EventStore fileCacheStore = fileCacheStoreProvider.get();
        return new AnalyticsEventTagger(logger, settings, context,
                fileCache, fileCacheStore);
    }
}
