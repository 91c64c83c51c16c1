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

/**
 * Builds a new ShareOptionsHelper on every get() call; this factory keeps no instance, so any
 * sharing or scoping is up to whoever wraps it.
 */
public final class ShareServiceFactory implements d_2 {
    private final a_2<Logger> syncUtilProvider;
    private final a_2<ModelHolder> pyHelperProvider;
    private final a_2<SelectionHandler> modelUtilProvider;
    private final a_2<DialogFactory> dialogFactoryProvider;
    private final a_2<ToastHelper> vyServiceProvider;
    private final a_2<PagingMechanismFactory> hostProvider;
    private final a_2<AddCollectionSelectionState> storageProvider;
    private final a_2<QueryLogicHelper> accountProvider;
    private final a_2<PreferenceStore> settingsProvider;
    private final a_2<AnalyticsTracker> bcHelperProvider;
    private final a_2<DvFileService> analyticsProvider;
    private final a_2<ClipboardManager> clipboardManagerProvider;
    private final a_2<FeatureManager> appContextProvider;
    private final a_2<EmptyItem> uiUtilProvider;
    private final a_2<Placeholder> lyServiceProvider;
    private final a_2<QuaroZaApi> gdServiceProvider;
    private final a_2<AppConfig> cdServiceProvider;
    private final a_2<ShareUtil> shareUtilProvider;
    private final a_2<ConfigManager> contextHelperProvider;
    private final a_2<ApplicationLabelFormatter> uiHelperProvider;

    /**
     * The providers are stored as given and nothing is resolved here. No dependency is created
     * until get() runs, so building the factory costs nothing and cannot fail on a missing
     * binding.
     */
    public ShareServiceFactory(a_2<Logger> syncUtilProvider,
                               a_2<ModelHolder> pyHelperProvider,
                               a_2<SelectionHandler> modelUtilProvider,
                               a_2<DialogFactory> dialogFactoryProvider,
                               a_2<ToastHelper> vyServiceProvider,
                               a_2<PagingMechanismFactory> hostProvider,
                               a_2<AddCollectionSelectionState> storageProvider,
                               a_2<QueryLogicHelper> accountProvider,
                               a_2<PreferenceStore> settingsProvider,
                               a_2<AnalyticsTracker> bcHelperProvider,
                               a_2<DvFileService> analyticsProvider,
                               a_2<ClipboardManager> clipboardManagerProvider,
                               a_2<FeatureManager> appContextProvider,
                               a_2<EmptyItem> uiUtilProvider,
                               a_2<Placeholder> lyServiceProvider,
                               a_2<QuaroZaApi> gdServiceProvider,
                               a_2<AppConfig> cdServiceProvider,
                               a_2<ShareUtil> shareUtilProvider,
                               a_2<ConfigManager> contextHelperProvider,
                               a_2<ApplicationLabelFormatter> uiHelperProvider) {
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
     * Each call resolves the nineteen other providers once and passes their values positionally.
     * The argument order must match the ShareOptionsHelper constructor exactly; several types are
     * distinct, but swapping two of the same type would compile and wire wrongly. The
     * FeatureManager provider is the one exception: it is passed unresolved, so the helper decides
     * when to call get() on it, possibly more than once or not at all.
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
