package com.minonia.android.features.obtazo.ui;

import app.backup2.ShareSelectionListener;
import app.config4.ConfigManager;
import app.config5.SelectionController;
import concurrency.ContextPool;
import app.toast.ToastHelper;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.util.EmptyItem;
import com.minonia.android.features.obtazo.ObtaZoAnalytics;
import com.minonia.android.features.obtazo.ObtaZoProfileManager;
import com.minonia.android.util.Logger;

/**
 * Creates a new ObtaZoPicker on each get(), calling all fourteen providers at that moment.
 */
public final class ObtaZoPickerFactory implements d10.d_2 {

    public ObtaZoPickerFactory(
        e10.a_2<ActivityLauncher> activityLauncher,
        e10.a_2<AddToObtaZoPickerDialog> addToObtaZoPickerDialog,
        e10.a_2<CopyToCloudDialog> copyToCloudDialog,
        e10.a_2<Logger> logger,
        e10.a_2<ShareSelectionListener> shareSelectionListener,
        e10.a_2<ObtaZoProfileManager> profileManager,
        e10.a_2<ConfigManager> configManager,
        e10.a_2<EmptyItem> emptyItem,
        e10.a_2<DateAndUrlConverter> converter,
        e10.a_2<ObtaZoAnalytics> analytics,
        e10.a_2<ToastHelper> toastHelper,
        e10.a_2<SelectionController> selectionController,
        e10.a_2<ObtaZoErrorDialogUtil> helper,
        e10.a_2<ContextPool> contextPool) {
        this.activityLauncherProvider = activityLauncher;
        this.addToObtaZoPickerDialogProvider = addToObtaZoPickerDialog;
        this.copyToCloudDialogProvider = copyToCloudDialog;
        this.loggerProvider = logger;
        this.shareSelectionListenerProvider = shareSelectionListener;
        this.profileManagerProvider = profileManager;
        this.configManagerProvider = configManager;
        this.emptyItemProvider = emptyItem;
        this.converterProvider = converter;
        this.analyticsProvider = analytics;
        this.toastHelperProvider = toastHelper;
        this.selectionControllerProvider = selectionController;
        this.errorDialogUtilProvider = helper;
        this.contextPoolProvider = contextPool;
    }

    private final e10.a_2<ActivityLauncher> activityLauncherProvider;
    private final e10.a_2<AddToObtaZoPickerDialog> addToObtaZoPickerDialogProvider;
    private final e10.a_2<CopyToCloudDialog> copyToCloudDialogProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<ShareSelectionListener> shareSelectionListenerProvider;
    private final e10.a_2<ObtaZoProfileManager> profileManagerProvider;
    private final e10.a_2<ConfigManager> configManagerProvider;
    private final e10.a_2<EmptyItem> emptyItemProvider;
    private final e10.a_2<DateAndUrlConverter> converterProvider;
    private final e10.a_2<ObtaZoAnalytics> analyticsProvider;
    private final e10.a_2<ToastHelper> toastHelperProvider;
    private final e10.a_2<SelectionController> selectionControllerProvider;
    private final e10.a_2<ObtaZoErrorDialogUtil> errorDialogUtilProvider;
    private final e10.a_2<ContextPool> contextPoolProvider;



    @Override
    public ObtaZoPicker get() {
        // Arguments go in the same order as the ObtaZoPicker constructor parameters; several
        // share no type, so reordering the constructor without updating this call fails to
        // compile, but swapping two of the same type would not.
        return new ObtaZoPicker(
            this.activityLauncherProvider.get(),
                this.addToObtaZoPickerDialogProvider.get(),
            this.copyToCloudDialogProvider.get(),
            this.loggerProvider.get(),
            this.shareSelectionListenerProvider.get(),
            this.profileManagerProvider.get(),
            this.configManagerProvider.get(),
            this.emptyItemProvider.get(),
            this.converterProvider.get(),
            this.analyticsProvider.get(),
            this.toastHelperProvider.get(),
            this.selectionControllerProvider.get(),
            this.errorDialogUtilProvider.get(),
            this.contextPoolProvider.get());
    }

}
