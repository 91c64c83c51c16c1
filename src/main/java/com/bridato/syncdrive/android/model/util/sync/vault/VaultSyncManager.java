/*
 * Tracks the state of vault sync runs and decides when to ask the Android sync framework for a new
 * one. Sync results arrive as local broadcasts in onReceive, which updates shared volatile state,
 * notifies weakly held listeners and may regenerate stories or flashbacks. requestSync and
 * preference changes to the local change timestamps choose a RequestSyncType and a delay, then
 * post the single SyncRunnable on the handler. The runnable drops noise by comparing the time
 * since the last issued sync with the previous request type, and otherwise calls sync(). sync()
 * starts a service for INITIAL and uses ContentResolver.requestSync for every other type.
 */
package com.bridato.syncdrive.android.model.util.sync.vault;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import core.platform.common.android.broadcast.local.manager.BroadcastManagerProvider;
import intents.IntentFactory;
import app.intents.IntentFilterFactory;
import looper.LooperUtils;
import com.bridato.syncdrive.android.model.nab.utils.NabUtilPreferences;
import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesAccessor;
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint;
import com.bridato.syncdrive.android.model.flashback.FlashbackIntentFactory;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import account.AccountHelper;
import com.minonia.android.util.Logger;
import com.minonia.android.service.util.ServiceController;
import com.minonia.android.stories.sharalike.SharalikeStoryGenerator;
import com.minonia.android.storyengine.api.StoryGenerator;
import javax.inject.Provider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class VaultSyncManager extends BroadcastReceiver implements Constants,
SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Used as the log tag for every log line here.
     */
    private static final String TAG = "VaultSyncManager";

    // interval of forced sync trigger
    private static final long TRIGGER_INTERVAL_INITIAL_SYNC_MS = 2500L;

    /**
     * Used instead of the initial interval while a sync is in progress, so requests made during a
     * running sync wait 5000ms rather than 2500ms.
     */
    private static final long TRIGGER_INTERVAL_SYNC_MS = 5000L;

    // a trivial interval to filter tons of the redundant sync calls
    private static final long TRIGGER_NOISE_INTERVAL = 1250L;

    /**
     * Preference keys holding the timestamps of local data changes.
     */
    private static final String[] TIMESTAMP_KEYS = {
            "data_change_type_all_timestamp",
            "data_change_type_delete_timestamp",
            "data_change_type_favorite_timestamp",
            "data_change_type_upload_timestamp",
            "data_change_type_print_folder_timestamp",
            "data_change_type_screenshots_timestamp" };

    private final Logger logger;

    private final Context context;

    private final AccountHelper accountProvider;

    private final PreferenceManager2 syncSettings;

    private final PreferencesEndPoint settingsStore;

    private volatile Account account;

    private final String syncAuthority;

    /**
     * Set true by both the success and the failure broadcast, and cleared only by resetSyncState.
     */
    private volatile boolean sessionSyncDone;

    /**
     * Starts true so that isLocalDataSynced does not report unsynced data before the first result;
     * a failure or resetSyncState sets it false.
     */
    private volatile boolean lastSyncSuccess = true;

    private volatile boolean syncInProgress;

    /**
     * In-memory copy of the persisted local db flag, re-read in the constructor, in sync() and on
     * every success broadcast.
     */
    private volatile boolean localDbFlag;

    /**
     * Set by markLocalDbDirty and cleared whenever one of the TIMESTAMP_KEYS preferences changes.
     */
    private volatile boolean dirtyLocalDb;

    /**
     * Finish time taken from the last success broadcast; it stays 0 if that extra is missing.
     */
    private volatile long lastSyncFinished;

    /**
     * Largest timestamp seen under TIMESTAMP_KEYS; it is only ever raised, in the constructor and
     * in onSharedPreferenceChanged.
     */
    private volatile long latestLocalChange;

    /**
     * Wall-clock time of the last sync() call that had an account; 0 until then, which requestSync
     * treats as "never issued".
     */
    private long lastIssuedTime;

    /**
     * Only used in a log line.
     */
    private int triggeredCount;

    private long lastSyncRequested;

    /**
     * Updated item count of the last full success; 0 sends requestSync into the backoff branch.
     */
    private long lastSyncedCount;

    private long lastInsertedCount;

    private long lastDeletedCount;

    /**
     * Set when the runnable runs a refresh type, which covers both PULL_TO_REFRESH and
     * DATA_CHANGED.
     */
    private long lastPullToRefresh;

    /**
     * Records that a sync changed items before the home screen was ever shown, so stories are
     * regenerated on a later success.
     */
    private boolean pendingStoriesRegen;

    /**
     * Time of the first success with zero updates in the current run of such successes; 0 when no
     * run is active.
     */
    private volatile long accumulationStart;

    /**
     * Number of successive successful syncs without updates; it is reset by a success with
     * updates, by a failure, or after an hour in requestSync.
     */
    private final AtomicInteger accumulatedSyncCount = new AtomicInteger(0);

    /**
     * All delayed sync requests are posted on the looper supplied by LooperUtils, so
     * SyncRunnable.run executes there.
     */
    Handler handler;

    /**
     * Guarded by synchronizing on the list itself; weak references do not keep listeners alive,
     * and cleared references are skipped but never pruned.
     */
    final List<WeakReference<SyncListener>> listeners = new ArrayList<WeakReference<SyncListener>>();

    private final IntentFactory intentFactory;

    /**
     * A single shared instance, so handler.removeCallbacks on it cancels any pending request
     * before a new one is posted.
     */
    private SyncRunnable syncRunnable;

    private ThreadFactory threadFactory;

    private FlashbackIntentFactory flashbackIntentFactory;

    private ApiConfigManager configuration;

    private ServiceController serviceStarter;

    NabUtil nabUtil;

    private final Provider<StoryGenerator> storiesProvider;

    /**
     * Callbacks run inside the synchronized listener loop of onReceive.
     */
    public interface SyncListener {

        /**
         * The partial success path always passes true for shouldRefreshUI, while full success
         * passes it only for the first sync or when the broadcast asks for it.
         */
        void onSyncSucceed(long totalItemCount, long deletedItemCount, boolean shouldRefreshUI);
        void onSyncFailed();
    }

    /**
     * INITIAL goes straight through sync(); the other types are set on the runnable by
     * requestSync, and UNKNOWN is its resting value between runs.
     */
    public enum RequestSyncType {
        ACCUMULATION_RESET, ACCUMULATION_PROJECTION, ACCUMULATION_INIT, PULL_TO_REFRESH, DATA_CHANGED, NORMAL, INITIAL, UNKNOWN
    }

    /**
     * settingsStore must also be a PreferencesAccessor, because it is cast to one here to register
     * the listener and read timestamps.
     */
    public VaultSyncManager(Logger logger, Context context,
            PreferencesEndPoint settingsStore,
            PreferenceManager2 syncSettings, IntentFilterFactory intentFilterFactory,
            LooperUtils looperUtils, IntentFactory intentFactory, ThreadFactory threadFactory,
            FlashbackIntentFactory flashbackIntentFactory, ApiConfigManager configuration,
            NabUtil nabUtil, Provider<StoryGenerator> storiesProvider, BroadcastManagerProvider receiverRegistry,
            AccountHelper accountProvider, ServiceController serviceStarter) {
        this.logger = logger;
        this.context = context;
        this.accountProvider = accountProvider;
        // The same authority string is used for requestSync, isSyncActive and cancelSync.
        syncAuthority = this.context.getPackageName() + ".vault.sync";
        IntentFilter intentFilter = intentFilterFactory.createIntentFilter(
                "com.bridato.syncdrive.intent.action.VAULT_SYNC_STARTED");
        intentFilter.addAction("com.bridato.syncdrive.intent.action.VAULT_SYNC_FAILED");
        intentFilter.addAction("com.bridato.syncdrive.intent.action.VAULT_SYNC_PARTIALLY_SUCCEED");
        intentFilter.addAction("com.bridato.syncdrive.intent.action.VAULT_SYNC_SUCCEED");
        // Registers with the local broadcast manager for the four sync actions that onReceive
        // handles.
        receiverRegistry.getBroadcastManager().registerReceiver(this, intentFilter);
        this.settingsStore = settingsStore;
        this.syncSettings = syncSettings;
        localDbFlag = this.syncSettings.isLocalDbFlagSet();
        handler = new Handler(looperUtils.getLooper());
        ((PreferencesAccessor) this.settingsStore).getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // Seeds latestLocalChange with the newest stored timestamp, so a change made before
        // startup still counts against lastSyncFinished.
        for (String key : TIMESTAMP_KEYS) {
            long changedT = ((PreferencesAccessor) this.settingsStore).getLong(key, 0L);
            if (changedT > latestLocalChange) {
                latestLocalChange = changedT;
            }
        }
        syncRunnable = new SyncRunnable();
        this.intentFactory = intentFactory;
        this.threadFactory = threadFactory;
        this.flashbackIntentFactory = flashbackIntentFactory;
        this.configuration = configuration;
        this.nabUtil = nabUtil;
        this.storiesProvider = storiesProvider;
        this.serviceStarter = serviceStarter;
    }

    public boolean isSyncPartiallyDone() {
        return syncSettings.isSyncPartiallyDone();
    }

    /**
     * Indicates whether a sync has finished at least once in the session,
     * successfully or not.
     *
     * @return true if at least one sync has finished in this session
     */
    public boolean isSessionSyncDone() {
        return sessionSyncDone;
    }

    /**
     * Check in real time if an sync is currently ongoing.<br/>
     * <p>
     * The status will be set in the broadcast receiver, upon the first
     * notification of sync start.<br/>
     * <p/>
     *
     * @return Whether a sync is currently ongoing.
     */
    public boolean isSyncInProgress() {
        return syncInProgress;
    }

    /**
     * Only in-memory state changes; the persisted local db flag is kept, so the next success reads
     * it again.
     */
    public void resetSyncState() {
        localDbFlag = false;
        sessionSyncDone = false;
        // With this false, isLocalDataSynced returns false until the next success broadcast.
        lastSyncSuccess = false;
    }

    /**
     * Request an initial sync with the first available account.
     *
     * @return true if succeed, otherwise false
     */
    public boolean requestInitialSync() {
        // Picks the first account returned, if any; with none the previous account stays and
        // sync() returns false when it is null.
        accountProvider.initialize();
        Account[] accounts = accountProvider.getAccounts();
        if (accounts != null && accounts.length > 0) {
            setAccount(accounts[0]);
        }
        return sync(RequestSyncType.INITIAL);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.bridato.syncdrive.intent.action.VAULT_SYNC_STARTED".equals(intent
                .getAction())) {
            syncInProgress = true;
        } else if ("com.bridato.syncdrive.intent.action.VAULT_SYNC_SUCCEED"
                .equals(intent.getAction())) {
            // Re-reads the persisted flag so that a flag cleared elsewhere turns this success into
            // an initial sync that forces a UI refresh.
            localDbFlag = syncSettings.isLocalDbFlagSet();
            boolean initialSync = false;
            if (!localDbFlag) {
                syncSettings.setLocalDbFlag(true);
                localDbFlag = true;
                // first sync since the local db flag was cleared, listeners refresh their UI
                initialSync = true;
            }
            sessionSyncDone = true;
            lastSyncSuccess = true;
            syncInProgress = false;
            syncSettings.setSyncPartiallyDone(false);
            if (1 == accumulatedSyncCount.incrementAndGet()) {
                accumulationStart = System.currentTimeMillis();
            }
            lastSyncFinished = intent.getLongExtra(
                    "vault_sync_finished_timestamp", 0L);
            lastSyncRequested = intent.getLongExtra(
                    "vault_sync_requested_timestamp", 0L);
            lastSyncedCount = intent.getLongExtra(
                    "vault_sync_total_updated_count", 0L);
            lastInsertedCount = intent.getLongExtra(
                    "vault_sync_inserted_count", 0L);
            lastDeletedCount = intent.getLongExtra(
                    "vault_sync_deleted_count", 0L);
            if (0L < lastSyncedCount) {
                accumulatedSyncCount.set(0);
                accumulationStart = 0L;
            }
            logger.d(TAG, "succeed, took %dms, syncedCount: %d, startOfAcc: %dms, accSyncs: %d",
                    lastSyncFinished - lastSyncRequested, lastSyncedCount, accumulationStart,
                    accumulatedSyncCount.get());
            // Holding the list lock stops addListener and removeListener threads from changing it
            // during the loop.
            synchronized (listeners) {
                for (WeakReference<SyncListener> listener : listeners) {
                    if (listener.get() == null) {
                        continue;
                    }
                    boolean toRefreshUI = initialSync
                            || intent.getBooleanExtra(
                                    "vault_sync_to_refresh_ui", false);
                    listener.get().onSyncSucceed(lastSyncedCount, lastDeletedCount,
                            toRefreshUI);
                }
            }
            // Stories and flashbacks are handled only once the home screen has been shown; before
            // that, changes only set pendingStoriesRegen.
            if (nabUtil.getNabPreferences().getBoolean(
                    "home_screen_ever_shown", false)) {
                if (0L < lastSyncedCount || pendingStoriesRegen) {
                    logger.d(TAG,
                            "Regenerating stories since Sync has changed, mLastInsertedItemsCount: %d",
                            lastInsertedCount);
                    if (configuration.isFeatureEnabled("smartAlbums")) {
                            ((SharalikeStoryGenerator) storiesProvider.get())
                                    .regenerateStories(lastDeletedCount);
                    }
                    pendingStoriesRegen = false;
                }

                boolean shouldTriggerFB = false;
                SharedPreferences prefs = nabUtil.getNabPreferences();
                if (!prefs.getBoolean("FLASHBACK_TRIGGRED_ON_UPGRADE", false)
                        && !prefs.getBoolean("FLASHBACK_TRIGGRED_ABSTRACTLAUNCHER", false)) {
                    shouldTriggerFB = true;
                }
                // Triggers when the first-time condition holds and either backup_status equals 2
                // or backup is not required, or whenever the sync deleted items.
                if ((shouldTriggerFB && (2 == ((PreferencesAccessor) settingsStore).getSharedPreferences().getInt(
                        "backup_status", -1) || !configuration.isBackupRequiredForFlashbacks()))
                        || 0L < lastDeletedCount) {
                    logger.d(TAG, "Regenerating FB since Sync has changed");
                    if (configuration.isFlashbacksGenerationEnabled()) {
                        Intent i = flashbackIntentFactory.createFlashbacksGenerationIntent();
                        // A failure to start the service is only logged, and the trigger
                        // preference below is still written.
                        try {
                            this.context.startService(i);
                        } catch (Exception e) {
                            logger.d(TAG, "Exception at startService(FlashbacksGenerationService.class)");
                        }
                        NabUtilPreferences.putBooleanPreference(nabUtil, "FLASHBACK_TRIGGRED_ABSTRACTLAUNCHER",
                                true);
                    }
                }
            } else {
                if (0L < lastSyncedCount) {
                    pendingStoriesRegen = true;
                }
            }
        } else if ("com.bridato.syncdrive.intent.action.VAULT_SYNC_PARTIALLY_SUCCEED"
                .equals(intent.getAction())) {
            // Only the deleted count is stored from a partial result; lastSyncedCount and the
            // accumulation counters stay as they were.
            long partiallyCount = intent.getLongExtra(
                    "vault_sync_total_updated_count", 0L);
            lastDeletedCount = intent.getLongExtra(
                    "vault_sync_deleted_count", 0L);
            logger.d(TAG, "partially succeed, partiallyCount: %d", partiallyCount);
            if (partiallyCount > 0) {
                // Cleared again by the next full success.
                syncSettings.setSyncPartiallyDone(true);
                synchronized (listeners) {
                    for (WeakReference<SyncListener> listener : listeners) {
                        if (listener.get() != null) {
                            // always do a UI refresh
                            listener.get().onSyncSucceed(partiallyCount, lastDeletedCount, true);
                        }
                    }
                }
            }
        } else if ("com.bridato.syncdrive.intent.action.VAULT_SYNC_FAILED".equals(intent
                .getAction())) {
            sessionSyncDone = true;
            lastSyncSuccess = false;
            syncInProgress = false;
            // A failure ends any backoff run, so the next requestSync without updates starts again
            // from ACCUMULATION_INIT.
            accumulatedSyncCount.set(0);
            accumulationStart = 0L;
            long finishedT = intent.getLongExtra(
                    "vault_sync_finished_timestamp", 0L);
            long requestedT = intent.getLongExtra(
                    "vault_sync_requested_timestamp", 0L);
            logger.d(TAG, "failed, took %dms", finishedT - requestedT);
            synchronized (listeners) {
                for (WeakReference<SyncListener> listener : listeners) {
                    if (listener.get() != null) {
                        listener.get().onSyncFailed();
                    }
                }
            }
        } else {
            logger.w(TAG, "not supported action: %s", intent.getAction());
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        boolean changedFlag = false;
        // Only the TIMESTAMP_KEYS preferences matter; other keys leave all state unchanged.
        for (String s : TIMESTAMP_KEYS) {
            if (s.equals(key)) {
                changedFlag = true;
                break;
            }
        }
        if (changedFlag) {
            long changedT = ((PreferencesAccessor) settingsStore).getSharedPreferences().getLong(key, 0L);
            logger.d(TAG, "key: %s, changedT: %dms, latestLocal: %dms", key, changedT, latestLocalChange);
            // Only a strictly newer timestamp requests a sync, with a null query so the pull to
            // refresh branch is skipped.
            if (changedT > latestLocalChange) {
                latestLocalChange = changedT;
                requestSync((ListQueryDto) null);
            }
            // Any write to a timestamp key clears the dirty mark, even when the value is not
            // newer.
            dirtyLocalDb = false;
        }
    }

    /**
     * Remove the given <code>SyncListener</code> from the listeners to be notified synchronize completion.
     * @param listener Listener which has been previously added by {@link #addListener(SyncListener)}
     */
    public void removeListener(final SyncListener listener) {
        ThreadFactory tFactory = threadFactory;
        // Removal runs on a new thread, so the listener may still be notified shortly after this
        // returns; only the first matching entry is removed.
        Thread t = tFactory.newThread(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (int i = 0; i < listeners.size(); i++) {
                        if (listener == listeners.get(i).get()) {
                            listeners.remove(i);
                            return;
                        }
                    }
                }
            }
        });
        t.start();
    }

    /**
     * Checks whether the local data needs no immediate sync.
     * @return false if the local db is dirty, the last sync failed, or local data changed
     *         after the last finished sync of this session, otherwise true
     */
    public boolean isLocalDataSynced() {
        // Either condition alone reports unsynced data, whatever the timestamps say.
        if (dirtyLocalDb || !lastSyncSuccess) {
            logger.d(TAG, "dirtyLocalDb: %b, lastSyncSuccess: %b", dirtyLocalDb,
                    lastSyncSuccess);
            return false;
        }
        // Before any sync result this session the data counts as synced; afterwards a local change
        // at or after the last finish means unsynced, for example lastSyncFinished 1000 and
        // latestLocalChange 1000 gives false.
        return !(sessionSyncDone && latestLocalChange >= lastSyncFinished);
    }

    private boolean isRefreshType(RequestSyncType type) {
        // Both types count as refresh types for the noise filter in SyncRunnable.run.
        return RequestSyncType.DATA_CHANGED == type || RequestSyncType.PULL_TO_REFRESH == type;
    }
    /**
     * Set the account used for syncing; sync requests are ignored while it is null.
     * @param account Account to be set. The account may be null.
     */
    public void setAccount(Account account) {
        logger.d(TAG, "setAccount: %s", account);
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Add the given <code>SyncListener</code> to the listeners to be notified when synchronize complete.
     * @param listener a synchronize completion listener. A listener that is already added is ignored.
     */
    public void addListener(final SyncListener listener) {
        ThreadFactory tFactory = threadFactory;
        // Adding runs on a new thread, so the listener may miss a result that is broadcast right
        // after this returns.
        Thread t = tFactory.newThread(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    // protect against duplicate listeners
                    for (WeakReference<SyncListener> listenerRef : listeners) {
                        if (listener == listenerRef.get()) {
                            return;
                        }
                    }
                    listeners.add(new WeakReference<>(listener));
                }
            }
        });
        t.start();
    }

    /**
     * Requests a sync, run immediately or after a backoff depending on local changes,
     * pull to refresh queries and the results of recent syncs.
     * @param query the query that triggered the request, may be null
     */
    public void requestSync(final ListQueryDto query) {
        logger.d(TAG, "requestSync(%s)", query);
        long nowT = System.currentTimeMillis();
        // For example, with no sync in progress the interval is 2500ms, and a pull to refresh
        // counts as recent within 5000ms.
        long triggerInterval =
                syncInProgress ? TRIGGER_INTERVAL_SYNC_MS : TRIGGER_INTERVAL_INITIAL_SYNC_MS;
        if (!sessionSyncDone && (nowT - lastIssuedTime) < triggerInterval) {
            logger.d(TAG, "session initial sync is not complete, just ignore!");
        }
        SyncRunnable syncTask = syncRunnable;
        // Any earlier pending request is dropped, so at most one runnable is queued and the last
        // caller's type and delay win.
        handler.removeCallbacks(syncTask);
        boolean isDirty = false;
        // local data may be out of sync; this is not an early return
        if (!isLocalDataSynced()) {
            // evaluates if a sync was already issued after the latest local change
            if (lastIssuedTime >= latestLocalChange && 0L != lastIssuedTime) {
                logger.d(TAG, "latestIssued: %dms, localChanged: %dms", lastIssuedTime, latestLocalChange);
            } else {
                // start an immediate sync
                syncTask.type = RequestSyncType.DATA_CHANGED;
                handler.postDelayed(syncTask, 0L);
                isDirty = true;
            }
        }
        if (!isDirty) {
            // Only queries starting at item 1 or earlier, and allowed to sync, count as a pull to
            // refresh.
            if (null != query && 1 >= query.getStartItem()) {
                if (query.isSyncAllowed()) {
                    syncTask.type = RequestSyncType.PULL_TO_REFRESH;
                    // An immediate run needs the last refresh run to be more than twice the
                    // interval ago; otherwise it waits one interval.
                    if ((nowT - lastPullToRefresh) > (2L * triggerInterval)) {
                        handler.postDelayed(syncTask, 0L);
                    } else {
                        handler.postDelayed(syncTask, triggerInterval);
                    }
                    isDirty = true;
                }
            }
        }
        if (!isDirty) {
            // has any change? we have no easy way to tell via local db timestamps
            if (0L == lastSyncedCount) {
                // no, back off
                long waitT = triggerInterval;
                boolean accReset = false;
                // After an hour since the run started, the count is reset and the request runs at
                // once, since a start of 0 makes the distance term in the cap below large.
                if (0L != accumulationStart && 3600000L <= (nowT - accumulationStart)) {
                    accumulationStart = 0;
                    accumulatedSyncCount.set(0);
                    accReset = true;
                    syncTask.type = RequestSyncType.ACCUMULATION_RESET;
                }
                // A first empty result waits one trigger interval as ACCUMULATION_INIT.
                if (0 == accumulatedSyncCount.get()) {
                    if (!accReset) {
                        syncTask.type = RequestSyncType.ACCUMULATION_INIT;
                    } else {
                        waitT = 0;
                    }
                } else if (3 >= accumulatedSyncCount.get()) {
                    syncTask.type = RequestSyncType.ACCUMULATION_PROJECTION;
                    // Counts 1 to 3 wait at least 90s, since 2500ms times the cube is at most
                    // 67500ms when idle.
                    waitT =
                            Math.max(90L * 1000L, waitT * accumulatedSyncCount.get()
                                    * accumulatedSyncCount.get() * accumulatedSyncCount.get());
                } else {
                    syncTask.type = RequestSyncType.ACCUMULATION_PROJECTION;
                    // Counts from 4 use the fourth power, capped at one hour; when idle, count 4
                    // waits 640000ms, 5 waits 1562500ms, and 7 hits the 3600000ms cap.
                    waitT =
                            Math.min(waitT * accumulatedSyncCount.get() * accumulatedSyncCount.get()
                                    * accumulatedSyncCount.get() * accumulatedSyncCount.get(),
                                    3600L * 1000L);
                }
                // The wait is also capped by the distance from one hour after the run started, so
                // the hourly reset can take place close to that time.
                long myWaitT = Math.min(waitT, Math.abs(3600L * 1000L - (nowT - accumulationStart)));
                handler.postDelayed(syncRunnable, myWaitT);
            } else {
                // trigger a sync, delayed if one finished or was issued recently
                syncTask.type = RequestSyncType.NORMAL;
                // Runs at once only if the last sync finished more than 60s ago and none was
                // issued in the last 30s; otherwise it waits 30s.
                if (60L * 1000L < nowT - lastSyncFinished && 30L * 1000L <= nowT - lastIssuedTime) {
                    handler.postDelayed(syncTask, 0L);
                } else {
                    handler.postDelayed(syncTask, 30L * 1000L);
                }
            }
        }
    }

    public void markLocalDbDirty() {
        dirtyLocalDb = true;
    }

    public boolean sync(RequestSyncType type) {
        return sync(type, null);
    }

    /**
     * Returns false when no account is set or the initial service cannot be started, and true once
     * a request has been handed over.
     */
    protected boolean sync(RequestSyncType type, String id) {
        logger.d(TAG, "sync(%s, %s)", type, id);
        if (null == account) {
            logger.w(TAG, "sync(), ignored mAccount is null");
            return false;
        }
        // A direct sync supersedes any request that is still queued on the handler.
        handler.removeCallbacks(syncRunnable);
        Bundle extras = new Bundle();
        // manual and expedited, so the sync is run right away
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        extras.putString("vault_sunc_request_id", id);

        triggeredCount++;
        long tNow = System.currentTimeMillis();
        logger.d(TAG, "trigger a sync, interval: %dms, nowIssued: %dms, total triggered: %d",
                (tNow - lastIssuedTime), tNow, triggeredCount);
        // Stamped before the request is made, so the noise filter and requestSync measure from
        // this call even if starting the service fails.
        lastIssuedTime = tNow;
        extras.putLong("vault_sync_requested_timestamp", lastIssuedTime);
        // DATA_CHANGED and INITIAL requests carry false, and every other type carries true.
        extras.putBoolean("vault_sync_to_refresh_ui",
                (RequestSyncType.DATA_CHANGED != type && RequestSyncType.INITIAL != type));
        localDbFlag = syncSettings.isLocalDbFlagSet();
        // An initial sync first cancels any framework sync already running for this account and
        // authority.
        if (RequestSyncType.INITIAL == type && ContentResolver.isSyncActive(account, syncAuthority)) {
            logger.d(TAG, "sync(), cancel active sync");
            ContentResolver.cancelSync(account, syncAuthority);
        }
        if (RequestSyncType.INITIAL == type) {
            logger.d(TAG, "startSyncAdapterService()");
            try {
                // The initial sync runs through SyncAdapterIntentService, started with the account
                // as an extra, instead of the sync framework.
                Intent i = intentFactory.createIntent(context, SyncAdapterIntentService.class);
                i.putExtra("account", account);
                serviceStarter.startService(SyncAdapterIntentService.class, i);
            } catch (Exception e) {
                logger.w(TAG, "Exception at startService(SyncAdapterIntentService.class): %s", e);
                return false;
            }
        } else {
            logger.d(TAG, "startSyncAdapterService(), ContentResolver.requestSync(%s, %s, %s)", account, syncAuthority, extras);
            ContentResolver.requestSync(account, syncAuthority, extras);
        }
        return true;
    }

    /**
     * Cancel pending and active syncs
     * @param wipeAccount If true, the account is cleared
     * @return false if no account is set, otherwise true
     */
    public boolean cancelSync(boolean wipeAccount) {
        if (null == account) {
            return false;
        }
        // Pending requests on the handler are dropped as well as the running framework sync.
        handler.removeCallbacks(syncRunnable);
        ContentResolver.cancelSync(account, syncAuthority);
        logger.d(TAG, "cancelSync: %s, wipeAccount: %b", account, wipeAccount);
        if (wipeAccount) {
            // Once the account is cleared, sync() and cancelSync return false until setAccount is
            // called again.
            account = null;
        }
        return true;
    }

    class SyncRunnable implements Runnable {

        private RequestSyncType previousType;
        /**
         * Written by requestSync just before posting and reset to UNKNOWN after each run, so it
         * holds the type of the request that is pending.
         */
        volatile RequestSyncType type;
        {
            previousType = type = RequestSyncType.UNKNOWN;
        }

        @Override
        public void run() {
            // cRefresh and pRefresh tell whether the current and the previous request are refresh
            // types.
            boolean cRefresh = VaultSyncManager.this.isRefreshType(type);
            boolean pRefresh = VaultSyncManager.this.isRefreshType(previousType);
            long now = System.currentTimeMillis();
            // Measured from the last issued sync; it is large when nothing has been issued yet,
            // since lastIssuedTime is then 0.
            long interval = now - lastIssuedTime;
            if (cRefresh) {
                lastPullToRefresh = System.currentTimeMillis();
            }
            // A refresh is noise only within 1250ms of a sync after another refresh; any other
            // type is noise within 60s after a refresh, or within 30s otherwise. For example, a
            // NORMAL run 20s after the last issued NORMAL sync is dropped.
            boolean isNoise =
                    (cRefresh) ? (pRefresh && (TRIGGER_NOISE_INTERVAL >= interval))
                            : (pRefresh ? (60L * 1000L >= interval) : (30L * 1000L >= interval));
            if (!isNoise) {
                // Every request type that passes the noise filter issues a sync from here.
                logger.d(TAG, "SyncRunnable.run, RST: %s, lastSyncedCount: %d", type, lastSyncedCount);
                VaultSyncManager.this.sync(type);
            } else {
                logger.d(TAG, "noise, ignore, interval: %dms, cRST: %s, pRST: %s",
                        interval, type, previousType);
            }
            // Noise runs still become the previous type, so a dropped refresh widens the window
            // for the next request to 60s.
            previousType = type;
            type = RequestSyncType.UNKNOWN;
        }
    }

}
