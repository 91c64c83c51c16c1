/*
 * Assembles a ShareOptionsHelper from twenty injected providers. The constructor only records
 * them, and every get() call resolves nineteen of them into fresh lookups and builds a new helper.
 * The FeatureManager provider goes through as a provider rather than an instance, the same way
 * ShareSenderFactory treats it. The argument list in get() is positional and must follow the
 * ShareOptionsHelper constructor one to one. Two dependencies of the same type in swapped slots
 * would still compile but wire the wrong object. ShareSenderFactory declares a ShareOptionsHelper
 * provider of its own, so helpers of this type end up inside ShareController.
 */
package app.share2;

import android.content.ClipboardManager;

import app.adapters.factory.PagingMechanismFactory;
import app.analytics.AnalyticsTracker;
import app.config.PreferenceStore;
import app.config2.AppConfig;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.dv.repo.DvFileService;
import app.lazy.ModelHolder;
import app.di.placeholder.Placeholder;
import app.playnow.AddCollectionSelectionState;
import app.provider.feedback.QuaroZaApi;
import app.query2.QueryLogicHelper;
import app.toast.ToastHelper;
import com.bridato.syncdrive.android.model.util.SelectionHandler;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.EmptyItem;
import com.minonia.android.share.sdk.util.ShareUtil;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ShareServiceFactory implements Factory {
    private final Provider<Logger> syncUtilProvider;
    private final Provider<ModelHolder> pyHelperProvider;
    private final Provider<SelectionHandler> modelUtilProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<ToastHelper> vyServiceProvider;
    private final Provider<PagingMechanismFactory> hostProvider;
    private final Provider<AddCollectionSelectionState> storageProvider;
    private final Provider<QueryLogicHelper> accountProvider;
    private final Provider<PreferenceStore> settingsProvider;
    private final Provider<AnalyticsTracker> bcHelperProvider;
    private final Provider<DvFileService> analyticsProvider;
    /**
     * Holds the Android ClipboardManager system service. Because it comes through a provider,
     * tests can bind a substitute instead of the platform service.
     */
    private final Provider<ClipboardManager> clipboardManagerProvider;
    /**
     * This is the only field that get() passes without calling get() on it, so the helper receives
     * a Provider<FeatureManager> in the thirteenth argument slot.
     */
    private final Provider<FeatureManager> appContextProvider;
    private final Provider<EmptyItem> uiUtilProvider;
    private final Provider<Placeholder> lyServiceProvider;
    private final Provider<QuaroZaApi> gdServiceProvider;
    private final Provider<AppConfig> cdServiceProvider;
    private final Provider<ShareUtil> shareUtilProvider;
    private final Provider<ConfigManager> contextHelperProvider;
    private final Provider<ApplicationLabelFormatter> uiHelperProvider;

    /**
     * Only assigns the twenty fields. No provider is touched here, so constructing the factory is
     * cheap and has no side effects on the dependency graph.
     */
    public ShareServiceFactory(Provider<Logger> syncUtilProvider,
                               Provider<ModelHolder> pyHelperProvider,
                               Provider<SelectionHandler> modelUtilProvider,
                               Provider<DialogFactory> dialogFactoryProvider,
                               Provider<ToastHelper> vyServiceProvider,
                               Provider<PagingMechanismFactory> hostProvider,
                               Provider<AddCollectionSelectionState> storageProvider,
                               Provider<QueryLogicHelper> accountProvider,
                               Provider<PreferenceStore> settingsProvider,
                               Provider<AnalyticsTracker> bcHelperProvider,
                               Provider<DvFileService> analyticsProvider,
                               Provider<ClipboardManager> clipboardManagerProvider,
                               Provider<FeatureManager> appContextProvider,
                               Provider<EmptyItem> uiUtilProvider,
                               Provider<Placeholder> lyServiceProvider,
                               Provider<QuaroZaApi> gdServiceProvider,
                               Provider<AppConfig> cdServiceProvider,
                               Provider<ShareUtil> shareUtilProvider,
                               Provider<ConfigManager> contextHelperProvider,
                               Provider<ApplicationLabelFormatter> uiHelperProvider) {
        this.syncUtilProvider = syncUtilProvider;
        this.pyHelperProvider = pyHelperProvider;
        this.modelUtilProvider = modelUtilProvider;
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.vyServiceProvider = vyServiceProvider;
        this.hostProvider = hostProvider;
        this.storageProvider = storageProvider;
        this.accountProvider = accountProvider;
        this.settingsProvider = settingsProvider;
        this.bcHelperProvider = bcHelperProvider;
        this.analyticsProvider = analyticsProvider;
        this.clipboardManagerProvider = clipboardManagerProvider;
        this.appContextProvider = appContextProvider;
        this.uiUtilProvider = uiUtilProvider;
        this.lyServiceProvider = lyServiceProvider;
        this.gdServiceProvider = gdServiceProvider;
        this.cdServiceProvider = cdServiceProvider;
        this.shareUtilProvider = shareUtilProvider;
        this.contextHelperProvider = contextHelperProvider;
        this.uiHelperProvider = uiHelperProvider;
    }

    /**
     * Each invocation produces a separate ShareOptionsHelper. The nineteen lookups run left to
     * right, from the Logger first to the ApplicationLabelFormatter last. If one of them throws,
     * the lookups after it never run and no helper is built.
     */
    @Override
    public Object get() {
        // The feature manager is handed over as its provider, not as an instance
        return new ShareOptionsHelper(syncUtilProvider.get(),
                pyHelperProvider.get(),
                modelUtilProvider.get(),
                dialogFactoryProvider.get(),
                vyServiceProvider.get(),
                hostProvider.get(),
                storageProvider.get(),
                accountProvider.get(),
                settingsProvider.get(),
                bcHelperProvider.get(),
                analyticsProvider.get(),
                clipboardManagerProvider.get(),
                appContextProvider,
                uiUtilProvider.get(),
                lyServiceProvider.get(),
                gdServiceProvider.get(),
                cdServiceProvider.get(),
                shareUtilProvider.get(),
                contextHelperProvider.get(),
                uiHelperProvider.get());
    }

}
