/*
 * Runs the client side of vault repository sync and reports its outcome to registered SyncListener
 * objects. startSync reads the request extras and picks a path by repository name: an empty name
 * fetches the server list asynchronously through IxvaVio and RepositoriesCallback, and
 * "PRIVATE_REPO" syncs private repositories in place. Both paths end in syncRepositories, which
 * removes local repositories missing from the server, then builds one RepositorySyncer per server
 * repository for a full, delta or attributes-only sync, and finally runs node id migration.
 * Success and failure notifications remove each listener once it has been told; start and
 * migration notifications leave listeners registered.
 */
package com.minonia.mobilecomponents.android.clientsync;

import android.content.ContentResolver;
import javax.inject.Provider;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.content.SyncStats;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.dv.config.ClientConfig;
import app.model3.ItemList;
import intents.IntentFactory;
import app.elvotix.PrivateFolderUsageProvider;
import app.elvotix.PrivateRepositoryHelper;
import app.elvotix.ElvoTixDatabase;
import app.provider.misc.SqliteBulkTransactionExecutorFactory;
import app.provider.misc.TransactionRunner;
import app.recovery.RepoRecovery;
import app.sync.migration.NodeIdMigrator;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.exception.ClientSyncException;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repositories;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository;

import content.ContentValuesBuilder;
import app.config4.FeatureManager;
import text.TextUtils2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ClientSyncListener so that each RepositorySyncer built here, and the NodeIdMigrator
 * built in the constructor, can call back into this helper.
 */
public class RepositorySyncHelper implements ClientSyncListener {
    @NonNull
    private final ContentResolver contentResolver;
    @NonNull
    private final Logger logger;
    /**
     * Database used by the full sync that follows a server list response; the private path uses
     * databaseProvider instead.
     */
    @NonNull
    private final VaultDatabase databaseHelper;
    /**
     * Resolved again on every private repository sync, so the ElvoTixDatabase instance is looked
     * up when it is needed rather than at construction.
     */
    @NonNull
    private final Provider<ElvoTixDatabase> databaseProvider;
    @NonNull
    private final VaultContract contentUriProvider;
    @NonNull
    private final IntentFactory actionProvider;
    @NonNull
    private final TextUtils2 tokenHelper;
    @NonNull
    private final RepoRecovery recoveryHelper;
    @NonNull
    private final ClientConfig sessionManager;
    @NonNull
    private final PrivateRepositoryHelper repositoryService;
    /**
     * Resolved once per list request in fetchRepositories, and passed unresolved to every syncer
     * builder and to the migrator.
     */
    @NonNull
    private final Provider<IxvaVio> ixvaVioProvider;
    /**
     * Passed into syncRepositories only by the private repository path; the full server-list path
     * passes null in its place.
     */
    @NonNull
    private final PrivateFolderUsageProvider syncOptions;
    @NonNull
    private final CacheTaskFactory builderFactory;
    @NonNull
    private final NodeIdMigrator repositoryRefresher;
    @NonNull
    private final SqliteBulkTransactionExecutorFactory transactionFactory;
    @NonNull
    private final Context context;
    @NonNull
    private final Provider<String> vaultUrlProvider;

    /**
     * These thirteen holders are shared by every RepositorySyncer built during one
     * syncRepositories run, so a statement stored in one holder can be reused for the next
     * repository. syncRepositories sets each back to null once all repositories have been
     * processed.
     */
    RepositorySyncer.CachedStatement insertRepositoryClientAttributesStatement = new RepositorySyncer.CachedStatement(null);
    RepositorySyncer.CachedStatement updateRepositoryClientAttributesStatement = new RepositorySyncer.CachedStatement(null);
    RepositorySyncer.CachedStatement updateNodeIdStatement = new RepositorySyncer.CachedStatement(null);
    RepositorySyncer.CachedStatement insertFileStatement = new RepositorySyncer.CachedStatement(null);
    RepositorySyncer.CachedStatement updateFileStatement = new RepositorySyncer.CachedStatement(null);
    RepositorySyncer.CachedStatement insertSelveTroStatement = new RepositorySyncer.CachedStatement(null);
    RepositorySyncer.CachedStatement updateSelveTroStatement = new RepositorySyncer.CachedStatement(null);
    RepositorySyncer.CachedStatement insertScreenshotsStatement = new RepositorySyncer.CachedStatement(null);
    RepositorySyncer.CachedStatement updateScreenshotsStatement = new RepositorySyncer.CachedStatement(null);
    RepositorySyncer.CachedStatement insertScanPathAlbumsStatement = new RepositorySyncer.CachedStatement(null);
    RepositorySyncer.CachedStatement updateScanPathAlbumsStatement = new RepositorySyncer.CachedStatement(null);
    RepositorySyncer.CachedStatement insertUserDetailsStatement = new RepositorySyncer.CachedStatement(null);
    RepositorySyncer.CachedStatement updateUserDetailsStatement = new RepositorySyncer.CachedStatement(null);

    /**
     * The PreferenceManager2 and FeatureManager provider are not kept as fields; they are only
     * handed to the NodeIdMigrator created at the end of the constructor.
     */
    public RepositorySyncHelper(@NonNull ContentResolver contentResolver, @NonNull ClientConfig sessionManager, @NonNull Logger logger, @NonNull VaultDatabase databaseHelper,
            @NonNull Provider<ElvoTixDatabase> databaseProvider, @NonNull VaultContract contentUriProvider, @NonNull IntentFactory actionProvider, @NonNull TextUtils2 tokenHelper,
            @NonNull PreferenceManager2 preferenceManager2, @NonNull Provider<IxvaVio> ixvaVioProvider, @NonNull RepoRecovery repoRecovery, @NonNull PrivateRepositoryHelper repositoryService,
            @NonNull PrivateFolderUsageProvider syncOptions, @NonNull CacheTaskFactory builderFactory, @NonNull SqliteBulkTransactionExecutorFactory transactionFactory, @NonNull Context context,
            @NonNull Provider<String> vaultUrlProvider,
            @NonNull Provider<FeatureManager> featureManagerProvider) {

        this.contentResolver = contentResolver;
        this.logger = logger;
        this.databaseHelper = databaseHelper;
        this.databaseProvider = databaseProvider;
        this.contentUriProvider = contentUriProvider;
        this.actionProvider = actionProvider;
        this.tokenHelper = tokenHelper;
        this.ixvaVioProvider = ixvaVioProvider;
        this.recoveryHelper = repoRecovery;
        this.sessionManager = sessionManager;
        this.repositoryService = repositoryService;
        this.syncOptions = syncOptions;
        this.builderFactory = builderFactory;
        this.transactionFactory = transactionFactory;
        this.context = context;
        this.vaultUrlProvider = vaultUrlProvider;
        // Passing this helper lets the migrator reach the listener callbacks; the migrator runs
        // only through repositoryRefresher.migrate at the end of syncRepositories.
        this.repositoryRefresher = new NodeIdMigrator(featureManagerProvider, sessionManager, this, ixvaVioProvider, preferenceManager2, logger);
    }

    /**
     * Listener for sync events.
     */
    public interface SyncListener {
        /**
         * Notify listener that synchronization has started.
         */
        void onSyncStarted();

        /**
         * Notify listener that synchronization has succeeded.
         */
        void onSyncSucceeded(long deletes, long refresh, boolean notify, String requestId);

        /**
         * Notify listener that synchronization has failed.
         */
        void onSyncFailed();

        /**
         * Unlike success and failure, the two migration callbacks are delivered without removing
         * the listener, so it stays registered for the sync result that follows.
         */
        void onNodeIdMigrationStarted();

        void onNodeIdMigrationCompleted();
    }

    /**
     * Listener set for sync events notification.
     */
    private List<SyncListener> listeners = new ArrayList<SyncListener>();

    /**
     * Logs the failure by type, sets syncResult.databaseError for database-related and
     * unrecognised exceptions, then tells every listener the sync failed and empties the list. A
     * null exception stands for an error response other than 401 or a missing short-lived token.
     * Network, URL and parsing errors are only logged and leave databaseError unset.
     */
    void handleSyncError(@Nullable Throwable exception, @NonNull SyncResult syncResult, @Nullable String requestId, @NonNull Bundle bundle) {
        if (exception == null) {
            logger.error("SyncAdapterHelper", "Repositories could not be fetched");
        } else if (exception instanceof MalformedURLException) {
            logger.error("SyncAdapterHelper", "Feed URL is malformed ", exception);
        } else if (exception instanceof XmlPullParserException || exception instanceof ParseException) {
            logger.error("SyncAdapterHelper", "Error parsing feed: %s, %s", exception.toString(), exception);
        } else if (exception instanceof IOException) {
            logger.error("SyncAdapterHelper", "Error reading from network: %s, %s", exception.toString(), exception);
        } else if (exception instanceof RemoteException || exception instanceof OperationApplicationException) {
            logger.error("SyncAdapterHelper", "Error updating database: %s", exception, exception.toString());
            // Marks the SyncResult so the caller can see the local database write failed, as
            // opposed to a network or parsing problem.
            syncResult.databaseError = true;
        } else if (exception instanceof IllegalStateException) {
            // An IllegalStateException is reported as a success with whatever stats have been
            // gathered so far, and the early return skips the failure notification and leaves
            // databaseError unset.
            logger.error("SyncAdapterHelper", "Exception at : %s", exception, exception.toString());
            boolean isForce = bundle.getBoolean("vault_sync_to_refresh_ui", false);
            notifySyncSucceeded(syncResult.stats, isForce, requestId);
            return;
        } else {
            logger.error("SyncAdapterHelper", "Error updating database: %s", exception, exception.toString());
            syncResult.databaseError = true;
        }
        // Walks from the last listener to the first, removing each after notifying it, so with
        // three listeners the indexes visited are 2, 1, 0 and the list ends empty.
        int size = listeners.size();
        while (size > 0) {
            SyncListener listener = listeners.get(size - 1);
            if (listener != null) {
                listener.onSyncFailed();
            }
            listeners.remove(size - 1);
            logger.debug("SyncAdapterHelper", "Network synchronization failed");
            size--;
        }
    }

    /**
     * Copies only seven fixed request header keys from the extras into a new map, skipping any
     * whose value tokenHelper treats as empty; any other extras are ignored, and an extras bundle
     * with none of these keys yields an empty map.
     */
    private Map<String, String> buildHeaders(@NonNull Bundle extras) {
        // Add headers to pass to the next WS
        HashMap<String, String> headers = new HashMap<String, String>();
        final String platform = extras.getString("X-Client-Platform");
        if (!this.tokenHelper.isEmpty(platform)) {
            headers.put("X-Client-Platform", platform);
        }
        String header = extras.getString("X-Client-Identifier");
        if (!this.tokenHelper.isEmpty(header)) {
            headers.put("X-Client-Identifier", header);
        }
        header = extras.getString("User-Agent");
        if (!this.tokenHelper.isEmpty(header)) {
            headers.put("User-Agent", header);
        }
        header = extras.getString("Accept");
        if (!this.tokenHelper.isEmpty(header)) {
            headers.put("Accept", header);
        }
        header = extras.getString("Authorization");
        if (!this.tokenHelper.isEmpty(header)) {
            headers.put("Authorization", header);
        }
        header = extras.getString("Feature-Code");
        if (!this.tokenHelper.isEmpty(header)) {
            headers.put("Feature-Code", header);
        }
        header = extras.getString("Connection");
        if (!this.tokenHelper.isEmpty(header)) {
            headers.put("Connection", header);
        }
        return headers;
    }

    /**
     * Builds a fresh RepositorySyncer for one repository through a new builder from
     * builderFactory. Either side may be null: a null local record means the repository has not
     * been stored yet, which syncRepositories handles with fullSync. Every syncer gets the same
     * cached statement holders, this helper as listener, and the base URL and user uid read from
     * the client config at call time.
     */
    @VisibleForTesting
    public RepositorySyncer buildRepositorySync(@Nullable Repository serverRepository, @Nullable RepositorySyncer.RepositoryRecord localRepository, @NonNull SyncResult syncResult,
            @NonNull SQLiteDatabase dbHelper, @Nullable PrivateFolderUsageProvider syncOptions) {
        ClientSyncBuilder clientRepositorySyncBuilder = this.builderFactory.create();
        // The package name is prefixed so the action string is specific to this app; it is handed
        // to the builder as clientName.
        String partialSucceedAction = context.getPackageName() + "intent.action.VAULT_SYNC_PARTIALLY_SUCCEED";

        clientRepositorySyncBuilder.repository(serverRepository);
        clientRepositorySyncBuilder.repositoryRecord(localRepository);
        clientRepositorySyncBuilder.database(dbHelper);
        clientRepositorySyncBuilder.syncResult(syncResult);
        clientRepositorySyncBuilder.insertRepositoryClientAttributesStatement(insertRepositoryClientAttributesStatement);
        clientRepositorySyncBuilder.updateRepositoryClientAttributesStatement(updateRepositoryClientAttributesStatement);
        clientRepositorySyncBuilder.updateNodeIdStatement(updateNodeIdStatement);
        clientRepositorySyncBuilder.insertFileStatement(insertFileStatement);
        clientRepositorySyncBuilder.updateFileStatement(updateFileStatement);
        clientRepositorySyncBuilder.insertSelveTroStatement(insertSelveTroStatement);
        clientRepositorySyncBuilder.updateSelveTroStatement(updateSelveTroStatement);
        clientRepositorySyncBuilder.insertScreenshotsStatement(insertScreenshotsStatement);
        clientRepositorySyncBuilder.updateScreenshotsStatement(updateScreenshotsStatement);
        clientRepositorySyncBuilder.insertScanPathAlbumsStatement(insertScanPathAlbumsStatement);
        clientRepositorySyncBuilder.updateScanPathAlbumsStatement(updateScanPathAlbumsStatement);
        clientRepositorySyncBuilder.insertUserDetailsStatement(insertUserDetailsStatement);
        clientRepositorySyncBuilder.updateUserDetailsStatement(updateUserDetailsStatement);
        clientRepositorySyncBuilder.listener(this);
        clientRepositorySyncBuilder.dvAddress(sessionManager.getBaseUrl());
        clientRepositorySyncBuilder.userUid(sessionManager.getUserUid());
        clientRepositorySyncBuilder.ixvaVioProvider(ixvaVioProvider);
        clientRepositorySyncBuilder.clientName(partialSucceedAction);
        clientRepositorySyncBuilder.usageProvider(syncOptions);
        clientRepositorySyncBuilder.authorizationToken(vaultUrlProvider);
        return clientRepositorySyncBuilder.build();
    }

    /**
     * return the local repository from the provided database.
     *
     * @param database the database to query
     * @param name the repository name to return
     * @return the local RepositoryRecord found in the database or null
     */
    public RepositorySyncer.RepositoryRecord findLocalRepository(SQLiteDatabase database, String name) {
        RepositorySyncer.RepositoryRecord localRepository = null;
        Cursor cr = null;
        try {
            // The first three columns are read by position below, so their order in this
            // projection must stay in step with the getLong(0), getString(1) and getString(2)
            // calls.
            String[] projection = new String[] { "_id", "name", "version", "usage", "syncVersion" };

            String selection = "name=?";
            String[] selectionArgs = new String[] { String.valueOf(name) };

            cr = database.query("repository", projection, selection, selectionArgs, null, null, null);

            // Only the first matching row is used; when no repository has this name, or the cursor
            // is null, the method returns null.
            if (cr != null && cr.moveToFirst()) {

                long id = cr.getLong(0);
                String localName = cr.getString(1);
                String version = cr.getString(2);

                // usage and syncVersion are looked up by column name rather than by position.
                int columnIndex = cr.getColumnIndex("usage");
                long usage = cr.getLong(columnIndex);
                int columnIndex2 = cr.getColumnIndex("syncVersion");
                int syncVersion = cr.getInt(columnIndex2);

                localRepository = new RepositorySyncer.RepositoryRecord(id, localName, version, usage, syncVersion);
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return localRepository;
    }

    /**
     * Handle the repositories response for synchronization.
     *
     * @param response the repositories found on the server
     * @param syncResult the synchronisation result, for errors
     * @param intent the sync intent used for the sync broadcast receiver
     * @param extras the sync request intent
     * @param requestId the request id (optional)
     */
    static void handleRepositoriesResponse(@NonNull RepositorySyncHelper helper, @NonNull Response<Repositories> response, @NonNull SyncResult syncResult, @NonNull Intent intent,
            @NonNull Bundle extras, @Nullable String requestId) {
        // Static and given the helper explicitly so the callback can forward the response together
        // with the request's own SyncResult, extras and request id.
        if (response.isSuccessful()) {
            Repositories model = response.body();
            List<Repository> repositories = model != null ? model.getRepositoryList() : null;
            // A missing body or list becomes an empty list, so syncRepositories treats every local
            // repository as removed from the server; for example three stored repositories and an
            // empty body put all three into the removal transaction.
            if (repositories == null) {
                repositories = new ArrayList<Repository>(0);
            }
            helper.logger.debug("SyncAdapterHelper", "get repositories is succesful , size :  %d", repositories.size());
            try {
                SQLiteDatabase dbHelper = helper.databaseHelper.getWritableDatabase();
                // If no writable database is returned, no repositories are synced, yet listeners
                // are still told the sync succeeded with the current stats.
                if (dbHelper != null) {
                    helper.syncRepositories(dbHelper, syncResult, repositories, null);
                    // The operations have been performed on the query interface directly, so we should notify registered content observers about these changes.
                    helper.contentResolver.notifyChange(helper.contentUriProvider.getBaseUri(), null, false);
                }
                // The "vault_sync_to_refresh_ui" extra is forwarded to listeners as the notify
                // flag and defaults to false.
                boolean isForce = extras.getBoolean("vault_sync_to_refresh_ui", false);
                helper.notifySyncSucceeded(syncResult.stats, isForce, requestId);
            } catch (Throwable exception) {
                helper.handleSyncError(exception, syncResult, requestId, extras);
            }
        } else {
            // Expired token or no token
            if (HttpURLConnection.HTTP_UNAUTHORIZED == response.code()) {
                // A 401 returns without calling any listener, so registered listeners receive
                // neither success nor failure for this request and stay in the list.
                helper.logger.debug("SyncAdapterHelper", "just returning when there is 401 Token expiry");
            } else {
                helper.handleSyncError(null, syncResult, requestId, extras);
            }
        }
    }

    /**
     * Sends the list request only when the client config holds a non-empty short-lived token; the
     * token value is not added to the request here, since authorization travels in the headers
     * built from the extras. Any exception while preparing or enqueuing the call is reported as a
     * sync failure.
     */
    @VisibleForTesting
    void fetchRepositories(@NonNull SyncResult syncResult, @NonNull Intent intent, @NonNull Bundle extras, @Nullable String requestId, @NonNull Map<String, String> headers) {
        try {
            sessionManager.isEnabled();
            String authToken = sessionManager.getShortLivedToken();
            if (!tokenHelper.isEmpty(authToken)) {
                String syncUrl = extras.getString("vault_sync_url");
                // enqueue returns at once; the result reaches RepositoriesCallback later, which
                // routes it to handleRepositoriesResponse or handleSyncError.
                ixvaVioProvider.get().listRepositories(syncUrl, headers).enqueue(new RepositoriesCallback(syncResult, intent, extras, requestId));
            } else {
                // Missing token
                handleSyncError(null, syncResult, requestId, extras);
            }
        } catch (Throwable exception) {
            // Repository Synchronization fails
            handleSyncError(exception, syncResult, requestId, extras);
        }
    }

    /**
     * Syncs the repositories returned by the private repository helper for the given name into the
     * ElvoTixDatabase, then reports success. Success is reported even when the database is null or
     * the helper returns no repositories. Exceptions other than the handled ClientSyncException
     * propagate to the caller, which in startSync turns them into a failure notification.
     */
    @VisibleForTesting
    public void syncPrivateRepository(@NonNull SyncResult syncResult, @NonNull String repo, @Nullable String requestId, boolean force) throws ClientSyncException, IOException {
        SQLiteDatabase dbHelper = databaseProvider.get().getWritableDatabase();
        if (dbHelper != null) {
            // Sync Private repository.
            List<Repository> repositories = this.repositoryService.getPrivateRepositories(repo);

            if (!repositories.isEmpty()) {
                try {
                    syncRepositories(dbHelper, syncResult, repositories, this.syncOptions);
                } catch (ClientSyncException e) {
                    // Only a 404 with error code 2100 is recovered from: the repository is created
                    // on the server and a row holding just its name is written locally; every
                    // other ClientSyncException is rethrown.
                    if (HttpURLConnection.HTTP_NOT_FOUND == e.getHttpCode() && Integer.parseInt("2100") == e.getDvErrorCode()) {
                        String name = repositoryService.createPrivateRepository(repo).getName();
                        ContentValuesBuilder builder = new ContentValuesBuilder();
                        builder.put("name", name);
                        // CONFLICT_REPLACE replaces an existing row that clashes on a unique
                        // constraint instead of failing, and -1 signals that no row was written,
                        // so only a successful write counts as an insert.
                        if (-1 != dbHelper.insertWithOnConflict("repository", null, builder.build(), SQLiteDatabase.CONFLICT_REPLACE)) {
                            syncResult.stats.numInserts++;
                        }
                    } else {
                        // Re throw exception
                        throw e;
                    }
                }
            }
        }
        // Private Repository Synchronization succeed
        notifySyncSucceeded(syncResult.stats, force, requestId);
    }

    /**
     * Start client recovery.
     */
    public void startClientRecovery(ItemList itemList) {
        // Recovery is enqueued only when the client config reports debug mode; otherwise the
        // request is logged and dropped.
        if (sessionManager.isDebug()) {
            logger.debug("SyncAdapterHelper", "client recovery started.");
            this.recoveryHelper.enqueue(itemList);
        } else {
            logger.debug("SyncAdapterHelper", "client recovery requested but not enabled.");
        }
    }

    /**
     * Notifies listeners from last to first but, unlike the sync result methods, keeps them
     * registered.
     */
    public void onNodeIdMigrationCompleted() {
        int size = listeners.size();
        while (size > 0) {
            SyncListener listener = listeners.get(size - 1);
            if (listener != null) {
                listener.onNodeIdMigrationCompleted();
            }
            logger.debug("SyncAdapterHelper", "nodeId migration completed");
            size--;
        }
    }

    public void onNodeIdMigrationStarted() {
        int size = listeners.size();
        while (size > 0) {
            SyncListener listener = listeners.get(size - 1);
            if (listener != null) {
                listener.onNodeIdMigrationStarted();
            }
            logger.debug("SyncAdapterHelper", "nodeId migration started");
            size--;
        }
    }

    /**
     * Entry point for one sync request; synchronized on the helper so two startSync calls do not
     * run their routing at the same time. For a full sync it returns once the request is enqueued,
     * and the outcome arrives later through the callback.
     */
    public synchronized void startSync(@Nullable Bundle extras, @NonNull SyncResult syncResult) {
        logger.debug("SyncAdapterHelper", "Beginning network synchronization");
        String syncStartedAction = context.getPackageName() + "intent.action.VAULT_SYNC_STARTED";
        Intent intent = actionProvider.newIntent(syncStartedAction);
        // Listeners are told the sync started but are not removed, so the same listeners receive
        // the later success or failure call.
        int size = listeners.size();
        while (size > 0) {
            SyncListener listener = listeners.get(size - 1);
            if (listener != null) {
                listener.onSyncStarted();
            }
            // Repositories synchronization started
            logger.debug("SyncAdapterHelper", "Network synchronization started");
            size--;
        }
        String requestId = null;
        Map<String, String> headers = null;
        if (extras != null) {
            // The request id key is read exactly as "vault_sunc_request_id" and the same key is
            // written into the started intent below, so both spellings must match.
            if (extras.containsKey("vault_sunc_request_id")) {
                requestId = extras.getString("vault_sunc_request_id");
            }
            headers = buildHeaders(extras);
        }
        intent.putExtra("vault_sync_url", extras.getString("vault_sync_url"));
        intent.putExtra("vault_sync_started_timestamp", System.currentTimeMillis());
        intent.putExtra("vault_sunc_request_id", requestId);
        String repoName = extras.getString("repository_name");
        logger.debug("SyncAdapterHelper", "repoName %s", repoName);
        // Routing by repository name: empty means all repositories from the server list,
        // "PRIVATE_REPO" means the private path, and any other name is logged and not synced. When
        // the name is empty but no sync URL is present, nothing runs and listeners get no result
        // callback.
        if (tokenHelper.isEmpty(repoName)) {
            // Sync all repositories
            String syncUrl = extras.getString("vault_sync_url");
            if (!tokenHelper.isEmpty(syncUrl)) {
                fetchRepositories(syncResult, intent, extras, requestId, headers);
            }
        } else if ("PRIVATE_REPO".equals(repoName)) {
            try {
                logger.debug("SyncAdapterHelper", "Private repo sync started");
                syncPrivateRepository(syncResult, repoName, requestId, extras.getBoolean("vault_sync_to_refresh_ui", false));
            } catch (Throwable exception) {
                logger.error("SyncAdapterHelper", "private repo can't be synced because ", exception);
                handleSyncError(exception, syncResult, requestId, extras);
            }
        } else {
            // Not yet managed
            logger.debug("SyncAdapterHelper", "Repository %s sync is not handled", repoName);
        }
    }

    /**
     * Add a sync listener.
     *
     * @param listener the listener to add to the sync operation
     */
    public void addListener(SyncListener listener) {
        // Synchronizes on the list itself and ignores a listener already present, so registering
        // the same object twice still produces one callback per event.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @VisibleForTesting
    void notifySyncSucceeded(@NonNull SyncStats stats, @Nullable Boolean refreshUi, @Nullable String requestId) {
        // totalWork adds deletes, inserts and updates; with 2 deletes, 3 inserts and 1 update each
        // listener receives 2 as deletes and 6 as the refresh count.
        long totalWork = stats.numDeletes + stats.numInserts + stats.numUpdates;
        int size = listeners.size();
        while (size > 0) {
            // Each listener is removed after being notified, so a listener hears one sync result
            // and must call addListener again for the next sync.
            SyncListener listener = listeners.get(size - 1);
            if (listener != null) {
                listener.onSyncSucceeded(stats.numDeletes, totalWork, refreshUi, requestId);
            }
            // Sync succeeded
            listeners.remove(size - 1);
            logger.debug("SyncAdapterHelper", "Network synchronization succeed");
            size--;
        }
    }

    /**
     * Reconciles the local repository table with the server list in three steps: local rows
     * without a server match are removed inside one transaction, each server repository is synced
     * one by one outside that transaction, and node id migration then runs over the server list.
     * Exceptions from any step propagate, and in that case the cached statements are not cleared.
     */
    @VisibleForTesting
    void syncRepositories(@NonNull SQLiteDatabase database, @NonNull SyncResult syncResult, @NonNull List<Repository> repositories, @Nullable PrivateFolderUsageProvider syncOptions)
            throws ClientSyncException, IOException {
        logger.debug("SyncAdapterHelper", "> beginTransaction");
        TransactionRunner transactionRunner = transactionFactory.create(database);

        Cursor localRepositoriesCursor = null;
        List<RepositorySyncer.RepositoryRecord> localRepositories = new ArrayList<>();
        try {
            String[] projection = new String[] { "_id", "name", "version", "usage", "syncVersion" };

            // All local repository rows are read once up front to compute which repositories
            // disappeared from the server.
            localRepositoriesCursor = database.query("repository", //
                    projection, // projection
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // The columns for the GROUP BY clause
                    null, // The values for the HAVING clause
                    null // The sort order
            );
            if (localRepositoriesCursor != null) {
                while (localRepositoriesCursor.moveToNext()) {
                    long localId = localRepositoriesCursor.getLong(0);
                    String localName = localRepositoriesCursor.getString(1);
                    String version = localRepositoriesCursor.getString(2);
                    long usage = localRepositoriesCursor.getLong(localRepositoriesCursor.getColumnIndex("usage"));
                    int syncVersion = localRepositoriesCursor.getInt(localRepositoriesCursor.getColumnIndex("syncVersion"));

                    localRepositories.add(new RepositorySyncer.RepositoryRecord(localId, localName, version, usage, syncVersion));
                }
            }
        } finally {
            if (localRepositoriesCursor != null) {
                localRepositoriesCursor.close();
            }
        }

        // Detect local repositories that are no longer on the server.
        List<RepositorySyncer.RepositoryRecord> deletedRepositories = new ArrayList<>();
        // Names are compared exactly. For example, local A, B and C against server B, C and D puts
        // only A in the removal list; B and C are synced as existing repositories and D gets a
        // full sync.
        for (RepositorySyncer.RepositoryRecord localRepository : localRepositories) {
            boolean found = false;
            for (Repository currentRepository : repositories) {
                if (currentRepository.getName().equals(localRepository.getName())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                deletedRepositories.add(localRepository);
            }
        }

        // Process Removed Repositories
        transactionRunner.runInTransaction(new RepositorySyncTransaction(this, deletedRepositories, syncResult, syncOptions));

        // Process Added or Updated Repositories
        for (Repository repository : repositories) {
            logger.debug("SyncAdapterHelper", "Processing server repository %s", repository.getName());

            String serverRepositoryName = repository.getName();
            // Each server repository triggers its own name query, so local state reflects any
            // changes made by earlier repositories in this loop or by the removal transaction.
            RepositorySyncer.RepositoryRecord localRepository = findLocalRepository(database, serverRepositoryName);
            RepositorySyncer repositorySyncer = buildRepositorySync(repository, localRepository, syncResult, database, syncOptions);

            if (localRepository != null) {
                logger.debug("SyncAdapterHelper", "Processing local repository %s", localRepository.getName());

                final String repositoryETag = repository.getETag();
                final String localRepositoryVersion = localRepository.getVersion();

                logger.debug("SyncAdapterHelper", "repositoryETag: %s; localRepositoryVersion: %s;", repositoryETag, localRepositoryVersion);

                // A matching ETag means the repository content has not changed: only usage may be
                // corrected and client attributes re-synced. A null ETag or any difference falls
                // through to a delta sync.
                if (repositoryETag != null && repositoryETag.equals(localRepositoryVersion)) {
                    // Usage is updated only when the stored value differs from the server total,
                    // so an unchanged repository causes no write here.
                    if (localRepository.getUsage() != repository.getTotalUsage()) {
                        logger.debug("SyncAdapterHelper", "usage details not in sync, hence updating to %d", repository.getTotalUsage());
                        // Version unchanged: only the usage details are updated
                        repositorySyncer.updateRepositoryRecord(localRepository.getId(), serverRepositoryName, false, true);
                    }
                    repositorySyncer.syncClientAttributes(localRepository.getId());
                } else {
                    repositorySyncer.deltaSync();
                }
            } else {
                // Repository not stored locally yet: request the full repository tree
                repositorySyncer.fullSync();
            }
        }
        // Migration runs after every repository has been processed and receives the complete
        // server list.
        repositoryRefresher.migrate(syncResult, database, repositories);
        logger.debug("SyncAdapterHelper", "> onAfterTransaction");
        // Clearing the holders means the next syncRepositories run starts without any statement
        // left from this run's database.
        insertRepositoryClientAttributesStatement.setStatement(null);
        updateRepositoryClientAttributesStatement.setStatement(null);
        updateNodeIdStatement.setStatement(null);
        insertFileStatement.setStatement(null);
        updateFileStatement.setStatement(null);
        insertSelveTroStatement.setStatement(null);
        updateSelveTroStatement.setStatement(null);
        insertScreenshotsStatement.setStatement(null);
        updateScreenshotsStatement.setStatement(null);
        insertScanPathAlbumsStatement.setStatement(null);
        updateScanPathAlbumsStatement.setStatement(null);
        insertUserDetailsStatement.setStatement(null);
        updateUserDetailsStatement.setStatement(null);
    }

    /**
     * Callback for the list repositories request.
     */
    class RepositoriesCallback implements Callback<Repositories> {

        /**
         * Per-request state kept until the response arrives, since the helper itself holds no
         * state for an individual request.
         */
        private SyncResult syncResult;
        private Bundle bundle;
        private String requestId;
        private Intent intent;

        RepositoriesCallback(@NonNull SyncResult syncResult, @NonNull Intent intent, @NonNull Bundle bundle, @Nullable String requestId) {
            this.syncResult = syncResult;
            this.bundle = bundle;
            this.intent = intent;
            this.requestId = requestId;
        }

        /**
         * Transport failures, such as no connection, arrive here and are reported with the
         * throwable so handleSyncError can log by type.
         */
        @Override
        public void onFailure(Call<Repositories> call, Throwable throwable) {
            // Repository Synchronization fails
            handleSyncError(throwable, syncResult, requestId, bundle);
        }

        /**
         * Every HTTP response, successful or not, goes through the static handler, which treats
         * 401 separately from other error codes.
         */
        @Override
        public void onResponse(Call<Repositories> call, Response<Repositories> response) {
            handleRepositoriesResponse(RepositorySyncHelper.this, response, syncResult, intent, bundle, requestId);
        }
    }
}
