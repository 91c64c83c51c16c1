/*
 * Runs one sync of the shared repository for each handled intent. It names a Repository from the
 * session and reads that repository's stored id, version and usage from the local database. It
 * then configures a SyncJob through the factory's builder with the database, a fresh SyncResult,
 * eight callbacks and the injected providers, and runs sync() on the handling thread. The outcome
 * goes out as a local broadcast of a success or failure action. Every Throwable raised while
 * querying, building or syncing is caught, so nothing propagates out of onHandleIntent.
 */
package com.bridato.syncdrive.android.model.util.sync.dv.obtazo;

import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridato.syncdrive.android.model.util.sync.vault.SyncJob;
import com.bridato.syncdrive.android.model.util.sync.vault.SyncJobBuilder;
import com.bridato.syncdrive.android.model.util.sync.vault.SyncJobFactory;
import com.bridato.syncdrive.android.model.util.sync.dv.provider.ObtaZoDbHelper;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.bridato.syncdrive.android.network.model.dv.repositories.Repository;
import com.minonia.android.analytics.api.EventSender;
import com.minonia.android.quaroza.exception.QuaroZaException;
import com.minonia.android.common.injection.BaseIntentService;
import com.minonia.android.obtazo.sdk.ObtaZoSession;
import com.minonia.android.util.Logger;
import com.minonia.android.session.api.SessionProvider;
import core.platform.helpers.android.bundle.BundleFactory;
import core.mobile.components.android.intent.IntentFactory;
import core.mobile.components.android.messaging.local.broadcast.Broadcaster;
import javax.inject.Inject;
import javax.inject.Provider;

public class ObtaZoSyncAdapterIntentService extends BaseIntentService {

    /**
     * Fully qualified class name, used as the tag for every log call in this class.
     */
    private final String logTag = ObtaZoSyncAdapterIntentService.class.getName();

    @Inject
    Logger logger;

    @Inject
    IntentFactory intentFactory;

    @Inject
    Broadcaster broadcaster;

    @Inject
    ObtaZoDbHelper vaultDatabaseProvider;

    @Inject
    SessionProvider sessionProvider;

    @Inject
    SyncJobFactory syncTaskFactory;

    @Inject
    BundleFactory configProvider;

    @Inject
    EventSender eventSender;

    @Inject
    Provider<IxvaVio> ixvaVioProvider;

    @Inject
    Provider<String> tokenProvider;

    /**
     * Replaced on every handled intent, so after onHandleIntent returns it holds the job built for
     * the latest intent.
     */
    SyncJob syncTask;

    /**
     * The eight callbacks are created once per service instance, each with a null constructor
     * argument, and the same objects are handed to every job this instance builds.
     */
    private SyncJob.Callback metadataCallback = new SyncJob.Callback(null);

    private SyncJob.Callback fileCallback = new SyncJob.Callback(null);

    private SyncJob.Callback folderCallback = new SyncJob.Callback(null);

    private SyncJob.Callback shareCallback = new SyncJob.Callback(null);

    private SyncJob.Callback errorCallback = new SyncJob.Callback(null);

    private SyncJob.Callback repositoryCallback = new SyncJob.Callback(null);

    private SyncJob.Callback completionCallback = new SyncJob.Callback(null);

    private SyncJob.Callback cancelCallback = new SyncJob.Callback(null);

    public ObtaZoSyncAdapterIntentService() {
        super(ObtaZoSyncAdapterIntentService.class.getName());
    }

    private void broadcastSyncAction(String action) {
       // Both outcomes go through here, so the success and failure broadcasts carry the same extra
       // and differ only in their action.
       Intent intent = intentFactory.createIntent(action);
       intent.putExtra("command_extra", "command_repo_sync");
       broadcaster.getBroadcastManager().sendBroadcast(intent);
    }

    /**
     * A new SyncResult is made for every job, so no result object is shared between runs.
     */
    SyncResult newSyncResult() {
        return new SyncResult();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            logger.d(logTag, "onHandleIntent");
            Repository repository = new Repository();
            // sessionProvider is cast to ObtaZoSession here and below. Any other
            // SessionProvider makes the cast throw, which lands in the catch and sends the FAILED
            // broadcast.
            repository.setName(((ObtaZoSession) sessionProvider).getRepositoryName());
            repository.setType("Family Share");
            // This is the database given to the job; queryRepository opens its own handle
            // separately.
            SQLiteDatabase db = vaultDatabaseProvider.getWritableDatabase();
            SyncJobBuilder builder = syncTaskFactory.newBuilder();
            builder.setRepository(repository);
            // The repository row is read before build(); a QuaroZaException or SQLite error here
            // goes to the catch, so no job is built and the FAILED action is sent.
            builder.setRepositoryInfo(queryRepository(repository.getName()));
            builder.setDatabase(db);
            builder.setSyncResult(newSyncResult());
            builder.setMetadataCallback(metadataCallback);
            builder.setFileCallback(fileCallback);
            builder.setFolderCallback(folderCallback);
            builder.setShareCallback(shareCallback);
            builder.setErrorCallback(errorCallback);
            builder.setRepositoryCallback(repositoryCallback);
            builder.setCompletionCallback(completionCallback);
            builder.setCancelCallback(cancelCallback);
            // A null owner id throws on toString() and also ends in the FAILED broadcast.
            builder.setOwnerId(((ObtaZoSession) sessionProvider).getOwnerId().toString());
            builder.setGroupId(((ObtaZoSession) sessionProvider).getGroupId());
            builder.setIxvaVioProvider(ixvaVioProvider);
            builder.setTokenProvider(tokenProvider);
            syncTask = builder.build();

            // SUCCEED is broadcast only after sync() returns without throwing.
            syncTask.sync();

            broadcastSyncAction("com.bridato.syncdrive.intent.action.FAMILY_SHARE_VAULT_SYNC_SUCCEED");
        } catch (Throwable e) {
            // Catching Throwable covers Errors as well as exceptions; the failure broadcast goes
            // out before the error is logged.
            broadcastSyncAction("com.bridato.syncdrive.intent.action.FAMILY_SHARE_VAULT_SYNC_FAILED");
            logger.e(logTag, "There was a problem executing sync()", e, new Object[0]);
        }
    }

    /**
     * Reads the stored id, version and usage of the family share repository; defaults are used when no row exists.
     */
    private SyncJob.RepositoryInfo queryRepository(String name) throws QuaroZaException {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = vaultDatabaseProvider.getWritableDatabase();
            // The projection order fixes the column indices 0, 1 and 2 read below.
            String[] projection = new String[] { "_id", "version", "usage" };
            String selection = "name=?";
            // The lookup key comes from the session, not from the name parameter, which only
            // labels the returned info; onHandleIntent passes the same session name, so both match
            // there.
            String[] selectionArgs = new String[] { ((ObtaZoSession) sessionProvider).getRepositoryName() };
            cursor = db.query("repository", projection, selection, selectionArgs, null, null, null);
            if(cursor != null) {
                String version = null;
                // These defaults equal the ones in the null-cursor branch, so a missing row gives
                // RepositoryInfo(0, name, null, -1) either way.
                Long id = 0L;
                Long usage = -1L;
                // Only the first matching row is read; any further rows with the same name are
                // ignored.
                if(cursor.moveToNext()) {
                    id = cursor.getLong(0);
                    version = cursor.getString(1);
                    usage = cursor.getLong(2);
                }
                return new SyncJob.RepositoryInfo(id, name, version, usage);
            } else {
                return new SyncJob.RepositoryInfo(0L, name, null, -1L);
            }
        } finally {
            // Runs on both return paths and when the query throws.
            if(cursor != null) {
                cursor.close();
            }
        }
    }

}
