/*
 * Assembles a ShareController from twelve injected providers. The constructor only stores them, so
 * nothing is created until get() runs. Each get() call asks eleven providers for an instance and
 * passes the FeatureManager provider through unresolved, which lets the controller look that
 * dependency up later or more than once. Java arguments are positional, so the order in get() must
 * match the ShareController constructor exactly. Reordering or adding a provider here needs the
 * same change there.
 */
package app.share2;

import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.provider.feedback.QuaroZaApi;
import app.toast.ToastHelper;
import quaroza.session.ShareRequestConfig;
import activityhandler.ActivityHandler;
import com.bridato.syncdrive.android.ui.util.EmptyItem;
import com.minonia.android.share.sdk.model.ShareModelImpl;
import com.minonia.android.share.sdk.util.ShareUtil;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ShareSenderFactory implements Factory {

    private final Provider<Logger> syncUtilProvider;
    private final Provider<ToastHelper> vyServiceProvider;
    private final Provider<ConfigManager> contextHelperProvider;
    /**
     * This is the only provider never resolved in get(). It is handed to ShareController as it
     * stands.
     */
    private final Provider<FeatureManager> appContextProvider;
    private final Provider<EmptyItem> uiUtilProvider;
    private final Provider<PreferenceStore> settingsProvider;
    private final Provider<ShareModelImpl> shareModelProvider;
    /**
     * Supplies ShareOptionsHelper, the type that ShareServiceFactory in this package constructs.
     * Whether each controller gets a fresh helper or a shared one depends on how this provider is
     * bound, not on this class.
     */
    private final Provider<ShareOptionsHelper> shareServiceProvider;
    private final Provider<ActivityHandler> actionProvider;
    private final Provider<ShareUtil> shareUtilProvider;
    private final Provider<QuaroZaApi> gdServiceProvider;
    private final Provider<ShareRequestConfig> boServiceProvider;

    /**
     * Stores each provider without calling it, so building this factory creates none of the share
     * dependencies. A missing binding only surfaces when get() first runs.
     */
    public ShareSenderFactory(Provider<Logger> syncUtilProvider,
                              Provider<ToastHelper> vyServiceProvider,
                              Provider<ConfigManager> contextHelperProvider,
                              Provider<FeatureManager> appContextProvider,
                              Provider<EmptyItem> uiUtilProvider,
                              Provider<PreferenceStore> settingsProvider,
                              Provider<ShareModelImpl> shareModelProvider,
                              Provider<ShareOptionsHelper> shareServiceProvider,
                              Provider<ActivityHandler> actionProvider,
                              Provider<ShareUtil> shareUtilProvider,
                              Provider<QuaroZaApi> gdServiceProvider,
                              Provider<ShareRequestConfig> boServiceProvider) {
        this.syncUtilProvider = syncUtilProvider;
        this.vyServiceProvider = vyServiceProvider;
        this.contextHelperProvider = contextHelperProvider;
        this.appContextProvider = appContextProvider;
        this.uiUtilProvider = uiUtilProvider;
        this.settingsProvider = settingsProvider;
        this.shareModelProvider = shareModelProvider;
        this.shareServiceProvider = shareServiceProvider;
        this.actionProvider = actionProvider;
        this.shareUtilProvider = shareUtilProvider;
        this.gdServiceProvider = gdServiceProvider;
        this.boServiceProvider = boServiceProvider;
    }

    /**
     * Returns a new ShareController on each call and never caches one. The eleven provider lookups
     * are evaluated left to right in argument order, so any creation side effects happen in that
     * sequence.
     */
    @Override
    public Object get() {
        // The feature manager is handed over as its provider, not as an instance
        return new ShareController(syncUtilProvider.get(),
                vyServiceProvider.get(),
                contextHelperProvider.get(),
                appContextProvider,
                uiUtilProvider.get(),
                settingsProvider.get(),
                shareModelProvider.get(),
                shareServiceProvider.get(),
                actionProvider.get(),
                shareUtilProvider.get(),
                gdServiceProvider.get(),
                boServiceProvider.get()
        );
    }
}
