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

/**
 * Writes dependencies straight into VaultProvider fields, so each field must be set before the
 * provider uses it.
 */
public final class VaultProviderMembersInjector implements MembersInjector<VaultProvider> {
    public static void injectContentResolver(VaultProvider provider, ContentResolver contentResolver) {
        provider.contentResolver = contentResolver;
    }

    /**
     * Stores the provider and not an instance, so the database is obtained only when it is first
     * asked for.
     */
    public static void injectUserDetailsDatabaseProvider(VaultProvider provider, Provider<ObtaZoDatabase> userDetailsDatabaseProvider) {
        provider.userDetailsDatabaseProvider = userDetailsDatabaseProvider;
    }

    public static void injectLogger(VaultProvider provider, Logger logger) {
        provider.logger = logger;
    }

    public static void injectFileSelveTroUri(VaultProvider provider, VaultContract.FileSelveTroTable fileSelveTroUri) {
        provider.fileSelveTroUri = fileSelveTroUri;
    }

    /**
     * Stores the provider and not an instance, so the helper is obtained only when it is first
     * asked for.
     */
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

    /**
     * Stores a provider, so each get() call can return a fresh QueryBuilder depending on how it is
     * bound.
     */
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

    public static void injectDatabaseHelper(VaultProvider provider, VaultDatabase databaseHelper) {
        provider.databaseHelper = databaseHelper;
    }
}
