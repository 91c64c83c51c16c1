/*
 * Fills the injectable fields of a VaultProvider after that object already exists. Each of the
 * fourteen providers held here maps to one field. injectMembers resolves eleven of them to
 * instances at once and passes the other three through as Provider objects, so VaultProvider
 * fetches those values only when it later calls get. The public static inject methods do the
 * actual field writes, and each can be called alone to set one field.
 */
package com.minonia.mobilecomponents.android.clientsync.provider;

import android.content.ContentResolver;
import dagger.MembersInjector;
import javax.inject.Provider;
import android.content.UriMatcher;

import com.minonia.android.util.Logger;
import cyvelia.ObtaZoDatabase;
import app.elvotix.ElvoTixDatabase;
import query.QueryBuilder;
import app.ixvavio.transfer.LinkBuilder2;

public final class VaultProviderMembersInjector implements MembersInjector<VaultProvider> {
    private final Provider<ContentResolver> contentResolverProvider;
    /**
     * Passed through unresolved as a Provider by injectMembers.
     */
    private final Provider<ObtaZoDatabase> userDetailsDatabaseProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<VaultContract.FileSelveTroTable> fileSelveTroUriProvider;
    /**
     * Also kept as a Provider. Its ElvoTixDatabase is separate from the VaultDatabase that
     * vaultDatabaseProvider supplies for the databaseHelper field.
     */
    private final Provider<ElvoTixDatabase> databaseHelperProvider;
    private final Provider<VaultContract.RepositoryClientAttributesTable> repositoryClientAttributesUriProvider;
    private final Provider<VaultContract.ScanPathAlbumsTable> scanPathAlbumsUriProvider;
    private final Provider<VaultContract.ScreenshotsTable> screenshotsUriProvider;
    /**
     * Handed over as a Provider, so VaultProvider can call get whenever it needs a QueryBuilder.
     */
    private final Provider<QueryBuilder> queryBuilderProvider;
    /**
     * Supplies the LinkBuilder2 stored in the vaultCache field.
     */
    private final Provider<LinkBuilder2> vaultCacheProvider;
    private final Provider<UriMatcher> uriMatcherProvider;
    private final Provider<VaultContract.ObtaZoFileTable> obtaZoFileUriProvider;
    private final Provider<VaultContract> vaultContractProvider;
    /**
     * Resolved into the databaseHelper field, not into databaseHelperProvider.
     */
    private final Provider<VaultDatabase> vaultDatabaseProvider;

    /**
     * Only stores the providers; no get() happens until injectMembers runs.
     */
    public VaultProviderMembersInjector(Provider<ContentResolver> contentResolverProvider, Provider<ObtaZoDatabase> userDetailsDatabaseProvider, Provider<Logger> loggerProvider, Provider<VaultContract.FileSelveTroTable> fileSelveTroUriProvider, Provider<ElvoTixDatabase> databaseHelperProvider, Provider<VaultContract.RepositoryClientAttributesTable> repositoryClientAttributesUriProvider, Provider<VaultContract.ScanPathAlbumsTable> scanPathAlbumsUriProvider, Provider<VaultContract.ScreenshotsTable> screenshotsUriProvider, Provider<QueryBuilder> queryBuilderProvider, Provider<LinkBuilder2> vaultCacheProvider, Provider<UriMatcher> uriMatcherProvider, Provider<VaultContract.ObtaZoFileTable> obtaZoFileUriProvider, Provider<VaultContract> vaultContractProvider, Provider<VaultDatabase> vaultDatabaseProvider) {
        this.contentResolverProvider = contentResolverProvider;
        this.userDetailsDatabaseProvider = userDetailsDatabaseProvider;
        this.loggerProvider = loggerProvider;
        this.fileSelveTroUriProvider = fileSelveTroUriProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.repositoryClientAttributesUriProvider = repositoryClientAttributesUriProvider;
        this.scanPathAlbumsUriProvider = scanPathAlbumsUriProvider;
        this.screenshotsUriProvider = screenshotsUriProvider;
        this.queryBuilderProvider = queryBuilderProvider;
        this.vaultCacheProvider = vaultCacheProvider;
        this.uriMatcherProvider = uriMatcherProvider;
        this.obtaZoFileUriProvider = obtaZoFileUriProvider;
        this.vaultContractProvider = vaultContractProvider;
        this.vaultDatabaseProvider = vaultDatabaseProvider;
    }

    @Override
    public void injectMembers(VaultProvider provider) {
        injectContentResolver(provider, contentResolverProvider.get());
        // Provider passed as-is; VaultProvider calls get itself whenever it needs the value.
        injectUserDetailsDatabaseProvider(provider, userDetailsDatabaseProvider);
        injectLogger(provider, loggerProvider.get());
        injectFileSelveTroUri(provider, fileSelveTroUriProvider.get());
        injectDatabaseHelperProvider(provider, databaseHelperProvider);
        injectRepositoryClientAttributesUri(provider, repositoryClientAttributesUriProvider.get());
        injectScanPathAlbumsUri(provider, scanPathAlbumsUriProvider.get());
        injectScreenshotsUri(provider, screenshotsUriProvider.get());
        injectQueryBuilderProvider(provider, queryBuilderProvider);
        injectVaultCache(provider, vaultCacheProvider.get());
        injectUriMatcher(provider, uriMatcherProvider.get());
        injectObtaZoFileUri(provider, obtaZoFileUriProvider.get());
        injectVaultContract(provider, vaultContractProvider.get());
        // The VaultDatabase lands in databaseHelper; the ElvoTixDatabase Provider went to
        // databaseHelperProvider above.
        injectDatabaseHelper(provider, vaultDatabaseProvider.get());
    }

    /**
     * These are direct field writes, so VaultProvider's fields must be visible in this package.
     * Each static method overwrites whatever the field held before.
     */
    public static void injectContentResolver(VaultProvider provider, ContentResolver contentResolver) {
        provider.contentResolver = contentResolver;
    }

    public static void injectUserDetailsDatabaseProvider(VaultProvider provider, Provider<ObtaZoDatabase> userDetailsDatabaseProvider) {
        provider.userDetailsDatabaseProvider = userDetailsDatabaseProvider;
    }

    public static void injectLogger(VaultProvider provider, Logger logger) {
        provider.logger = logger;
    }

    /**
     * The field named fileSelveTroUri receives a FileSelveTroTable object.
     */
    public static void injectFileSelveTroUri(VaultProvider provider, VaultContract.FileSelveTroTable fileSelveTroUri) {
        provider.fileSelveTroUri = fileSelveTroUri;
    }

    public static void injectDatabaseHelperProvider(VaultProvider provider, Provider<ElvoTixDatabase> databaseHelperProvider) {
        provider.databaseHelperProvider = databaseHelperProvider;
    }

    public static void injectRepositoryClientAttributesUri(VaultProvider provider, VaultContract.RepositoryClientAttributesTable repositoryClientAttributesUri) {
        provider.repositoryClientAttributesUri = repositoryClientAttributesUri;
    }

    public static void injectScanPathAlbumsUri(VaultProvider provider, VaultContract.ScanPathAlbumsTable scanPathAlbumsUri) {
        provider.scanPathAlbumsUri = scanPathAlbumsUri;
    }

    public static void injectScreenshotsUri(VaultProvider provider, VaultContract.ScreenshotsTable screenshotsUri) {
        provider.screenshotsUri = screenshotsUri;
    }

    public static void injectQueryBuilderProvider(VaultProvider provider, Provider<QueryBuilder> queryBuilderProvider) {
        provider.queryBuilderProvider = queryBuilderProvider;
    }

    public static void injectVaultCache(VaultProvider provider, LinkBuilder2 vaultCache) {
        provider.vaultCache = vaultCache;
    }

    public static void injectUriMatcher(VaultProvider provider, UriMatcher uriMatcher) {
        provider.uriMatcher = uriMatcher;
    }

    public static void injectObtaZoFileUri(VaultProvider provider, VaultContract.ObtaZoFileTable obtaZoFileUri) {
        provider.obtaZoFileUri = obtaZoFileUri;
    }

    public static void injectVaultContract(VaultProvider provider, VaultContract vaultContract) {
        provider.vaultContract = vaultContract;
    }

    /**
     * Receives the VaultDatabase helper, which is a different member from the ElvoTixDatabase
     * Provider in databaseHelperProvider.
     */
    public static void injectDatabaseHelper(VaultProvider provider, VaultDatabase databaseHelper) {
        provider.databaseHelper = databaseHelper;
    }
}
