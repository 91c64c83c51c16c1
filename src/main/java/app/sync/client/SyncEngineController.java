package app.sync.client;

import android.content.Context;
import android.text.TextUtils;

import app.api3.NabRetrofitApi;
import app.contacts.sync.AbstractContactSync;
import app.contacts.sync.AccountsCallback;
import app.contacts.sync.CompletionCallback;
import app.contacts.sync.ContactPermissions;
import app.contacts.sync.ContactSyncManager;
import app.contacts.sync.SyncStatus;
import app.lazy.ModelHolder;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.util.Logger;
import com.minonia.nab.vox.api.NabApiException;
import com.minonia.nab.vox.api.NabRestApiManagement;
import com.minonia.nab.vox.sync.engine.engineclient.BLastSyncInfos;
import com.minonia.nab.vox.sync.engine.engineclient.SyncMappingStore;
import permissions.PermissionChecker;
import javax.inject.Provider;
import text.TextUtils2;

/**
 * Sync controller performing a synchronization of contacts through the NAB sync api and the
 * sync engine.
 */
public class SyncEngineController extends AbstractContactSync {
    /**
     * Public constant; it is not read anywhere in this class.
     */
    public static final int MAX_SYNC_ERROR = 0;

    /**
     * Number of contacts not backed up, refreshed with the last sync information.
     */
    private int notBackedUpCount = -1;

    /**
     * Indicates sync process is going on.
     */
    private boolean syncing;

    /**
     * Indicates the sync is being cancelled.
     */
    private boolean cancelling;

    /**
     * Builds a contact synchronization controller.
     * 
     * @param context the context
     * @param logger the logger
     * @param textUtils the text utilities.
     * @param permissionChecker to check permissions before synchronizing.
     * @param settings to set url and user id information to perform sync requests.
     * @param config sync client configuration.
     * @param syncManager components to perform a synchronization.
     * @param apiClientProvider provider of the api client used by the NAB rest api.
     * @param observer observer notified when a synchronization ends.
     * @param networkManager the network manager used by the sync engine.
     */
    public SyncEngineController(final Context context, final Logger logger,
                                final TextUtils2 textUtils, final PermissionChecker permissionChecker,
                                final SyncSettings settings, final SyncConfig config,
                                final ContactSyncManager syncManager,
                                @SuppressWarnings("TypeMayBeWeakened") final Provider<NabRetrofitApi> apiClientProvider,
                                final ModelHolder observer,
                                final NetworkManager networkManager) {
        super(logger, context, syncManager, observer, permissionChecker);
        this.config = config;
        this.settings = settings;
        this.textUtils = textUtils;
        this.apiClientProvider = apiClientProvider;
        this.networkManager = networkManager;
    }

    /* *********************************************************************************************
     * Executor and engine management
     **********************************************************************************************/

    /**
     * The nab manager.
     */
    private NabRestApiManagement restApiManagement;

    /**
     * Returns the api client to communicate with sync services.
     * 
     * @return the NAB rest api management instance
     * @throws NabApiException in case of server url is missing
     */
    NabRestApiManagement getClient() throws NabApiException {
        // The config URL is checked on every call, even after the client is cached, so clearing it
        // makes later calls fail with error type 7.
        if (TextUtils.isEmpty(config.getServerUrl())) {
            throw new NabApiException(logger, NabApiException.NOT_INITILIAZED);
        }
        // Created lazily and cached; reset clears it so the next call builds a new instance.
        if (restApiManagement == null) {
            restApiManagement = new NabRestApiManagement(context, logger, textUtils,
                    permissionChecker, settings, apiClientProvider.get());
        }
        return restApiManagement;
    }

    /**
     * The sync client.
     */
    private SyncClient client;

    /**
     * Returns the sync client.
     * 
     * @return the sync client
     */
    public synchronized SyncClient getEngine() {
        // The first call creates the client with the configured retry limit. Later calls reuse it
        // and refresh its accounts, so each call can do work.
        if (client == null) {
            client = new SyncClient(context, logger, textUtils, settings, networkManager, config.getMaxRetries());
        } else {
            client.ensureAccounts();
        }
        return client;
    }

    private final SyncConfig config;
    private final SyncSettings settings;
    private final TextUtils2 textUtils;
    @SuppressWarnings("TypeMayBeWeakened")
    private final Provider<NabRetrofitApi> apiClientProvider;
    private final NetworkManager networkManager;

    @Override
    protected int getUpdatedContactCount() {
        return notBackedUpCount;
    }

    public boolean isSyncRunning() {
        return syncing;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    @Override
    public boolean isSyncing() {
        // Only a running sync is cancelled. The flag is set before the engine is told, so a sync
        // that has not yet reached doSynchronize skips it.
        logger.debug("c", "> cancelSync : %b", syncing);
        if (syncing) {
            cancelling = true;
            // syncing stays set until the worker's finally block runs, so a new launchSync is
            // rejected until then.
            getEngine().cancel();
            return true;
        }
        logger.debug("c", "< cancelSync");
        return false;
    }

    @Override
    protected SyncStatus buildLastSyncStatus() {
        logger.debug("c", "> getLastSyncInformation");
        final BLastSyncInfos lastSyncInfos = getEngine().getLastSyncInfos2();

        // The same mapping-store count is passed as both total values of the status.
        final int total = countBackedUpItems();
        final int status = getEngine().mapSyncState(lastSyncInfos.getLastSyncError());
        final long last = lastSyncInfos.getLastSyncDate();
        SyncStatus lastSyncStatus = new SyncStatus(status, last, total, total, notBackedUpCount);
        logger.debug("c", "< getLastSyncInformation");
        return lastSyncStatus;
    }

    /**
     * Counts the items known to the sync mapping store.
     *
     * @return the number of items reported by the sync mapping store.
     */
    private int countBackedUpItems() {
        return SyncMappingStore.countPendingItems(context, 2);
    }

    @Override
    protected boolean isSynchronizing() {
        return config.isEnabled();
    }

    @Override
    protected void performSync() {
        logger.debug("c", "> refreshLastSyncInformation");
        // Refreshes the cached count that getUpdatedContactCount and buildLastSyncStatus report.
        notBackedUpCount = getEngine().getContactsNotBackedUpCount();
        logger.debug("c", "< refreshLastSyncInformation");
    }

    @Override
    public void retrieveAccounts(final AccountsCallback callback) {
        // The engine is obtained on the calling thread, but its accounts are read on the sync
        // manager's executor.
        final SyncClient engine = getEngine();
        syncManager.execute(new Runnable() {

            @Override
            public void run() {
                syncManager.postAccounts(callback, engine.getAccounts());
            }
        });
    }

    @Override
    public void addCallback(final CompletionCallback callback) {
        syncManager.execute(new Runnable() {
            
            @Override
            public void run() {
                // A failure to clean the rest client is only logged, and the reference stays set;
                // the engine reset below still runs.
                try {
                    getClient().clean();
                    restApiManagement = null;
                } catch (final NabApiException e) {
                    logger.warn("c", "reset", e);
                }
                synchronized (SyncEngineController.this) {
                    getEngine().reset();
                    // Drops the client so the next getEngine call builds a new one.
                    client = null;
                }

                if (callback != null) {
                    syncManager.postCompletion(callback);
                }
            }
        });
    }

    @Override
    public ContactSyncManager getSyncManager() {
        return syncManager;
    }

    @Override
    public boolean isSupported(final int syncType) {
        // Refused while a sync is running or contact permissions are missing; in that case no
        // start is notified and false is returned.
        if (!syncing && ContactPermissions.hasPermissions(context, permissionChecker)) {
            // Set before the work is queued so a second call is rejected right away.
            syncing = true;
            postStatusUpdate(ContactSyncManager.STATUS_START, 0);
            syncManager.execute(new Runnable() {

                @Override
                public void run() {
                    // Status 2 is kept only when getClient or init throws before a state is
                    // mapped.
                    int status = 2;
                    int errCode;
                    if (isSynchronizing()) {
                        try {
                            getClient().init();

                            logger.debug("c", "launchSync, start sync server url: %s - cancelling = %b",
                                    getClient().getSyncMlServiceUrl(), cancelling);

                            // If a cancel arrived before this point, engine code 8197 is used
                            // instead of running the sync.
                            errCode = cancelling ? 8197 : getEngine().doSynchronize(
                                    getClient().getSyncMlServiceUrl(), syncType);
                            // map the engine error code to a sync state
                            status = getEngine().mapSyncState(errCode);
                            logger.debug("c", "launchSync, end sync errCode: %d", errCode);
                        } catch (final NabApiException e) {
                            logger.error("c", "launchSync", e);
                            errCode = e.getErrorType();
                        } finally {
                            syncing = false;
                            cancelling = false;
                            observer.onChange(false);

                            setUpdatedContactCount();
                        }
                    } else {
                        // When sync is disabled, status 1 is reported with error 0 and the finally
                        // block does not run, so syncing is cleared here.
                        syncing = false;
                        status = 1;
                        errCode = 0;
                    }

                    // make sure the engine exists and its accounts are up to date before reporting
                    getEngine();
                    getEngine();
                    if (errCode != 0) {
                        // Engine codes 8209 and 8224 become 12 and 9, and 8225 is treated as
                        // success; all other codes pass through unchanged.
                        if (errCode == 8209) {
                            errCode = 12;
                        } else if (errCode == 8224) {
                            errCode = 9;
                        } else if (errCode == 8225) {
                            errCode = 0;
                        }
                    } else {
                        errCode = 0;
                    }
                    // Status 1 and status 3 always report error 0, whatever the code was.
                    notifySyncFinished(status, status != 1 && status != 3 ? errCode : 0);
                }
            });
            return true;
        }
        // Permissions are checked a second time just for the log, so the values logged can differ
        // from those that made the start fail.
        logger.warn("c", "launchSync, impossible to start sync : %b - %b", Boolean.valueOf(syncing),
                Boolean.valueOf(ContactPermissions.hasPermissions(context, permissionChecker)));
        return false;
    }

    /**
     * Reports the end of a sync to the screens: a success (state 1) as the finished refresh, a
     * failure or cancel (states 2 and 3, ContactSyncManager's STATUS_FAILED/CANCELLED) with its error code.
     */
    private void notifySyncFinished(int status, int errCode) {
        if (status == 1) {
            postRefresh();
        } else {
            postStatusUpdate(status, errCode);
        }
    }
}
