/*
 * Runs a delta sync of the family-share repository for each handled intent and broadcasts success
 * or failure with change counts. Its package-private fields are the targets of
 * ObtaZoSyncAdapterIntentService_MembersInjector. onHandleIntent reads the stored repository row
 * through loadRepository. It then feeds that row, the database, thirteen reusable cached
 * statements and the account data into a ClientSyncBuilder and calls deltaSync on the built
 * RepositorySyncer. One SyncResult collects the counts that broadcastResult copies into the
 * outgoing intent on either outcome.
 */
package com.minonia.android.features.obtazo.service;

import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minonia.android.quaroza.exception.QuaroZaException;
import com.minonia.android.common.injection.InjectingIntentService;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.ClientSyncBuilder;
import com.minonia.mobilecomponents.android.clientsync.CacheTaskFactory;
import com.minonia.mobilecomponents.android.clientsync.RepositorySyncer;
import com.minonia.mobilecomponents.android.clientsync.features.delete.DeleteFilesMetaFromVaultCacheTask;
import com.minonia.mobilecomponents.android.clientsync.provider.SyncVersion;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository;

import java.util.Objects;

import app.auth6.AuthSession;
import app.di.placeholder.Placeholder;

import cyvelia.ObtaZoDatabase;

import broadcast.LocalBroadcastManager;

import sharing.FamilyShareConfiguration;
import javax.inject.Provider;

public class ObtaZoSyncAdapterIntentService extends InjectingIntentService {

    private final String logTag = "ObtaZoSyncAdapterIntentService";
    /**
     * The thirteen cached statements start with a null statement, and each is handed to the
     * builder in one fixed role, such as insert or update for files or user details. Because they
     * are instance fields, the same objects are reused across intents handled by this service
     * instance.
     */
    private RepositorySyncer.CachedStatement statement1 = new RepositorySyncer.CachedStatement(null);
    private RepositorySyncer.CachedStatement statement2 = new RepositorySyncer.CachedStatement(null);
    private RepositorySyncer.CachedStatement statement3 = new RepositorySyncer.CachedStatement(null);
    private RepositorySyncer.CachedStatement statement4 = new RepositorySyncer.CachedStatement(null);
    private RepositorySyncer.CachedStatement statement5 = new RepositorySyncer.CachedStatement(null);
    private RepositorySyncer.CachedStatement statement6 = new RepositorySyncer.CachedStatement(null);
    private RepositorySyncer.CachedStatement statement7 = new RepositorySyncer.CachedStatement(null);
    private RepositorySyncer.CachedStatement statement8 = new RepositorySyncer.CachedStatement(null);
    private RepositorySyncer.CachedStatement statement9 = new RepositorySyncer.CachedStatement(null);
    private RepositorySyncer.CachedStatement statement10 = new RepositorySyncer.CachedStatement(null);
    private RepositorySyncer.CachedStatement statement11 = new RepositorySyncer.CachedStatement(null);
    private RepositorySyncer.CachedStatement statement12 = new RepositorySyncer.CachedStatement(null);
    private RepositorySyncer.CachedStatement statement13 = new RepositorySyncer.CachedStatement(null);

    AuthSession syncConfig;
    DeleteFilesMetaFromVaultCacheTask deleteTask;
    Provider<IxvaVio> ixvaVioProvider;
    FamilyShareConfiguration account;
    ObtaZoDatabase databaseHelper;
    Placeholder vaultHelper;
    LocalBroadcastManager broadcaster;
    Logger logger;
    Provider<String> nameProvider;
    CacheTaskFactory syncAdapterFactory;

    public ObtaZoSyncAdapterIntentService() {
        super(ObtaZoSyncAdapterIntentService.class.getName());
    }

    /**
     * Builds the record the syncer starts from. The query filters by the account's repository
     * name, while the name argument is only copied into the returned record. onHandleIntent passes
     * that same account name, so the two agree there.
     */
    private RepositorySyncer.RepositoryRecord loadRepository(final String name) throws QuaroZaException {
        Cursor cursor = null;
        try {
            cursor = this.databaseHelper.getWritableDatabase().query("repository", new String[] {
                    "_id",
                    "version",
                    "usage",
                    "syncVersion"
            }, "name=?", new String[] {
                    this.account.getRepoName()
            }, null, null, null);
            // A null cursor yields the default record: id 0, no version, usage -1 and
            // SyncVersion.None.
            if (cursor == null) {
                return new RepositorySyncer.RepositoryRecord(0L, name, null, -1L, SyncVersion.None.getValue());
            }
            // These defaults stay in place when the query returns no row, so an empty result and a
            // null cursor produce the same record.
            Long id = 0L;
            String version = null;
            Long usage = -1L;
            int syncVersion = SyncVersion.None.getValue();
            // Only the first matching row is read; further rows with the same name are ignored.
            // Column indices follow the projection order: 0 is _id, 1 version, 2 usage and 3
            // syncVersion.
            if (cursor.moveToNext()) {
                id = cursor.getLong(0);
                version = cursor.getString(1);
                usage = cursor.getLong(2);
                syncVersion = cursor.getInt(3);
            }
            return new RepositorySyncer.RepositoryRecord(id, name, version, usage, syncVersion);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Any Throwable from building or syncing, including QuaroZaException from loadRepository, is
     * caught. The outcome is reported only through the broadcast and the error log.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        // Created before the try so the failure broadcast can still report counts gathered before
        // the error. With nothing recorded, all three counts are zero.
        SyncResult result = new SyncResult();
        RepositorySyncer syncer;
        try {
            this.logger.d(this.logTag, "onHandleIntent");

            // The name comes from the account, the same value loadRepository filters by.
            Repository repo = new Repository();
            repo.setName(this.account.getRepoName());
            repo.setType("Family Share");

            SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
            // Each intent gets a fresh builder from the factory, but the statement objects given
            // to it are the same instance fields on every call.
            ClientSyncBuilder builder = this.syncAdapterFactory.create();
            builder.repository(repo);
            builder.repositoryRecord(this.loadRepository(repo.getName()));
            builder.database(db);
            builder.syncResult(result);
            builder.insertFileStatement(statement1);
            builder.updateFileStatement(statement2);
            builder.insertSelveTroStatement(statement3);
            builder.updateSelveTroStatement(statement4);
            builder.insertScreenshotsStatement(statement5);
            builder.updateScreenshotsStatement(statement6);
            builder.insertScanPathAlbumsStatement(statement7);
            builder.updateScanPathAlbumsStatement(statement8);
            builder.insertUserDetailsStatement(statement9);
            builder.updateUserDetailsStatement(statement10);
            builder.insertRepositoryClientAttributesStatement(statement11);
            builder.updateRepositoryClientAttributesStatement(statement12);
            builder.updateNodeIdStatement(statement13);
            builder.userUid(this.account.getOwnerUid());
            // A null URL makes toString throw NullPointerException inside the try, so it is
            // reported as a failed sync.
            builder.dvAddress(this.account.getObtaZoUrl().toString());
            builder.ixvaVioProvider(this.ixvaVioProvider);
            // The name provider is passed unresolved as the authorization token source.
            builder.authorizationToken(nameProvider);
            builder.deleteFilesMetaFromVaultCacheTask(this.deleteTask);
            syncer = builder.build();

            // deltaSync fills result as it runs. The success broadcast is sent only if it returns
            // without throwing.
            syncer.deltaSync();

            broadcastResult("com.bridato.syncdrive.intent.action.FAMILY_SHARE_VAULT_SYNC_SUCCEED", result);
        } catch (Throwable throwable) {
            // If broadcastResult itself throws here, for instance on a null vaultHelper, the
            // exception leaves the catch block and the log call below does not run.
            broadcastResult("com.bridato.syncdrive.intent.action.FAMILY_SHARE_VAULT_SYNC_FAILED", result);
            this.logger.e(this.logTag, "There was a problem executing sync()", throwable, new Object[]{});
        }
    }

    /**
     * Sends a local broadcast carrying the command tag and the sync counts taken from result.
     */
    private void broadcastResult(String action, SyncResult result) {
        // Fails fast when the vault helper has not been injected.
        Objects.requireNonNull(this.vaultHelper);
        Intent i = new Intent(action);
        i.putExtra("command_extra", "command_repo_sync");
        // The total is inserts plus deletes plus updates. For example, 3 inserts, 1 delete and 2
        // updates give 6. Only inserts and deletes also get extras of their own.
        i.putExtra("vault_sync_total_updated_count", result.stats.numInserts + result.stats.numDeletes + result.stats.numUpdates);
        i.putExtra("vault_sync_inserted_count", result.stats.numInserts);
        i.putExtra("vault_sync_deleted_count", result.stats.numDeletes);
        // create is called on the broadcaster for each broadcast rather than being cached.
        this.broadcaster.create().sendBroadcast(i);
    }

}
