package app.usage;

import app.config4.ConfigManager;
import app.config.PreferenceStore;

import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;

/**
 * Resolves all four providers on each get() and builds a new SignUpChecker.
 */
public final class SignUpCheckerFactory implements d10.d_2 {
    private final e10.a_2<ConfigManager> sessionProvider;

    private final e10.a_2<AuthenticationStorage> connectivityProvider;

    private final e10.a_2<JsonStore> jsonStoreProvider;

    private final e10.a_2<PreferenceStore> featureCacheProvider;

    public SignUpCheckerFactory(
            e10.a_2<ConfigManager> sessionProvider, e10.a_2<AuthenticationStorage> connectivityProvider,
            e10.a_2<JsonStore> jsonStoreProvider, e10.a_2<PreferenceStore> featureCacheProvider) {
        super();

        this.sessionProvider = sessionProvider;
        this.connectivityProvider = connectivityProvider;
        this.jsonStoreProvider = jsonStoreProvider;
        this.featureCacheProvider = featureCacheProvider;
    }

    @Override
    public Object get() {
        ConfigManager session = sessionProvider.get();
        AuthenticationStorage connectivity = connectivityProvider.get();
        JsonStore jsonStore = jsonStoreProvider.get();
        PreferenceStore featureCache = featureCacheProvider.get();
        return new SignUpChecker(session, connectivity,
                jsonStore, featureCache);
    }
}
