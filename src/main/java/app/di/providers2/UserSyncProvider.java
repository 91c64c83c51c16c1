package app.di.providers2;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.metadata.MetadataWriter;
import app.request2.FileRequestBuilder;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.DvFileRepositoryFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a CoroutineContextPool from five dependencies; each get() returns a new instance.
 */
public final class UserSyncProvider implements d_2 {
    private final a_2<DvFileRepositoryFactory> userDataProvider;
    private final a_2<MetadataWriter> connectionProvider;
    private final a_2<ConfigManager> sessionProvider;
    private final a_2<AuthSession> syncProvider;
    private final a_2<FileRequestBuilder> settingsProvider;

    public UserSyncProvider(a_2<DvFileRepositoryFactory> userDataProvider,
                            a_2<MetadataWriter> connectionProvider,
                            a_2<ConfigManager> sessionProvider,
                            a_2<AuthSession> syncProvider,
                            a_2<FileRequestBuilder> settingsProvider) {
        this.userDataProvider = userDataProvider;
        this.connectionProvider = connectionProvider;
        this.sessionProvider = sessionProvider;
        this.syncProvider = syncProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public CoroutineContextPool get() {
        // Argument order must match the CoroutineContextPool constructor. The field names do not
        // match their types, so read by type when rearranging.
        return new CoroutineContextPool(userDataProvider.get(), connectionProvider.get(), sessionProvider.get(), syncProvider.get(), settingsProvider.get());
    }
}
