/*
 * Decides whether the app should act offline or online by combining the last known network state,
 * the authentication stage from AuthStateController, and the account state's login status flag,
 * and passes network changes to weakly held OfflineModeListener objects. startNetworkMonitoring
 * registers a ConnectivityReceiver that refreshes the network flag on each connectivity broadcast,
 * may start authentication again, and then notifies listeners of a connection or an error. The
 * query methods isAppInOfflineMode and isAppInOnlineMode have side effects: they can trigger
 * authentication, and the online check remembers its previous answer so a switch to online
 * notifies listeners once. While the user is not logged in, the manager watches the "GeneralPref"
 * preferences for the login key and removes that listener shortly after a login is seen.
 */
package app.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.Constants.AuthResponseStage;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;

import app.config5.SelectionController;
import app.lazy.ModelHolder;
import app.lazy.StateHolder;

import javax.inject.Provider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OfflineModeManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final Context mContext;

    /**
     * Bound to the main looper; used only to post the delayed removal of the preference listener.
     */
    private Handler mHandler;

    //Auth
    private final Provider<AuthStateController> authStateProvider;

    /**
     * True while this object is registered as a listener on mSettings; registerLoginListener sets
     * it and only the delayed unregister task clears it.
     */
    private volatile boolean mLoginReceiver;

    private final AuthenticationStorage accountState;
    private final Logger logger;
    /**
     * Assigned the first time registerLoginListener runs, so it stays null if the user was logged
     * in at construction and no reset has happened.
     */
    private SharedPreferences mSettings;

    public interface OfflineModeListener {
        void notifyAppOnline();

        void notifyNetworkConnected(Constants.AuthResponseStage authResponseStage);

        void notifyNetworkError(Exception e);
    }

    /**
     * Login status seeded from PreferenceManager2 at construction, then updated from the login
     * preference key or forced false by resetLoginListener; doAuthIfNeeded branches on it.
     */
    private boolean mIsLoggedIn;

    class ConnectivityReceiver extends BroadcastReceiver {

        /**
         * Registering in the constructor means creating the receiver starts broadcast delivery; a
         * registration failure is only logged, and the manager then gets no connectivity updates.
         */
        public ConnectivityReceiver(){
            IntentFilter networkStateFilter = new IntentFilter();
            networkStateFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            try {
                mContext.registerReceiver(this, networkStateFilter);
            }catch (Exception e){
                logger.error("OfflineModeManager", "Failed to register broadcast", e);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (ConnectivityReceiver.this) {
                mIsNetworkConnected = mNetworkChecker.containsId("Any");

                logger.debug("OfflineModeManager", "TelephonyStateListener.onReceive, mIsNetworkConnected: %b", mIsNetworkConnected);
                if (mIsNetworkConnected) {
                    // The stage is read once and that same value goes to listeners, so they see
                    // the stage from before any authentication started just below.
                    Constants.AuthResponseStage _stage = authStateProvider.get().getAuthResponseStage();
                    // Authentication is considered only for a stage that is unknown, offline-only
                    // or blocked; with ALL_PASS the receiver just notifies listeners.
                    if (Constants.AuthResponseStage.OFFLINE_MODE_ONLY == _stage || _stage == null
                            || Constants.AuthResponseStage.ALL_BLOCKED == _stage) {
                        doAuthIfNeeded();
                    }

                    OfflineModeManager.this.onNetworkConnected(_stage);
                } else {
                    // Loss of connectivity reaches listeners as notifyNetworkError with a null
                    // exception.
                    OfflineModeManager.this.onNetworkError(null);
                }
            }
        }
    }

    private ConnectivityReceiver mNetworkReceiver;

    /**
     * Starts true and is overwritten in the constructor; after that only the receiver updates it.
     */
    private volatile boolean mIsNetworkConnected = true;

    /**
     * Weak references let listeners be garbage-collected without calling removeListener; cleared
     * entries stay in the list and are skipped when notifying.
     */
    private final List<WeakReference<OfflineModeListener>> mListeners;

    private final SelectionController mNetworkChecker;

    /**
     * Result of the previous isAppInOnlineMode call, also cleared whenever isAppInOfflineMode
     * finds the app offline; it limits the online notification to a switch from not-online to
     * online.
     */
    private volatile boolean mWasOnline;

    /**
     * Starts authentication in two cases, both needing the account state's login flag to be false:
     * the user is logged in, whatever the stage, or the user is logged out and the stage is
     * ALL_BLOCKED. For example, a logged-out user with a null stage gets no authentication
     * attempt.
     */
    private void doAuthIfNeeded() {
        if (mIsLoggedIn && !accountState.getLoginStatus()) {
            authStateProvider.get().doAuth();
        } else if (!mIsLoggedIn
                && !accountState.getLoginStatus()
                && Constants.AuthResponseStage.ALL_BLOCKED == authStateProvider.get().getAuthResponseStage()) {
            authStateProvider.get().doAuth();
        } else {
            logger.debug("OfflineModeManager", "doAuthIfNeeded, do nothing");
        }
    }

    public OfflineModeManager(final Context context,
                              Provider<AuthStateController> pAuthController,
                              SelectionController networkChecker,
                              AuthenticationStorage accountState,
                              Logger logger,
                              PreferenceManager2 mPreferenceManager2,
                              ModelHolder authStateHolder,
                              StateHolder handlerHolder) {

        this.mNetworkChecker = networkChecker;
        this.mContext = context;
        this.mListeners = new ArrayList<>();
        this.authStateProvider = pAuthController;
        this.logger = logger;

        this.accountState = accountState;

        // A user who starts logged out needs the preference listener so a later login is noticed.
        mIsLoggedIn = mPreferenceManager2.isUserLoggedIn();
        if (!mIsLoggedIn) {
            registerLoginListener();
        }

        mHandler = new Handler(Looper.getMainLooper());

        // Uses the same check as the receiver, so queries made before startNetworkMonitoring still
        // see a real network value.
        mIsNetworkConnected = networkChecker.containsId("Any");

    }

    private void registerLoginListener() {
        logger.debug("OfflineModeManager", "not login, to registered listener, mSharedPreferenceRegistered: %b", mLoginReceiver);
        // Does nothing while mLoginReceiver is true, so the manager is never added twice as a
        // preference listener.
        if (!mLoginReceiver) {
            mSettings = mContext.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE);
            mSettings.registerOnSharedPreferenceChangeListener(OfflineModeManager.this);
            mLoginReceiver = true;
        }
    }

    /**
     * Identity comparison makes adding the same object again a no-op. Passing null returns early
     * when any reference has been cleared, because a cleared reference also yields null from
     * get().
     */
    public void addListener(OfflineModeListener listener) {
        synchronized (this.mListeners) {
            for (final WeakReference<OfflineModeListener> listenerWeakReference : this.mListeners) {
                if (listenerWeakReference != null && listenerWeakReference.get() == listener) {
                    return;
                }
            }
            this.mListeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Offline when the stage is OFFLINE_MODE_ONLY, when the stage is ALL_PASS or null and the
     * network is down, or when the account state's login flag is true. For example, ALL_BLOCKED
     * with no network and the flag false does not count as offline.
     */
    public boolean isAppInOfflineMode() {
        AuthResponseStage authState = authStateProvider.get().getAuthResponseStage();
        boolean offline = AuthResponseStage.OFFLINE_MODE_ONLY == authState ||
                (AuthResponseStage.ALL_PASS == authState && !mIsNetworkConnected) ||
                (authState == null && !mIsNetworkConnected) || accountState.getLoginStatus();


        logger.debug("OfflineModeManager",
                "isAppInOfflineMode: %b, authResponseStage: %s, mIsNetworkConnected: %b, accountDeactivated: %b",
                offline,
                authState,
                mIsNetworkConnected,
                accountState.getLoginStatus());

        // Querying offline mode can start authentication: with the network up and the stage null
        // or ALL_BLOCKED, doAuthIfNeeded makes the decision.
        if ( mIsNetworkConnected && (authState == null || Constants.AuthResponseStage.ALL_BLOCKED == authState)) {
            doAuthIfNeeded();
        }

        // Clearing mWasOnline makes the next true result from isAppInOnlineMode notify listeners
        // again.
        if (offline) {
            mWasOnline = false;
        }
        return offline;
    }


    /**
     * Online only for ALL_PASS with the network up and the login flag false. For example, right
     * after construction mWasOnline is false, so the first true result calls
     * onNetworkConnected(null), and later true results do not until an offline result clears the
     * flag again.
     */
    public boolean isAppInOnlineMode() {
        AuthResponseStage authState = authStateProvider.get().getAuthResponseStage();
        boolean online = (AuthResponseStage.ALL_PASS == authState && mIsNetworkConnected)
                && !accountState.getLoginStatus();
        // This branch and the transition branch never both apply, because this one needs a stage
        // other than ALL_PASS and online needs ALL_PASS.
        if ((Constants.AuthResponseStage.OFFLINE_MODE_ONLY == authState && mIsNetworkConnected)
                || authState == null || Constants.AuthResponseStage.ALL_BLOCKED == authState) {
            doAuthIfNeeded();
        } else if (online && !mWasOnline) {
            this.onNetworkConnected(null);
        }

        logger.debug("OfflineModeManager",
                "isAppInOnlineMode: %b, prev: %b," +
                        " authResponseStage: %s, mIsNetworkConnected: %b, accountDeactivated: %b",
                online, mWasOnline,
                authState,
                mIsNetworkConnected,
                accountState.getLoginStatus());
        mWasOnline = online;
        return online;
    }

    /** Whether the network is up, as the connectivity receiver last reported it. */
    public boolean isConnected() {
        return mIsNetworkConnected;
    }

    /**
     * Unlike the other checks, this asks the controller for its read-only flag instead of the
     * stage, and it has no side effects.
     */
    public boolean isOnlineReady() {
        return !accountState.getLoginStatus() && authStateProvider.get().isReadOnly() && mIsNetworkConnected;
    }

    /**
     * Same condition as isAppInOfflineMode but with no logging, no authentication start and no
     * change to mWasOnline.
     */
    public boolean isOfflineOnly() {
        AuthResponseStage authState = authStateProvider.get().getAuthResponseStage();
        boolean offline =
                ((AuthResponseStage.OFFLINE_MODE_ONLY == authState)
                        || ((AuthResponseStage.ALL_PASS == authState) && !mIsNetworkConnected)
                        || ((authState == null) && !mIsNetworkConnected)
                        || accountState.getLoginStatus());
        return offline;
    }
    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("user_login_status_key".equals(key)) {
            // The value is stored as a string; only a case-insensitive "true" counts as logged in,
            // and a missing value reads as false.
            mIsLoggedIn = Boolean.valueOf(sharedPreferences.getString("user_login_status_key", "false"));
            // A change to logged out only updates the flag and leaves the listener registered, so
            // a later login is still seen.
            if (mIsLoggedIn) {
                if (mLoginReceiver) {
                    // unregister shortly after the login is detected
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            logger.debug("OfflineModeManager", "login now, unregister listener");
                            mSettings.unregisterOnSharedPreferenceChangeListener(OfflineModeManager.this);
                            mLoginReceiver = false;
                        }

                    }, 10);
                }

            }
        }
    }

    /**
     * Callers must wait unless the stage is ALL_PASS, and that includes a null stage. The one
     * exception is OFFLINE_MODE_ONLY while the controller reports authentication both in progress
     * and blocked; then waiting is skipped.
     */
    public boolean needsToWaitForAuth() {
        AuthResponseStage authState = authStateProvider.get().getAuthResponseStage();
        boolean doWait = AuthResponseStage.ALL_PASS != authState;
        if (AuthResponseStage.OFFLINE_MODE_ONLY == authState &&
                authStateProvider.get().isAuthInProgress() &&
                authStateProvider.get().isBlocked()
                ) {
            doWait = false;
        }
        logger.debug("OfflineModeManager", "needsToWaitForAuth: %b", doWait);
        return doWait;
    }

    /**
     * Removes the first entry whose referent is identical to the argument, and the break ends the
     * loop right after removal so index shifts do not matter. Passing null removes the first
     * cleared reference.
     */
    public void removeListener(OfflineModeListener listener) {
        synchronized (mListeners) {
            for (int i = 0; i < mListeners.size(); i++) {
                WeakReference<OfflineModeListener> listenerRef = mListeners.get(i);
                if (listenerRef != null && listenerRef.get() == listener) {
                    mListeners.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Each call notifies live listeners with notifyAppOnline, even when monitoring is already
     * running; the receiver is created, and so registered, only while mNetworkReceiver is null.
     */
    public void startNetworkMonitoring() {
        synchronized (this.mListeners) {
            for (final WeakReference<OfflineModeListener> listenerWeakReference : mListeners) {
                final OfflineModeListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.notifyAppOnline();
                }
            }
        }

        if (mNetworkReceiver != null) {
            return;
        }

        synchronized (this) {
            logger.debug("OfflineModeManager", "registerReceiver.called");
            mNetworkReceiver = new ConnectivityReceiver();
        }
    }

    /**
     * Receives the stage the receiver read, or null when called from isAppInOnlineMode; listener
     * callbacks run on the caller's thread while the lock on mListeners is held.
     */
    public void onNetworkConnected(Constants.AuthResponseStage authResponseStage) {
        logger.debug("OfflineModeManager", "setNetworkConnected.called");
        synchronized (this.mListeners) {
            for (final WeakReference<OfflineModeListener> listenerWeakReference : mListeners) {
                final OfflineModeListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.notifyNetworkConnected(authResponseStage);
                }
            }
        }
    }

    public void onNetworkError(Exception e) {
        logger.debug("OfflineModeManager", "setNetworkError.called");
        synchronized (this.mListeners) {
            for (final WeakReference<OfflineModeListener> listenerWeakReference : mListeners) {
                final OfflineModeListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.notifyNetworkError(e);
                }
            }
        }
    }

    /**
     * Marks the user logged out, which limits doAuthIfNeeded to the ALL_BLOCKED case, and resumes
     * watching for the login key.
     */
    public void resetLoginListener() {
        mIsLoggedIn = false;
        registerLoginListener();
    }
}
