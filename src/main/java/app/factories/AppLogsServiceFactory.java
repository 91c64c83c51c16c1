/*
 * Produces LogWriter instances for injection, resolving all seven providers on each get() call.
 * Two of its inputs are the LogFileManager and LoggingSession types that AppLogsWriterFactory and
 * AlarmLogsFactory build, so one call here can lead to those objects being created first.
 */
package app.factories;

import android.content.Context;

import com.minonia.android.applogs.LogWriter;
import com.minonia.android.applogs.LoggingSession;
import com.minonia.android.util.Logger;
import com.minonia.mockable.java.lang.ThreadUtils;

import app.config4.DebugConfig;
import app.crypto.CryptoHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for {@link LogWriter}
 */

public final class AppLogsServiceFactory implements Factory {

    private final Provider<Context> contextProvider;

    private final Provider<DebugConfig> settingsProvider;

    private final Provider<CryptoHelper> deviceProvider;

    private final Provider<Logger> utilProvider;

    private final Provider<LoggingSession> appLogProvider;

    private final Provider<ThreadUtils> threadUtilsProvider;

    private final Provider<LogFileManager> loggerProvider;

    /**
     * The parameter order differs from the field order but matches the order get() hands values to
     * LogWriter: logger, context, crypto helper, thread utils, file manager, session, debug
     * config. A caller wiring this by position must follow the parameter list, not the fields.
     */
    public AppLogsServiceFactory(Provider<Logger> utilProvider, Provider<Context> contextProvider, Provider<CryptoHelper> deviceProvider, Provider<ThreadUtils> threadUtilsProvider, Provider<LogFileManager> loggerProvider, Provider<LoggingSession> appLogProvider, Provider<DebugConfig> settingsProvider) {
        this.utilProvider = utilProvider;
        this.contextProvider = contextProvider;
        this.deviceProvider = deviceProvider;
        this.threadUtilsProvider = threadUtilsProvider;
        this.loggerProvider = loggerProvider;
        this.appLogProvider = appLogProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        return new LogWriter(utilProvider.get(), contextProvider.get(), deviceProvider.get(), threadUtilsProvider.get(), loggerProvider.get(), appLogProvider.get(), settingsProvider.get());
    }
}
