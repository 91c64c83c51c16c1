/*
 * Fills the five @Inject fields of AuthWebUiActivity from Dagger providers. injectMembers calls
 * each provider's get() once per activity and passes the value to a static setter, which writes
 * the field directly; this works because the fields are protected and the injector shares the
 * activity's package. The static setters can also be called on their own to set a single field.
 */
package com.minonia.auth.wl.activities;

import auth.AuthHandler;
import auth.ClientInfoSource;
import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import app.launch.ActivityLauncher2;

public final class AuthWebUiMembersInjector implements dagger.MembersInjector<AuthWebUiActivity> {
    private final javax.inject.Provider<AuthHandler> authHandlerProvider;
    private final javax.inject.Provider<ClientInfoSource> serviceConfigProvider;
    private final javax.inject.Provider<DateConverter> urlEncoderProvider;
    private final javax.inject.Provider<ActivityLauncher2> errorHandlerProvider;
    private final javax.inject.Provider<Logger> loggerProvider;

    /**
     * Only stores the providers; no dependency is obtained until injectMembers runs.
     */
    public AuthWebUiMembersInjector(javax.inject.Provider<AuthHandler> authHandlerProvider,
            javax.inject.Provider<ClientInfoSource> serviceConfigProvider, javax.inject.Provider<DateConverter> urlEncoderProvider,
            javax.inject.Provider<ActivityLauncher2> errorHandlerProvider, javax.inject.Provider<Logger> loggerProvider) {
        this.authHandlerProvider = authHandlerProvider;
        this.serviceConfigProvider = serviceConfigProvider;
        this.urlEncoderProvider = urlEncoderProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.loggerProvider = loggerProvider;
    }

    /**
     * Fields are set in the order authHandler, serviceConfig, urlEncoder, errorHandler, logger;
     * whether each call gets a new or a shared instance depends on each provider's scope.
     */
    @Override
    public void injectMembers(AuthWebUiActivity instance) {
        injectAuthHandler(instance, authHandlerProvider.get());
        injectServiceConfig(instance, serviceConfigProvider.get());
        injectUrlEncoder(instance, urlEncoderProvider.get());
        injectErrorHandler(instance, errorHandlerProvider.get());
        injectLogger(instance, loggerProvider.get());
    }


    public static void injectAuthHandler(AuthWebUiActivity authWebUiActivity, AuthHandler authHandler) {
        authWebUiActivity.authHandler = authHandler;
    }

    public static void injectServiceConfig(AuthWebUiActivity authWebUiActivity, ClientInfoSource serviceConfig) {
        authWebUiActivity.serviceConfig = serviceConfig;
    }

    public static void injectUrlEncoder(AuthWebUiActivity authWebUiActivity, DateConverter urlEncoder) {
        authWebUiActivity.urlEncoder = urlEncoder;
    }

    public static void injectErrorHandler(AuthWebUiActivity authWebUiActivity, ActivityLauncher2 errorHandler) {
        authWebUiActivity.errorHandler = errorHandler;
    }

    public static void injectLogger(AuthWebUiActivity authWebUiActivity, Logger logger) {
        authWebUiActivity.logger = logger;
    }
}
