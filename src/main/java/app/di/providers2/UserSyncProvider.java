/*
 * Dagger factory that assembles a new RemoteFileSyncAdapter on each get() from five dependencies:
 * a repository factory, a metadata writer, a config manager, an auth session and an HTTP request
 * factory. Every call resolves all five providers afresh, so the providers, not this class, decide
 * whether instances are shared.
 */
package app.di.providers2;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.metadata.MetadataWriter;
import app.transfer4.HttpRequestFactory;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.DvFileRepositoryFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserSyncProvider implements Factory {
    private final Provider<DvFileRepositoryFactory> userDataProvider;
    private final Provider<MetadataWriter> connectionProvider;
    private final Provider<ConfigManager> sessionProvider;
    private final Provider<AuthSession> syncProvider;
    /**
     * Yields the HttpRequestFactory, which is passed last.
     */
    private final Provider<HttpRequestFactory> settingsProvider;

    public UserSyncProvider(Provider<DvFileRepositoryFactory> userDataProvider,
                            Provider<MetadataWriter> connectionProvider,
                            Provider<ConfigManager> sessionProvider,
                            Provider<AuthSession> syncProvider,
                            Provider<HttpRequestFactory> settingsProvider) {
        this.userDataProvider = userDataProvider;
        this.connectionProvider = connectionProvider;
        this.sessionProvider = sessionProvider;
        this.syncProvider = syncProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public RemoteFileSyncAdapter get() {
        // Argument order must match the RemoteFileSyncAdapter constructor. The field names do not
        // match their types, so read by type when rearranging.
        return new RemoteFileSyncAdapter(userDataProvider.get(), connectionProvider.get(), sessionProvider.get(), syncProvider.get(), settingsProvider.get());
    }
}
