/*
 * Wires a SignUpChecker for dependency injection: the constructor only stores four providers, and
 * each get() resolves them in order and passes the session, login storage, JSON store and
 * preference store to a new checker.
 */
package app.usage;

import app.config4.ConfigManager;
import app.config.PreferenceStore;

import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;

public final class SignUpCheckerFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<ConfigManager> sessionProvider;

    /**
     * Supplies the AuthenticationStorage that the checker reads login status from, passed as its
     * second argument.
     */
    private final javax.inject.Provider<AuthenticationStorage> connectivityProvider;

    private final javax.inject.Provider<JsonStore> jsonStoreProvider;

    /**
     * Supplies the PreferenceStore for stored usage; a null result is tolerated, since
     * SignUpChecker checks featureCache for null.
     */
    private final javax.inject.Provider<PreferenceStore> featureCacheProvider;

    public SignUpCheckerFactory(
            javax.inject.Provider<ConfigManager> sessionProvider, javax.inject.Provider<AuthenticationStorage> connectivityProvider,
            javax.inject.Provider<JsonStore> jsonStoreProvider, javax.inject.Provider<PreferenceStore> featureCacheProvider) {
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
