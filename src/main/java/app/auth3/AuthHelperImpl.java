/*
 * Drives the authentication flow: it decides whether an auth request is needed, sends it when a
 * network id is present or after a short delay, and applies account state once login succeeds.
 * shouldRetryAuth and shouldSkipAuth both enter initAuth under this object's monitor. initAuth
 * sets the response stage, builds the request callback, and then either calls authenticateUser2 at
 * once on WiFi or Cellular, or registers with the selection controller and schedules a 200 ms
 * retry on the main thread. authenticateUser2 sends through AuthRequestSender at most once until
 * resetAuthState clears the posted flag. storeAuthCredentials saves the returned ids and tokens
 * and restores data-class settings for a returning user, and the sync callbacks wake threads
 * waiting on lock.
 */
package app.auth3;

import app.clientsync.query.VaultSyncManager;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;


import content.ContentValuesFactory;
import app.analytics.AnalyticsTracker;
import app.auth6.AtpAuthHelper;
import app.callback5.Callback2;
import app.callback5.TaskCallback;
import app.config4.ConfigManager;
import app.config5.SelectableItem;
import app.config5.SelectionController;
import app.contacts.sync.SyncController;
import app.device.LocalFileDao;
import app.di.placeholder.Marker;
import app.model2.NameHolder;
import app.offline.OfflineModeManager;
import app.settings3.SettingsContract;
import app.storage4.SettingsStore;
import app.usage.UsageTaskFactory;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.bridato.syncdrive.android.model.gui.description.local.LocalDocumentsHandler;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.AppVersionUpdater;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;

import com.minonia.android.util.Logger;

import text.TextUtils2;

import auth.AuthRequestSender;
import java.io.File;

public class AuthHelperImpl implements AuthStateManager, VaultSyncManager.VaultSyncListener, SelectableItem {
    private final Context context;
    private final AuthRequestSender authRequestSender;
    private final AppInfo appVersionProvider;
    private final AppVersionUpdater authGate;
    private final SelectionController networkManager;
    protected Callback2 callback;
    /**
     * Monitor that onSyncFailed and onSyncSucceed notify; it is separate from this object's own
     * monitor, which guards the auth flags.
     */
    Object lock = new Object();
    private final Handler mainHandler;
    private final AuthenticationStorage userProfile;
    private final TextUtils2 accountConfig;
    private final AnalyticsTracker analyticsTracker;
    private final UsageTaskFactory usageTaskFactory;
    private final AtpAuthHelper credentialStore;
    final OfflineModeManager syncTaskManager;
    final VaultSyncManager connectivityMonitor;
    /**
     * Posted by initAuth when neither a WiFi nor a Cellular id is present; it retries the send
     * after the delay and does nothing once a request is already posted.
     */
    private final Runnable authTimeoutTask = () -> authenticateUser2();
    final Logger logger;
    final PreferenceManager2 preferenceManager;
    LocalMediaManager localMediaManager;
    LocalDocumentsHandler mediaDescriptionSource;
    final AuthenticationCallback authListener;
    private final SyncController dataClassManager;
    private final ConfigManager appSettings;
    private TaskCallback<NameHolder> authCallback;
    private final Marker fileSystemAccess;
    private final DataStorage pathProvider;
    LocalFileDao mediaSettings;
    /**
     * Starts as null; initAuth turns null into ALL_BLOCKED, then into OFFLINE_MODE_ONLY when it is
     * not ALL_PASS and isOfflineReady holds.
     */
    volatile Constants.AuthResponseStage authResponseStage;

    /**
     * Set by initAuth and cleared only by resetAuthState; authenticateUser2 sends nothing unless
     * it is true.
     */
    private volatile boolean authInProgress;
    volatile boolean authDone;
    /**
     * True while this object is registered with networkManager and waiting; authenticateUser2
     * unregisters it before sending.
     */
    private boolean authRequestPending;
    volatile boolean cancelled;
    /**
     * Once true, further authenticateUser2 calls return at once, so the timeout task and a network
     * callback cannot both send a request.
     */
    private boolean authRequestPosted = false;
    volatile boolean authSucceeded;

    public AuthHelperImpl(Logger logger, Context context, AtpAuthHelper credentialStore,
                          AuthenticationStorage userProfile, TextUtils2 accountConfig,
                          AnalyticsTracker analyticsTracker, SyncController dataClassManager,
                          AppInfo appVersionProvider, AuthRequestSender authRequestSender,
                          ConfigManager appSettings, SelectionController networkManager,
                          PreferenceManager2 preferenceManager, DataStorage pathProvider,
                          Marker fileSystemAccess, OfflineModeManager syncTaskManager,
                          UsageTaskFactory usageTaskFactory, VaultSyncManager connectivityMonitor,
                          AuthenticationCallback authListener, LocalFileDao mediaSettings,
                          LocalMediaManager localMediaManager, LocalDocumentsHandler mediaDescSource,
                          AppVersionUpdater authGate) {
        this.logger = logger;
        this.context = context;
        this.credentialStore = credentialStore;
        this.userProfile = userProfile;
        this.accountConfig = accountConfig;
        this.analyticsTracker = analyticsTracker;
        this.dataClassManager = dataClassManager;
        this.appVersionProvider = appVersionProvider;
        // Bound to the main looper, so the delayed authTimeoutTask runs on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        this.authRequestSender = authRequestSender;
        this.appSettings = appSettings;
        this.networkManager = networkManager;
        this.preferenceManager = preferenceManager;
        this.pathProvider = pathProvider;
        this.fileSystemAccess = fileSystemAccess;
        this.syncTaskManager = syncTaskManager;
        this.usageTaskFactory = usageTaskFactory;
        this.connectivityMonitor = connectivityMonitor;
        this.authListener = authListener;
        this.mediaSettings = mediaSettings;
        this.localMediaManager = localMediaManager;
        this.mediaDescriptionSource = mediaDescSource;
        this.authGate = authGate;
    }

    /**
     * Synchronized on this, so the posted check and the send act as one step. For example, if
     * removeListener sends first and the 200 ms task arrives later, the task sees
     * authRequestPosted and returns. It relies on initAuth having built authCallback.
     */
    private synchronized void authenticateUser2() {
        logger.debug("AuthenticationHelperImpl", "authenticateUser start");
        // authentication request already posted
        if (authRequestPosted) {
            logger.debug("AuthenticationHelperImpl", "authentication request already posted, just return");
            return;
        }
        // authentication request not posted and auth in progress flag is set
        if (authInProgress) {
            // clear out the listeners
            if (authRequestPending) {
                // A failure to unregister is logged and does not stop the send.
                try {
                    networkManager.removeItem(this);
                } catch (Exception e) {
                    logger.error("AuthenticationHelperImpl", "authenticateUser()", e, new Object[0]);
                }
                authRequestPending = false;
            }
            authRequestPosted = true;
            logger.debug("AuthenticationHelperImpl", "authenticateUser set mAuthRequestPosted true");
            authRequestSender.authenticate(authCallback, false);
            return;
        }
        // Reached when authInProgress is false, for example after resetAuthState, so a late
        // timeout task only logs.
        logger.debug("AuthenticationHelperImpl", "authenticateUser, auth still in progressing");
    }

    /**
     * Both entry points call this with this object's monitor held. It returns true when a request
     * was sent or scheduled. Example: stage ALL_PASS with isAuthSucceededEarlier false returns
     * false and sends nothing, while a null stage with the offline files present becomes
     * OFFLINE_MODE_ONLY and returns true.
     */
    private boolean initAuth(boolean isAuthSucceededEarlier) {
        authGate.saveAppVersion();
        authInProgress = true;
        if (authResponseStage == null) {
            authResponseStage = Constants.AuthResponseStage.ALL_BLOCKED;
        }
        logger.debug("AuthenticationHelperImpl", "initCallback()");
        // A new callback for each attempt; authenticateUser2 hands this one to the sender.
        authCallback = new AuthTaskCallback(this);

        if (Constants.AuthResponseStage.ALL_PASS != authResponseStage && isOfflineReady()) {
            authResponseStage = Constants.AuthResponseStage.OFFLINE_MODE_ONLY;
        }
        boolean startAuthNeeded = true;
        if (!isAuthSucceededEarlier && Constants.AuthResponseStage.ALL_PASS == authResponseStage) {
            startAuthNeeded = false;
        }
        if (startAuthNeeded) {
            // are we in WIFI zone?
            // ok we are connected to the fastest network we can get, authenticate now
            if (networkManager.containsId("WiFi")) {
                // start auth flow now
                authenticateUser2();
            } else if (networkManager.containsId("Cellular")) {
                // Cellular is used only when WiFi is absent; both branches send at once instead of
                // waiting.
                authenticateUser2();
            } else {
                // register for network received broadcasts
                networkManager.addItem(this);
                authRequestPending = true;
                // If the timer fires before any network callback, the request is sent anyway after
                // 200 ms and authenticateUser2 unregisters this object.
                mainHandler.postDelayed(authTimeoutTask, 200);
            }
        } else {
            logger.debug("AuthenticationHelperImpl", "no need for auth, mAuthResponseStage: %s, flag isAuthSucceededEarlier: %b", authResponseStage, isAuthSucceededEarlier);
        }

        // Runs whether or not auth was started.
        appSettings.setAppStateIfNotCrashed(ApplicationState.RUNNING);
        return startAuthNeeded;
    }

    /**
     * Does nothing while a mandatory upgrade is required; otherwise it runs a usage task first and
     * then tells authListener of the success.
     */
    static void notifyAuthSucceed(AuthHelperImpl authHelper) {
        if (!authHelper.appSettings.isMandatoryUpgrade()) {
            authHelper.usageTaskFactory.create(null).execute();
            authHelper.authListener.onAuthSucceed();
        }
    }

    /**
     * All checks must pass. The saved client-config version must equal the current version code.
     * The carrier file or the global_config_store preference must exist. The file config or the
     * local_config_store preference must exist. The Evda rel file must exist, and it has no
     * preference fallback.
     */
    boolean isOfflineReady() {
        int savedConfigApp = preferenceManager.getClientConfigAppVersion();
        int currentVersionCode = appVersionProvider.getVersionCode();
        if (savedConfigApp != currentVersionCode) {
            logger.debug("AuthenticationHelperImpl", "not equal, savedConfigAppVersion: %d, currentAppVersion: %d", savedConfigApp, currentVersionCode);
            return false;
        }
        String path = pathProvider.getCarrierPath();
        if (!(new File(path)).exists() && !appSettings.hasPreference("global_config_store")) {
            logger.debug("AuthenticationHelperImpl", "no global exist");
            return false;
        } else {
            path = pathProvider.getFileConfigPath();
            if (!(new File(path)).exists() && !appSettings.hasPreference("local_config_store")) {
                logger.debug("AuthenticationHelperImpl", "no local config exist ");
                return false;
            } else {
                path = pathProvider.getEvdaRelPath();
                if (!(new File(path)).exists()) {
                    logger.debug("AuthenticationHelperImpl", "no snc config");
                    return false;
                } else {
                    logger.debug("AuthenticationHelperImpl", "all good, offline mode!");
                    return true;
                }
            }
        }
    }

    @Override
    public void addListener(SelectionController selectionController) {
        logger.debug("AuthenticationHelperImpl", "no data connection");
    }

    void updateProvisionedSettings2() {
        logger.debug("AuthenticationHelperImpl", "updateProvisionedSettings()");
        // storeAuthCredentials calls this on every path except a different user with backup
        // content enabled.
        SettingsStore.saveSetting("app.state", 1, context);
    }

    @Override
    public void setAuthResponseStage(Constants.AuthResponseStage flag) {
        authResponseStage = flag;
    }

    @Override
    public boolean isAuthenticated() {
        return authSucceeded;
    }

    @Override
    public Constants.AuthResponseStage getAuthResponseStage() {
        return authResponseStage;
    }

    @Override
    public boolean isAuthInProgress() {
        return authInProgress;
    }

    @Override
    public boolean shouldRetryAuth(boolean isAuthSucceededEarlier, Callback2 callback) {
        // Stored before the lock is taken; shouldSkipAuth takes the same lock but leaves callback
        // unchanged.
        this.callback = callback;
        boolean result;
        synchronized (this) {
            result = this.initAuth(isAuthSucceededEarlier);
        }
        return result;
    }

    @Override
    public void removeListener(SelectionController selectionController) {
        logger.debug("AuthenticationHelperImpl", "networkIsReachable");
        // Sends only while authInProgress is set; if the timeout task already sent,
        // authenticateUser2 returns on authRequestPosted.
        if (!authInProgress) {
            logger.debug("AuthenticationHelperImpl", "onReceive, auth is not under processing, may get canceled or finished already.");
        } else {
            logger.debug("AuthenticationHelperImpl", " data connection established, do auth");
            // kick off auth request
            authenticateUser2();
        }
    }

    @Override
    public boolean isAuthCancelled() {
        return authDone;
    }

    @Override
    public boolean storeAuthCredentials(String lcid, String refreshToken, String overlay) {
        // Only whether lcid and refreshToken are empty is logged, never their values.
        Object[] objs = new Object[2];
        objs[0] = TextUtils.isEmpty(lcid);
        objs[1] = TextUtils.isEmpty(refreshToken);
        logger.debug("AuthenticationHelperImpl", "onAuthSuccess(), lcid is null: %b, refreshToken is null %b", objs);
        appSettings.setLoggedOut2(false);
        // Runs before setDvUserUid stores the new lcid.
        credentialStore.detectLcidChange(lcid);
        userProfile.setDvUserUid(lcid);
        analyticsTracker.setTrackingId(lcid);
        userProfile.setContextToken(refreshToken);
        // A missing location URI defaults to the SnC URL; an existing one is kept.
        if (TextUtils.isEmpty(appSettings.getLocationUri())) {
            appSettings.setLocationUri(appSettings.getSnCUrl());
        }
        preferenceManager.saveNabAuthStatus(true);
        // An empty overlay leaves any stored overlay unchanged.
        if (!TextUtils.isEmpty(overlay)) {
            userProfile.setOverlay(overlay);
        }
        String currentLcid = userProfile.getDvUserUid();
        // A missing backup id reads as an empty string, so it matches only a current id that is
        // also empty.
        String backupOldLcid = preferenceManager.getBackUpPreferences().getString("last_logged_in_user_id", "");
        boolean sameUser = TextUtils.equals(currentLcid, backupOldLcid);

        if (sameUser) {
            preferenceManager.saveDisplayWhatsNew(false);
        }

        // Without backup content, the clean-state launch path runs, and the user comparison
        // affects only the what's-new flag and the return value.
        if (!appSettings.isBackupContentEnabled()) {
            updateProvisionedSettings2();
            appSettings.initLaunchForCleanState();
        } else {
            //old user
            if (sameUser) {
                String selectedDataClasses = preferenceManager.getBackUpPreferences().getString("selected_dataclasses", null);
                if (!TextUtils.isEmpty(selectedDataClasses)) {
                    String[] dataClassNames;
                    // Example: "contacts,photos" yields two names, each updated with value 1;
                    // String.split drops trailing empty entries, so "a,b," also yields two.
                    int count = (dataClassNames = selectedDataClasses.split(",")).length;

                    String dataClassName;
                    ContentValues values;
                    for (int index = 0; index < count; ++index) {
                        dataClassName = dataClassNames[index];
                        values = ContentValuesFactory.create("name", dataClassName);
                        values.put("value", 1);
                        SettingsContract.updateByName(dataClassName, values, context);
                    }
                }

                SharedPreferences.Editor editor = preferenceManager.getBackUpPreferences().edit();
                // Cleared after restoring, so the saved list is applied only once.
                editor.putString("selected_dataclasses", null);
                editor.apply();
                logger.debug("AuthenticationHelperImpl", "onSettingsUpdated for old user (%s)", backupOldLcid);
                updateProvisionedSettings2();
                SharedPreferences.Editor generalEditor = preferenceManager.getGeneralPreferences().edit();
                // Once this is set, the else branch below no longer calls dataClassManager for a
                // later different user.
                generalEditor.putBoolean("dataclass_settings_actioned", true);
                generalEditor.apply();
            } else {
                if (!preferenceManager.getGeneralPreferences().getBoolean("dataclass_settings_actioned", false)) {
                    dataClassManager.addCallback(null);
                }
            }
        }
        // True when the stored id equals the last logged-in id from the backup preferences.
        return sameUser;
    }

    @Override
    public synchronized void resetAuthState() {
        logger.debug("AuthenticationHelperImpl", "releaseResources.called");
        authRequestPosted = false;
        authInProgress = false;
        cancelled = false;
    }

    @Override
    public void setAuthInProgress(boolean isIt) {
        // Writes the cancelled flag, which resetAuthState also clears.
        cancelled = isIt;
    }

    @Override
    public void setAuthCancelled(boolean isDone) {
        // Writes authSucceeded, the value isAuthenticated returns.
        authSucceeded = isDone;
    }

    @Override
    public synchronized boolean shouldSkipAuth(boolean isAuthSucceededEarlier) {
        return this.initAuth(isAuthSucceededEarlier);
    }

    @Override
    public String getItemId() {
        // Identifier this object reports as a SelectableItem; initAuth separately checks
        // networkManager for the ids WiFi and Cellular.
        return "Any";
    }

    @Override
    public void onSyncStarted() {
    }

    @Override
    public void onSyncFailed() {
        logger.debug("AuthenticationHelperImpl", "sync failed!, notify");
        synchronized (lock) {
            // Wakes every thread waiting on lock; success and failure wake them the same way.
            lock.notifyAll();
        }
    }

    @Override
    public void onSyncSucceed(boolean bucketExists, String tag) {
        // sync succeed, notify the waiting thraed
        logger.debug("AuthenticationHelperImpl", "onSyncSucceed.called");
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Lets package code reach the private authenticateUser2 along with its locking and single-send
     * check.
     */
    public static void triggerAuthenticate(AuthHelperImpl authTaskCallback) {
        authTaskCallback.authenticateUser2();
    }
}
