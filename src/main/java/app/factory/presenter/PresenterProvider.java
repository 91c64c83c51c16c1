/*
 * Dagger factory for PlaylistParserFactory. Unlike the sibling factories, get() resolves none of
 * its four providers. It hands the Provider objects themselves to each new instance, so the
 * converter, logger, config manager and auth session are obtained when that object asks for them,
 * not when it is built.
 */
package app.factory.presenter;

import app.auth6.AuthSession;
import app.config4.ConfigManager;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenterProvider implements Factory {

    private final Provider<DateAndUrlConverter> dataManagerProvider;

    private final Provider<Logger> loggerProvider;

    private final Provider<ConfigManager> analyticsProvider;

    private final Provider<AuthSession> configProvider;

    public PresenterProvider(Provider<DateAndUrlConverter> dataManagerProvider, Provider<Logger> loggerProvider, Provider<ConfigManager> analyticsProvider, Provider<AuthSession> configProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.loggerProvider = loggerProvider;
        this.analyticsProvider = analyticsProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        return new PlaylistParserFactory(dataManagerProvider, loggerProvider, analyticsProvider, configProvider);
    }
}
