package com.minonia.android.features.obtazo.ui;

import com.bridato.syncdrive.android.ui.util.EmptyItem;
import com.minonia.android.features.obtazo.ObtaZoAnalytics;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a fresh ObtaZoErrorDialogUtil per get(); the logger, UI util and analytics are
 * pulled from their providers only when get() is called.
 */
public final class ObtaZoHelperFactory implements Factory {
    public ObtaZoHelperFactory(Provider<Logger> logger, Provider<EmptyItem> uiUtil, Provider<ObtaZoAnalytics> analytics) {
        this.loggerProvider =  logger;
        this.emptyItemProvider = uiUtil;
        this.analyticsProvider = analytics;
    }

    private final Provider<Logger> loggerProvider;
    private final Provider<EmptyItem> emptyItemProvider;
    private final Provider<ObtaZoAnalytics> analyticsProvider;


    @Override
    public ObtaZoErrorDialogUtil get() {
        return new ObtaZoErrorDialogUtil(this.loggerProvider.get(),
                this.emptyItemProvider.get(), this.analyticsProvider.get());
    }

}
