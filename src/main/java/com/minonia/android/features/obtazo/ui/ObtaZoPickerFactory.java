/*
 * Assembles an ObtaZoPicker from fourteen dependencies held as providers; the constructor only
 * stores them and get() resolves them. Three are types that other factories in this package build
 * anew on every get(): AddToObtaZoPickerDialog from ObtaZoControllerFactory, CopyToCloudDialog
 * from ObtaZoProviderFactory and ObtaZoErrorDialogUtil from ObtaZoHelperFactory. Because get()
 * calls each provider again, two pickers from one factory share a dependency only when its
 * provider returns the same instance.
 */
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
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a new ObtaZoPicker on each get(), calling all fourteen providers at that moment.
 */
public final class ObtaZoPickerFactory implements Factory {

    /**
     * No provider is checked for null here, so a null one surfaces as a NullPointerException on
     * the first get().
     */
    public ObtaZoPickerFactory(
        Provider<ActivityLauncher> activityLauncher,
        Provider<AddToObtaZoPickerDialog> addToObtaZoPickerDialog,
        Provider<CopyToCloudDialog> copyToCloudDialog,
        Provider<Logger> logger,
        Provider<ShareSelectionListener> shareSelectionListener,
        Provider<ObtaZoProfileManager> profileManager,
        Provider<ConfigManager> configManager,
        Provider<EmptyItem> emptyItem,
        Provider<DateAndUrlConverter> converter,
        Provider<ObtaZoAnalytics> analytics,
        Provider<ToastHelper> toastHelper,
        Provider<SelectionController> selectionController,
        Provider<ObtaZoErrorDialogUtil> helper,
        Provider<ContextPool> contextPool) {
        // Each parameter is stored under a field named after its type rather than its parameter
        // name.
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
        // The helper parameter supplies the ObtaZoErrorDialogUtil, which is passed thirteenth to
        // the ObtaZoPicker constructor.
        this.errorDialogUtilProvider = helper;
        this.contextPoolProvider = contextPool;
    }

    /**
     * Fields are declared in the same order the providers are read in get(), which makes it easier
     * to check that call against the constructor.
     */
    private final Provider<ActivityLauncher> activityLauncherProvider;
    private final Provider<AddToObtaZoPickerDialog> addToObtaZoPickerDialogProvider;
    private final Provider<CopyToCloudDialog> copyToCloudDialogProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<ShareSelectionListener> shareSelectionListenerProvider;
    private final Provider<ObtaZoProfileManager> profileManagerProvider;
    private final Provider<ConfigManager> configManagerProvider;
    private final Provider<EmptyItem> emptyItemProvider;
    private final Provider<DateAndUrlConverter> converterProvider;
    private final Provider<ObtaZoAnalytics> analyticsProvider;
    private final Provider<ToastHelper> toastHelperProvider;
    private final Provider<SelectionController> selectionControllerProvider;
    private final Provider<ObtaZoErrorDialogUtil> errorDialogUtilProvider;
    private final Provider<ContextPool> contextPoolProvider;



    /**
     * Java evaluates the arguments left to right, so providers are called in the listed order. If
     * one throws, the later ones are not called and no ObtaZoPicker is built.
     */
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
