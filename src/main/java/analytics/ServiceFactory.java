package analytics;

import android.content.Context;

import app.analytics3.EventStore;
import app.analytics3.SipEventSender;
import app.analytics.ErrorReportBuilder;

import com.minonia.android.util.Logger;

/**
 * Builds a new AnalyticsEventTagger on every get(); nothing is cached here.
 */
public final class ServiceFactory implements d10.d_2 {
    private final e10.a_2<Logger> loggerProvider;

    private final e10.a_2<ErrorReportBuilder> settingsProvider;

    private final e10.a_2<Context> contextProvider;

    private final e10.a_2<SipEventSender> fileCacheProvider;

    private final e10.a_2<EventStore> fileCacheStoreProvider;

    public ServiceFactory(e10.a_2<Logger> loggerProvider,
            e10.a_2<ErrorReportBuilder> settingsProvider, e10.a_2<Context> contextProvider,
            e10.a_2<SipEventSender> fileCacheProvider, e10.a_2<EventStore> fileCacheStoreProvider) {
        this.loggerProvider = loggerProvider;
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
        this.fileCacheProvider = fileCacheProvider;
        this.fileCacheStoreProvider = fileCacheStoreProvider;
    }

    /**
     * Each provider is queried once per call, in constructor order, so any provider that creates
     * instances yields fresh ones each time.
     */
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
