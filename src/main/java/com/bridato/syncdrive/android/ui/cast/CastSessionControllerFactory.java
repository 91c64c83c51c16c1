/*
 * Dagger Factory that builds a CastSessionController from nine providers, one per constructor
 * argument. The providers are stored at construction and not resolved until get() is called, and
 * each get() resolves every provider once.
 */
package com.bridato.syncdrive.android.ui.cast;

import android.app.ActivityManager;
import android.content.Context;

import app.cast2.SmartViewManager;
import app.cast.description.CastDescriptionFactory;
import app.config4.ConfigManager;
import dagger.internal.Factory;
import intents.IntentFactory;
import javax.inject.Provider;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.util.Logger;

public final class CastSessionControllerFactory implements Factory {

    private final Provider<Logger> loggerProvider;
    private final Provider<SmartViewManager> castClientProvider;
    private final Provider<CastDescriptionFactory> descriptionFactoryProvider;
    private final Provider<ConfigManager> configProvider;
    private final Provider<IntentFactory> intentProvider;
    private final Provider<Context> contextProvider;
    private final Provider<ActivityManager> activityManagerProvider;
    private final Provider<ServiceHelper> serviceHelperProvider;
    private final Provider<MediaUtils> utilProvider;

    public CastSessionControllerFactory(Provider<Logger> loggerProvider,
                                        Provider<SmartViewManager> castClientProvider,
                                        Provider<CastDescriptionFactory> descriptionFactoryProvider,
                                        Provider<ConfigManager> configProvider,
                                        Provider<IntentFactory> intentProvider,
                                        Provider<Context> contextProvider,
                                        Provider<ActivityManager> activityManagerProvider,
                                        Provider<ServiceHelper> serviceHelperProvider,
                                        Provider<MediaUtils> utilProvider
    ) {
        this.loggerProvider = loggerProvider;
        this.castClientProvider = castClientProvider;
        this.descriptionFactoryProvider = descriptionFactoryProvider;
        this.configProvider = configProvider;
        this.intentProvider = intentProvider;
        this.contextProvider = contextProvider;
        this.activityManagerProvider = activityManagerProvider;
        this.serviceHelperProvider = serviceHelperProvider;
        this.utilProvider = utilProvider;
    }

    /**
     * Each call builds a new controller, which registers itself as a listener on the
     * SmartViewManager it receives; the raw Factory type returns an Object that callers must cast.
     */
    @Override
    public Object get() {
        // Arguments follow the controller's constructor order: logger, client, description
        // factory, config, intents, context, activity manager, service helper, media utils.
        return new CastSessionController(
                this.loggerProvider.get(),
                this.castClientProvider.get(),
                this.descriptionFactoryProvider.get(),
                this.configProvider.get(),
                this.intentProvider.get(),
                this.contextProvider.get(),
                this.activityManagerProvider.get(),
                this.serviceHelperProvider.get(),
                this.utilProvider.get()
        );
    }
}
