/*
 * Keeps the six dependencies it is given and passes those same instances to every HomeButtonFilter
 * that createFragment builds, so filters differ only in their two flags.
 */
package app.ui.nav;

import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.connectivity.ConnectivityState;

import javax.inject.Provider;

/**
 * Builds the drawer's HomeButtonFilter for the current logout and contacts settings, with the
 * configuration, login and connectivity sources it was given.
 */
public class FragmentCreator {
    private final ConfigManager configManager;
    /**
     * This is passed on without a call to get(), so no FeatureManager is obtained when a filter is
     * created.
     */
    private final Provider<FeatureManager> featureManagerProvider;
    private final AuthenticationStorage authenticationStorage;
    private final ConnectivityState connectivityState;
    private final NabUtil nabUtil;
    private final JsonStore jsonStore;

    /**
     * No argument is checked for null; a null dependency reaches each filter as it is.
     */
    public FragmentCreator(ConfigManager configManager, Provider<FeatureManager> featureManagerProvider,
            AuthenticationStorage authenticationStorage, ConnectivityState connectivityState, NabUtil nabUtil,
            JsonStore jsonStore) {
        this.configManager = configManager;
        this.featureManagerProvider = featureManagerProvider;
        this.authenticationStorage = authenticationStorage;
        this.connectivityState = connectivityState;
        this.nabUtil = nabUtil;
        this.jsonStore = jsonStore;
    }

    /**
     * Each call returns a new filter, with both flags forwarded as given.
     */
    public HomeButtonFilter createFragment(boolean logoutEnabled, boolean contactsEnabled) {
        return new HomeButtonFilter(configManager, featureManagerProvider, authenticationStorage, connectivityState,
                nabUtil, jsonStore, logoutEnabled, contactsEnabled);
    }
}
