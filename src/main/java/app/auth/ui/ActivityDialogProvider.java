package app.auth.ui;


import javax.inject.Provider;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import app.auth3.AuthStateManager;
import app.launch.ActivityLauncher2;
import app.offline.AuthStateController;
import app.providers.BtAuthAnalytics;
import broadcast.LocalBroadcastManager;

/**
 * Each call to get builds a new BtAuthErrorDialog, resolving every provider at that moment; nothing
 * is cached, so two calls never share one dialog or one resolved dependency set.
 */
public final class ActivityDialogProvider implements dagger.internal.Factory {

    private final Provider<DialogFactory> dialogFactory;
    private final Provider<Logger> utils;
    private final Provider<ActivityLauncher> launcher;
    private final Provider<BtAuthAnalytics> settings;
    private final Provider<AuthenticationStorage> sessionManager;
    private final Provider<AuthStateManager> accountProvider;
    private final Provider<AuthStateController> cacheProvider;
    private final Provider<NabUtil> nabUtil;
    private final Provider<ActivityLauncher2> featureProvider;
    private final Provider<LocalBroadcastManager> rulesProvider;

    /**
     * Providers are stored unchecked and not called here, so a null provider only fails later,
     * when get dereferences it.
     */
    public ActivityDialogProvider(Provider<DialogFactory> dialogFactory,
                                  Provider<Logger> utils,
                                  Provider<ActivityLauncher> launcher,
                                  Provider<BtAuthAnalytics> settings,
                                  Provider<AuthenticationStorage> sessionManager,
                                  Provider<AuthStateManager> accountProvider,
                                  Provider<AuthStateController> cacheProvider,
                                  Provider<NabUtil> nabUtil,
                                  Provider<ActivityLauncher2> featureProvider,
                                  Provider<LocalBroadcastManager> rulesProvider) {
        this.dialogFactory = dialogFactory;
        this.utils = utils;
        this.launcher = launcher;
        this.settings = settings;
        this.sessionManager = sessionManager;
        this.accountProvider = accountProvider;
        this.cacheProvider = cacheProvider;
        this.nabUtil = nabUtil;
        this.featureProvider = featureProvider;
        this.rulesProvider = rulesProvider;
    }

    /**
     * Argument order must match the BtAuthErrorDialog constructor exactly; several values are passed
     * to it through casts, and swapping two providers of the same cast type would compile and
     * misroute silently.
     */
    @Override
    public Object get() {
        // Provider results are passed as returned, with no null check, so a provider yielding null
        // reaches the dialog unchanged.
        return new BtAuthErrorDialog(
                dialogFactory.get(),
                utils.get(),
                launcher.get(),
                settings.get(),
                sessionManager.get(),
                accountProvider.get(),
                cacheProvider.get(),
                nabUtil.get(),
                featureProvider.get(),
                rulesProvider.get()
        );
    }
}
