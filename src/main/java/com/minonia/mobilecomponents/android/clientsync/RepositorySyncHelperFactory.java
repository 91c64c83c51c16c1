package com.minonia.mobilecomponents.android.clientsync;

import android.content.ContentResolver;
import android.content.Context;

import app.dv.config.ClientConfig;
import app.di.placeholder.Placeholder;
import app.elvotix.PrivateFolderUsageProvider;
import app.elvotix.PrivateRepositoryHelper;
import app.elvotix.ElvoTixDatabase;
import app.provider.misc.SqliteBulkTransactionExecutorFactory;
import app.recovery.RepoRecovery;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import feature.FeatureManager;
import util.TextUtils2;

/**
 * Creates a new RepositorySyncHelper on every get() call.
 */
public final class RepositorySyncHelperFactory implements d10.d_2 {
    private final e10.a_2<ContentResolver> contentResolverProvider;
    private final e10.a_2<ClientConfig> clientConfigProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<VaultDatabase> vaultDatabaseProvider;
    private final e10.a_2<ElvoTixDatabase> elvoTixDatabaseProvider;
    private final e10.a_2<VaultContract> vaultContractProvider;
    private final e10.a_2<Placeholder> placeholderProvider;
    private final e10.a_2<TextUtils2> tokenHelperProvider;
    private final e10.a_2<PreferenceManager2> preferenceManagerProvider;
    private final e10.a_2<IxvaVio> ixvaVioProvider;
    private final e10.a_2<RepoRecovery> repoRecoveryProvider;
    private final e10.a_2<PrivateRepositoryHelper> privateRepositoryHelperProvider;
    private final e10.a_2<PrivateFolderUsageProvider> syncOptionsProvider;
    private final e10.a_2<CacheTaskFactory> builderFactoryProvider;
    private final e10.a_2<SqliteBulkTransactionExecutorFactory> transactionFactoryProvider;
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<String> vaultUrlProvider;
    private final e10.a_2<FeatureManager> featureManagerProvider;

    public RepositorySyncHelperFactory(e10.a_2<ContentResolver> contentResolverProvider, e10.a_2<ClientConfig> clientConfigProvider, e10.a_2<Logger> loggerProvider,
            e10.a_2<VaultDatabase> vaultDatabaseProvider, e10.a_2<ElvoTixDatabase> elvoTixDatabaseProvider, e10.a_2<VaultContract> vaultContractProvider,
            e10.a_2<Placeholder> placeholderProvider, e10.a_2<TextUtils2> tokenHelperProvider, e10.a_2<PreferenceManager2> preferenceManagerProvider,
            e10.a_2<IxvaVio> ixvaVioProvider, e10.a_2<RepoRecovery> repoRecoveryProvider, e10.a_2<PrivateRepositoryHelper> privateRepositoryHelperProvider,
            e10.a_2<PrivateFolderUsageProvider> syncOptionsProvider, e10.a_2<CacheTaskFactory> builderFactoryProvider,
            e10.a_2<SqliteBulkTransactionExecutorFactory> transactionFactoryProvider, e10.a_2<Context> contextProvider, e10.a_2<String> vaultUrlProvider,
            e10.a_2<FeatureManager> featureManagerProvider) {
        this.contentResolverProvider = contentResolverProvider;
        this.clientConfigProvider = clientConfigProvider;
        this.loggerProvider = loggerProvider;
        this.vaultDatabaseProvider = vaultDatabaseProvider;
        this.elvoTixDatabaseProvider = elvoTixDatabaseProvider;
        this.vaultContractProvider = vaultContractProvider;
        this.placeholderProvider = placeholderProvider;
        this.tokenHelperProvider = tokenHelperProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.ixvaVioProvider = ixvaVioProvider;
        this.repoRecoveryProvider = repoRecoveryProvider;
        this.privateRepositoryHelperProvider = privateRepositoryHelperProvider;
        this.syncOptionsProvider = syncOptionsProvider;
        this.builderFactoryProvider = builderFactoryProvider;
        this.transactionFactoryProvider = transactionFactoryProvider;
        this.contextProvider = contextProvider;
        this.vaultUrlProvider = vaultUrlProvider;
        this.featureManagerProvider = featureManagerProvider;
    }

    @Override
    public Object get() {
        // The private vault database, IxvaVio, vault URL and FeatureManager providers are passed in
        // unresolved, so they are resolved when the helper uses them rather than here.
        return new RepositorySyncHelper(this.contentResolverProvider.get(), this.clientConfigProvider.get(), this.loggerProvider.get(), this.vaultDatabaseProvider.get(),
                this.elvoTixDatabaseProvider, this.vaultContractProvider.get(), this.placeholderProvider.get(), this.tokenHelperProvider.get(), this.preferenceManagerProvider.get(),
                this.ixvaVioProvider, this.repoRecoveryProvider.get(), this.privateRepositoryHelperProvider.get(), this.syncOptionsProvider.get(), this.builderFactoryProvider.get(),
                this.transactionFactoryProvider.get(), this.contextProvider.get(), this.vaultUrlProvider, this.featureManagerProvider);
    }
}
