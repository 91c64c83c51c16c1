package com.minonia.android.features.obtazo.ui;

import com.bridato.syncdrive.android.ui.util.EmptyItem;
import com.minonia.android.features.obtazo.ObtaZoAnalytics;
import com.minonia.android.util.Logger;

/**
 * Creates a fresh ObtaZoErrorDialogUtil per get(); the logger, UI util and analytics are
 * pulled from their providers only when get() is called.
 */
public final class ObtaZoHelperFactory implements d10.d_2 {
    public ObtaZoHelperFactory(e10.a_2<Logger> logger, e10.a_2<EmptyItem> uiUtil, e10.a_2<ObtaZoAnalytics> analytics) {
        this.loggerProvider =  logger;
        this.emptyItemProvider = uiUtil;
        this.analyticsProvider = analytics;
    }

    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<EmptyItem> emptyItemProvider;
    private final e10.a_2<ObtaZoAnalytics> analyticsProvider;


    @Override
    public ObtaZoErrorDialogUtil get() {
        return new ObtaZoErrorDialogUtil(this.loggerProvider.get(),
                this.emptyItemProvider.get(), this.analyticsProvider.get());
    }

}
