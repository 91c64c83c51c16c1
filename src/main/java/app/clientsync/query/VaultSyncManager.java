/*
 * Schedules and runs vault syncs through the client sync engine, throttling requests and
 * forwarding the engine's results to registered VaultSyncListener objects. Local data-change
 * timestamps stored in preferences feed latestLocalChangeTime, and each newer timestamp triggers
 * requestSync2. requestSync2 picks a delay and RequestSyncType and posts the single shared
 * SyncRunnable on the main thread. That runnable drops runs that come too soon after the last
 * issued sync and otherwise calls sync2, which creates a ClientSyncManager, registers this object
 * and any extra listeners, and starts it. The engine's start, finish and failure callbacks update
 * the shared timing, success and backoff state that the next request reads, and a successful main
 * sync may chain a private-repository sync before listeners hear of success.
 */
package app.clientsync.query;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.account4.AndroidAccountHelper;
import app.analytics.AnalyticsTracker;
import app.auth6.AuthSession;
import app.auth7.AuthRequestConfig;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.lazy.ModelHolder;
import clientsync.ClientSyncListener;
import clientsync.ClientSyncPauseListener;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.RequestSyncType;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManager;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import javax.inject.Provider;
import text.TextUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class VaultSyncManager implements SharedPreferences.OnSharedPreferenceChangeListener, ClientSyncListener, ClientSyncPauseListener {

    /**
     * Callbacks run while the syncListeners lock is held; a listener that removes itself from a
     * callback does not block, because removal waits for the lock on another thread.
     */
    public interface VaultSyncListener {

        void onSyncFailed();

        void onSyncStarted();

        /**
         * requestId is the id given to syncWithRequestId, with any "private_folder" marker
         * removed; changesFound is also true for the first completed sync even if the engine found
         * nothing.
         */
        void onSyncSucceed(boolean changesFound, String requestId);
    }

    /**
     * The largest stored value seeds latestLocalChangeTime, and a write to any of these keys
     * counts as a local change.
     */
    private static final String[] DATA_CHANGE_TIMESTAMP_KEYS = new String[]{
            "data_change_type_all_timestamp",
            "data_change_type_delete_timestamp",
            "data_change_type_favorite_timestamp",
            "data_change_type_upload_timestamp",
            "data_change_type_print_folder_timestamp",
            "data_change_type_screenshots_timestamp"
    };

    /**
     * Every iteration and change happens under this list's own monitor; additions and removals run
     * on threads from threadFactory.
     */
    final List<VaultSyncListener> syncListeners = new ArrayList<>();

    private final Logger logger;
    private final AndroidAccountHelper accountStore;
    private final String syncAuthority;
    private final PreferenceStore settingsStore;
    private final PreferenceManager2 appSettings;
    private final SyncRunnable syncRunnable;
    private final ThreadFactory threadFactory;
    private final ConfigManager repoConfig;
    private final TextUtils2 authGuard;
    private final AuthRequestConfig userSession;
    private final AuthSession authTokenFetcher;
    private final ClientSyncManagerFactory clientSyncManagerFactory;
    private final Provider<FeatureManager> vaultConfigProvider;
    /**
     * Counts consecutive finished syncs without changes; a sync with changes, a failure or an
     * hour-long window resets it, and requestSync2 lengthens its delay as it grows.
     */
    private final AtomicInteger accumulatedSyncCount = new AtomicInteger(0);
    private final AnalyticsTracker migrationReporter;

    private volatile boolean vaultEnabled;
    private volatile boolean initialSyncDone;
    private long lastSyncStartTime;
    private volatile long lastSyncEndTime;
    /**
     * Compared with lastSyncEndTime in needsSync and with lastIssuedSyncTime in requestSync2 to
     * decide whether a sync is due.
     */
    private volatile long latestLocalChangeTime;
    private volatile boolean lastSyncSucceeded = true;
    private volatile boolean localDbDirty;
    /**
     * Set in onSyncFinished and cleared in notifySyncSucceeded; while it is set, requestSync2 uses
     * the NORMAL schedule instead of backoff.
     */
    private boolean syncWithChanges;
    private long lastIssuedSyncTime;
    private long lastForcedSyncTime;
    /**
     * Set when the count reaches 1; zero means no no-change run is being timed.
     */
    private volatile long accumulationStartTime;
    private int triggeredSyncCount;
    private volatile boolean syncInProgress;
    private volatile Account account;
    /**
     * Bound to the main looper, so SyncRunnable and the sync2 call it makes run on the main
     * thread.
     */
    Handler mainHandler;
    final List<ClientSyncListener> extraSyncListeners = new ArrayList<>();

    public VaultSyncManager(Logger logger,
                            Context context,
                            PreferenceStore settingsStore,
                            PreferenceManager2 appSettings,
                            ModelHolder ModelHolder,
                            ThreadFactory threadFactory,
                            ConfigManager repoConfig,
                            NabUtil nabUtil,
                            AndroidAccountHelper accountStore,
                            ClientSyncManagerFactory clientSyncManagerFactory,
                            TextUtils2 authGuard,
                            AuthRequestConfig userSession,
                            AuthSession authTokenFetcher,
                            Provider<FeatureManager> vaultConfigProvider,
                            AnalyticsTracker migrationReporter) {
        this.logger = logger;
        this.accountStore = accountStore;

        // ContentResolver.cancelSync only cancels syncs for this account and authority pair.
        this.syncAuthority = context.getPackageName() + ".vault.sync";
        this.settingsStore = settingsStore;

        this.appSettings = appSettings;
        vaultEnabled = appSettings.isInitialSyncFinished();

        this.mainHandler = new Handler(Looper.getMainLooper());

        this.settingsStore.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // Keys that were never written read as 0, so with none stored latestLocalChangeTime stays
        // 0.
        for (String timestampKey : DATA_CHANGE_TIMESTAMP_KEYS) {
            long t = this.settingsStore.getLong2(timestampKey, 0);
            if (t > latestLocalChangeTime) {
                latestLocalChangeTime = t;
            }
        }
        syncRunnable = new SyncRunnable();
        this.threadFactory = threadFactory;
        this.repoConfig = repoConfig;
        this.authGuard = authGuard;
        this.userSession = userSession;
        this.authTokenFetcher = authTokenFetcher;
        this.clientSyncManagerFactory = clientSyncManagerFactory;
        this.vaultConfigProvider = vaultConfigProvider;
        this.migrationReporter = migrationReporter;
    }

    @Override
    public void onSyncStarted2(ClientSyncManager clientSyncManager) {
        // Set before listeners are told, so a requestSync2 call made from a listener already
        // doubles its base interval.
        syncInProgress = true;
        synchronized (syncListeners) {
            for (VaultSyncListener listener : syncListeners) {
                if (listener != null) {
                    listener.onSyncStarted();
                }
            }
        }
    }

    @Override
    public void onSyncPaused(ClientSyncManager clientSyncManager) {
        logger.d("VaultSyncManager", "nodeIdMigrationStarted with fullSync");
        // Only reports node-id migration progress as an analytics user property; no sync state
        // changes here.
        migrationReporter.setUserProperty("repositoryNodeIdFullSyncMigration", "In Progress");
    }

    @Override
    public void onSyncFinished(ClientSyncManager clientSyncManager, boolean changesFound) {
        syncWithChanges = changesFound;
        lastSyncEndTime = System.currentTimeMillis();
        boolean initialsync = false;
        // On the first completion the stored flag is false, so it is saved as true and initialsync
        // makes listeners see a change even when the engine found none.
        vaultEnabled = appSettings.isInitialSyncFinished();
        if (!vaultEnabled) {
            appSettings.saveInitialSyncFinished2(true);
            vaultEnabled = true;
            initialsync = true;
        }

        initialSyncDone = true;
        lastSyncSucceeded = true;
        syncInProgress = false;
        appSettings.savePartiallySyncStatus2(false);

        // Example: three no-change syncs take the count to 3, with the start time set at the
        // first; a fourth with changes resets both to 0. Each finished leg counts, so a main sync
        // chained to a private-folder sync advances the count twice.
        if (1 == accumulatedSyncCount.incrementAndGet()) {
            accumulationStartTime = System.currentTimeMillis();
        }
        if (syncWithChanges) {
            accumulatedSyncCount.set(0);
            accumulationStartTime = 0;
        }

        logger.d("VaultSyncManager",
                "updateVariablesValuesAfterSync" +
                        ", took %dms" +
                        ", withChanges: %b" +
                        ", startOfAcc: %dms" +
                        ", accSyncs: %d",
                lastSyncEndTime - lastSyncStartTime, syncWithChanges,
                accumulationStartTime, accumulatedSyncCount.get());

        final boolean syncedWithChangesOrInitSync = initialsync || changesFound;
        final String requestId = clientSyncManager.getSyncId();
        logger.d("VaultSyncManager", "syncCompleted for request id : withChanges %b ", changesFound);
        logger.d("VaultSyncManager", "syncCompleted for request id : %s, check for private folder repo %s sync", requestId, repoConfig.PRIVATE_REPO);
        // The private sync's id is "private_folder" plus the main id, and this object observes it;
        // when it finishes, its id contains the marker, so the else branch strips it and listeners
        // get the original id. No success is reported for the main sync until then, and the flag
        // passed on comes from the private leg.
        if (vaultConfigProvider.get().isPrivateFolderEnabled() && !this.appSettings.isPrivateFolderFirstTimeAccess()
                && !clientSyncManager.getSyncId().contains("private_folder")) {
            logger.d("VaultSyncManager", "syncCompleted : start private folder repo %s sync", repoConfig.PRIVATE_REPO);
            final ClientSyncManager clientSync = clientSyncManagerFactory.create(repoConfig.PRIVATE_REPO, RequestSyncType.NORMAL);
            clientSync.setSyncId("private_folder" + clientSyncManager.getSyncId());
            clientSync.registerObserver(this);
            clientSync.startSync();
        } else {
            notifySyncSucceeded(syncedWithChangesOrInitSync, requestId != null && requestId.contains("private_folder") ? requestId.replace("private_folder", "") : requestId);
        }
    }

    @Override
    public void onSyncResumed(ClientSyncManager clientSyncManager) {
        logger.d("VaultSyncManager", "nodeIdMigrationCompleted after fullSync");
        migrationReporter.setUserProperty("repositoryNodeIdFullSyncMigration", "Completed");
        // apply writes asynchronously; the stored flag marks the migration as finished.
        final SharedPreferences.Editor editor = appSettings.getGeneralPreferences().edit();
        editor.putBoolean("NODE_ID_MIGRATION_STATUS", true);
        editor.apply();
    }

    @Override
    public void onSyncFailed2(ClientSyncManager clientSyncManager, List<? extends Exception> errors) {
        // Counts as initial sync done even on failure; lastSyncSucceeded false makes needsSync
        // return false until a later success.
        initialSyncDone = true;
        lastSyncSucceeded = false;
        syncInProgress = false;
        // Clearing the count restarts backoff from ACCUMULATION_INIT on the next request.
        accumulatedSyncCount.set(0);
        accumulationStartTime = 0;
        notifySyncFailed();
    }

    /**
     * The add happens later on another thread, so a notification sent right after this call may
     * miss the new listener. Duplicates, compared by identity, are skipped.
     */
    public void addSyncListener(final VaultSyncListener listener) {
        Thread t = threadFactory.newThread(new Runnable() {
            @Override
            public void run() {
                synchronized (syncListeners) {
                    for (VaultSyncListener l : syncListeners) {
                        if (listener == l) {
                            return;
                        }
                    }
                    syncListeners.add(listener);
                }
            }
        });
        t.start();
    }

    /**
     * Adds a listener that is registered on the client sync engine with every sync started here.
     */
    public void addListener(ClientSyncListener listener) {
        if (!extraSyncListeners.contains(listener)) {
            extraSyncListeners.add(listener);
        }
    }

    /**
     * Returns false and does nothing when no account is set. With reset true the account is
     * cleared, so sync2 returns false until setAccount or startInitialSync supplies one.
     */
    public boolean cancelSync(boolean reset) {
        if (null == account) {
            return false;
        }
        mainHandler.removeCallbacks(syncRunnable);
        ContentResolver.cancelSync(account, syncAuthority);
        logger.d("VaultSyncManager", "cancelSync: %s, wipeAccount: %b", account, reset);
        if (reset) {
            account = null;
        }
        return true;
    }

    public void markLocalDbDirty() {
        this.localDbDirty = true;
    }

    public Account getAccount() {
        return this.account;
    }

    /**
     * Returns false whenever the local DB is marked dirty or the last sync failed. Otherwise it is
     * true unless initial sync is done and the latest change is at or after the last sync end:
     * change 1000 and end 900 gives false, change 800 and end 900 gives true.
     */
    public boolean needsSync() {
        if (!localDbDirty && lastSyncSucceeded) {
            return !(initialSyncDone && latestLocalChangeTime >= lastSyncEndTime);
        }
        logger.d("VaultSyncManager", "dirtyLocalDb: %b, lastSyncSuccess: %b", localDbDirty, lastSyncSucceeded);
        return false;
    }

    public boolean isVaultEnabled() {
        return vaultEnabled;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        boolean involved = false;
        for (String timestampKey : DATA_CHANGE_TIMESTAMP_KEYS) {
            if (timestampKey.equals(key)) {
                involved = true;
                break;
            }
        }
        if (involved) {
            long t = settingsStore.getLong2(key, 0);
            logger.d("VaultSyncManager", "key: %s, changedT: %dms, latestLocal: %dms", key, t, latestLocalChangeTime);
            if (t > latestLocalChangeTime) {
                latestLocalChangeTime = t;
                requestSync2(null);
            }
            localDbDirty = false;
        }
    }

    public boolean isInitialSyncDone() {
        return initialSyncDone;
    }

    public boolean isSyncInProgress() {
        return syncInProgress;
    }

    public void notifySyncFailed() {
        synchronized (syncListeners) {
            for (VaultSyncListener listener : syncListeners) {
                if (listener != null) {
                    listener.onSyncFailed();
                }
            }
        }
    }

    public void notifySyncSucceeded(final boolean syncWithChangesOrInit, String requestId) {
        // Cleared before notifying, so requestSync2 calls made by listeners use backoff rather
        // than NORMAL.
        syncWithChanges = false;

        synchronized (syncListeners) {
            for (VaultSyncListener listener : syncListeners) {
                if (listener != null) {
                    listener.onSyncSucceed(syncWithChangesOrInit, requestId);
                }
            }
        }
    }

    /**
     * Runs later on its own thread and removes the first entry identical to listener, or nothing
     * if it is absent; notifications sent before then still reach it.
     */
    public void removeSyncListener(final VaultSyncListener listener) {
        Thread t = threadFactory.newThread(new Runnable() {
            @Override
            public void run() {
                synchronized (syncListeners) {
                    int idx = -1;
                    for (int i = 0; i < syncListeners.size(); i++) {
                        if (listener == syncListeners.get(i)) {
                            idx = i;
                            break;
                        }
                    }
                    if (idx >= 0) {
                        syncListeners.remove(idx);
                    }
                }
            }
        });
        t.start();
    }

    /**
     * Each call replaces any scheduled run, then tries three stages in turn: a run for local
     * changes, a first-page pull-to-refresh, and otherwise a schedule based on recent results. The
     * base interval is 2500 ms, or 5000 ms while a sync runs.
     */
    public void requestSync2(ListQueryDto listQueryDto) {
        logger.d("VaultSyncManager", "requestSync(%s)", listQueryDto);

        long now = System.currentTimeMillis();
        long normalInterval = 2500L;
        if (syncInProgress) {
            normalInterval *= 2;
        }

        if ((!initialSyncDone) && (now - lastIssuedSyncTime < normalInterval)) {
            logger.d("VaultSyncManager", "session initial sync is not complete, just ignore!");

        }

        // pendingSyncType is one shared field and the runnable is queued at most once, so the last
        // request's choice wins.
        this.mainHandler.removeCallbacks(syncRunnable);

        boolean reqExt = false;

        if (needsSync()) {

        } else {
            // Example: lastIssued 1000 and latestLocalChange 1500 posts an immediate DATA_CHANGED
            // run, as does a zero lastIssued.
            if ((lastIssuedSyncTime < latestLocalChangeTime) || (0 == lastIssuedSyncTime)) {
                syncRunnable.pendingSyncType = RequestSyncType.DATA_CHANGED;
                this.mainHandler.postDelayed(syncRunnable, 0);
                reqExt = true;
            } else {
                logger.d("VaultSyncManager", "latestIssued: %dms, localChanged: %dms", lastIssuedSyncTime, latestLocalChangeTime);
            }
        }

        // A startItem of 1 or less means the query starts at the top of the list.
        if (!reqExt && (null != listQueryDto && 1 >= listQueryDto.getStartItem())) {
            if (listQueryDto.isSyncAllowed()) {
                syncRunnable.pendingSyncType = RequestSyncType.PULL_TO_REFRESH;
                // Immediate when the last forced run is more than twice the interval ago (5000 ms,
                // or 10000 ms during a sync); otherwise it waits one interval.
                if ((now - lastForcedSyncTime) > normalInterval * 2) {
                    this.mainHandler.postDelayed(syncRunnable, 0);
                } else {
                    this.mainHandler.postDelayed(syncRunnable, normalInterval);
                }
                reqExt = true;
            }
        }

        if (!reqExt) {
            if (!syncWithChanges) {
                // Back off further with each consecutive sync that brought no changes
                boolean resetAcc = false;
                // After an hour of no-change syncs, the count and start time are reset and the run
                // is tagged ACCUMULATION_RESET with zero delay.
                if (0 != accumulationStartTime) {
                    if (3600000L <= now - accumulationStartTime) {
                        resetAcc = true;
                        accumulationStartTime = 0;
                        accumulatedSyncCount.set(0);
                        syncRunnable.pendingSyncType = RequestSyncType.ACCUMULATION_RESET;
                    }
                }
                // Delay by count n with a 2500 ms base: n 0 gives 2500 ms; n 1 to 3 gives
                // max(90000, 2500·n³), which is 90000 ms for all three; n 4 gives 2500·256 =
                // 640000 ms; n 7 gives 6002500 ms, which is capped at 3600000.
                long t = normalInterval;
                if (0 == accumulatedSyncCount.get()) {
                    if (resetAcc) {
                        t = 0;
                    } else {
                        syncRunnable.pendingSyncType = RequestSyncType.ACCUMULATION_INIT;
                    }
                } else if (3 >= accumulatedSyncCount.get()) {
                    syncRunnable.pendingSyncType = RequestSyncType.ACCUMULATION_PROJECTION;
                    t = Math.max(90000L, normalInterval * accumulatedSyncCount.get() * accumulatedSyncCount.get() * accumulatedSyncCount.get());
                } else {
                    syncRunnable.pendingSyncType = RequestSyncType.ACCUMULATION_PROJECTION;
                    t = Math.min(normalInterval * accumulatedSyncCount.get() * accumulatedSyncCount.get() * accumulatedSyncCount.get() * accumulatedSyncCount.get(),
                            3600000L);
                }
                // Stops the delay from passing the window's hour mark: for a window started 600000
                // ms ago, the delay is at most 3000000 ms. With a zero start time the difference
                // is huge, so t is unchanged.
                t = Math.min(t, Math.abs(3600000L - (now - accumulationStartTime)));
                this.mainHandler.postDelayed(syncRunnable, t);
            } else {
                syncRunnable.pendingSyncType = RequestSyncType.NORMAL;
                // Immediate if the last sync ended more than 60 s ago and the last one was issued
                // at least 30 s ago; otherwise 30 s later.
                if ((60000L < (now - lastSyncEndTime)) && (30000L <= (now - lastIssuedSyncTime))) {
                    this.mainHandler.postDelayed(syncRunnable, 0);
                } else {
                    this.mainHandler.postDelayed(syncRunnable, 30000L);
                }
            }
        }
    }

    /**
     * lastSyncSucceeded false makes needsSync return false until the next successful sync.
     */
    public void resetSyncState() {
        vaultEnabled = false;
        initialSyncDone = false;
        lastSyncSucceeded = false;
    }

    public void setAccount(Account account) {
        logger.d("VaultSyncManager", "setAccount: %s", account);
        this.account = account;
    }

    /**
     * Uses the first account found; if there is none, the previous account is kept, and sync2
     * returns false if that is null.
     */
    public boolean startInitialSync() {
        accountStore.addAccountIfMissing();
        Account[] accounts = accountStore.getNabAccounts();
        if (null != accounts && 0 < accounts.length) {
            Account account = accounts[0];
            logger.d("VaultSyncManager", "setAccount: %s", account);
            this.account = account;
        }
        return sync2(RequestSyncType.INITIAL);
    }

    /**
     * Each call gets a fresh random id, which callers cannot match against listener results.
     */
    public boolean sync2(RequestSyncType syncType) {
        return syncWithRequestId(syncType, UUID.randomUUID().toString());
    }

    /**
     * Returns false only when no account is set, or when the token fetch throws (after notifying
     * failure). It returns true even when the user id is still empty and no sync starts.
     */
    protected boolean syncWithRequestId(RequestSyncType syncType, String requestId) {
        logger.d("VaultSyncManager", "sync(%s, %s)", syncType, requestId);

        if (null == account) {
            logger.w("VaultSyncManager", "sync(), ignored mAccount is null");
            return false;
        }
        // The main sync uses an empty repository name; only the chained sync uses
        // repoConfig.PRIVATE_REPO.
        final ClientSyncManager clientSyncManager = clientSyncManagerFactory.create("", syncType);
        clientSyncManager.setSyncId(requestId);

        mainHandler.removeCallbacks(syncRunnable);

        triggeredSyncCount++;
        long now = System.currentTimeMillis();
        logger.d("VaultSyncManager", "trigger a sync, interval: %dms, nowIssued: %dms, total triggered: %d", now - lastIssuedSyncTime, now, triggeredSyncCount);
        // Recorded before the auth check, so SyncRunnable's noise window also counts attempts that
        // fail or start nothing.
        lastIssuedSyncTime = now;
        vaultEnabled = appSettings.isInitialSyncFinished();

        if (TextUtils.isEmpty(userSession.getUserUid()) || TextUtils.isEmpty(userSession.getShortLivedToken())) {
            try {
                authTokenFetcher.getAuthToken();
            } catch (ModelException e) {
                logger.e("VaultSyncManager", "getAuthenticationToken throw: ", e);
                notifySyncFailed();
                return false;
            }
        }
        if (!TextUtils.isEmpty(userSession.getUserUid())) {
            clientSyncManager.registerObserver(this);
            for (ClientSyncListener syncListener : extraSyncListeners) {
                clientSyncManager.registerObserver(syncListener);
            }
            lastSyncStartTime = System.currentTimeMillis();
            clientSyncManager.startSync();
        }
        return true;
    }

    /**
     * Scheduled run that filters noise. Every type that passes the noise filter calls sync2.
     */
    class SyncRunnable implements Runnable {

        volatile RequestSyncType pendingSyncType = RequestSyncType.UNKNOWN;
        /**
         * Kept even when the previous run was dropped as noise.
         */
        private RequestSyncType lastSyncType = RequestSyncType.UNKNOWN;

        @Override
        public void run() {
            boolean crst = RequestSyncType.DATA_CHANGED == pendingSyncType
                    || RequestSyncType.PULL_TO_REFRESH == pendingSyncType;
            boolean lrst = RequestSyncType.DATA_CHANGED == lastSyncType
                    || RequestSyncType.PULL_TO_REFRESH == lastSyncType;

            // Requests that come too soon after the last issued sync are ignored as noise
            long interval = System.currentTimeMillis() - lastIssuedSyncTime;
            // A forced request is dropped only if the previous run was also forced and 1250 ms or
            // less has passed. Other requests are dropped within 60000 ms of a forced run, or
            // within 30000 ms of any other. Example: ACCUMULATION_PROJECTION 40000 ms after
            // PULL_TO_REFRESH is dropped, but it passes after ACCUMULATION_INIT.
            boolean noise = false;
            if (crst) {
                // Set even if the request is then dropped as noise.
                lastForcedSyncTime = System.currentTimeMillis();
                noise = lrst && (1250L >= interval);
            } else {
                noise = (lrst ? (60000L >= interval)
                        : (30000L >= interval));
            }

            if (noise) {
                logger.d("VaultSyncManager", "noise, ignore, interval: %dms, cRST: %s, pRST: %s", interval,
                        pendingSyncType, lastSyncType);
            } else {
                logger.d("VaultSyncManager", "SyncRunnable.run, RST: %s, withChanges: %b",
                        pendingSyncType, syncWithChanges);
                sync2(pendingSyncType);
            }
            lastSyncType = pendingSyncType;
            pendingSyncType = RequestSyncType.UNKNOWN;
        }
    }
}
