/*
 * Creates a RepositorySyncHelper from a set of injected providers. The constructor only stores the
 * providers; each get() call resolves most of them and builds a new helper, so each call returns a
 * separate instance with its own listener list and cached statements. Four providers are passed
 * through unresolved so the helper can look them up each time it uses them.
 */
package com.minonia.mobilecomponents.android.clientsync;

import android.content.ContentResolver;
import javax.inject.Provider;
import dagger.internal.Factory;
import android.content.Context;

import app.dv.config.ClientConfig;
import intents.IntentFactory;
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
import app.config4.FeatureManager;
import text.TextUtils2;

public final class RepositorySyncHelperFactory implements Factory {
    private final Provider<ContentResolver> contentResolverProvider;
    private final Provider<ClientConfig> clientConfigProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<VaultDatabase> vaultDatabaseProvider;
    private final Provider<ElvoTixDatabase> elvoTixDatabaseProvider;
    private final Provider<VaultContract> vaultContractProvider;
    /**
     * Supplies the IntentFactory that the helper stores as its action provider and uses to build
     * the sync started intent.
     */
    private final Provider<IntentFactory> placeholderProvider;
    private final Provider<TextUtils2> tokenHelperProvider;
    private final Provider<PreferenceManager2> preferenceManagerProvider;
    private final Provider<IxvaVio> ixvaVioProvider;
    private final Provider<RepoRecovery> repoRecoveryProvider;
    private final Provider<PrivateRepositoryHelper> privateRepositoryHelperProvider;
    private final Provider<PrivateFolderUsageProvider> syncOptionsProvider;
    private final Provider<CacheTaskFactory> builderFactoryProvider;
    private final Provider<SqliteBulkTransactionExecutorFactory> transactionFactoryProvider;
    private final Provider<Context> contextProvider;
    /**
     * Passed on as a Provider, and the helper hands it to each syncer builder as the authorization
     * token source.
     */
    private final Provider<String> vaultUrlProvider;
    private final Provider<FeatureManager> featureManagerProvider;

    /**
     * Holds all eighteen providers without calling any of them, so nothing is resolved until get()
     * is called.
     */
    public RepositorySyncHelperFactory(Provider<ContentResolver> contentResolverProvider, Provider<ClientConfig> clientConfigProvider, Provider<Logger> loggerProvider,
            Provider<VaultDatabase> vaultDatabaseProvider, Provider<ElvoTixDatabase> elvoTixDatabaseProvider, Provider<VaultContract> vaultContractProvider,
            Provider<IntentFactory> placeholderProvider, Provider<TextUtils2> tokenHelperProvider, Provider<PreferenceManager2> preferenceManagerProvider,
            Provider<IxvaVio> ixvaVioProvider, Provider<RepoRecovery> repoRecoveryProvider, Provider<PrivateRepositoryHelper> privateRepositoryHelperProvider,
            Provider<PrivateFolderUsageProvider> syncOptionsProvider, Provider<CacheTaskFactory> builderFactoryProvider,
            Provider<SqliteBulkTransactionExecutorFactory> transactionFactoryProvider, Provider<Context> contextProvider, Provider<String> vaultUrlProvider,
            Provider<FeatureManager> featureManagerProvider) {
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

    /**
     * Arguments are positional, so their order must follow the RepositorySyncHelper constructor:
     * content resolver, client config, logger, vault database, then the remaining parameters in
     * the order the helper declares them.
     */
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
