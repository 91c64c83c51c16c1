/*
 * Authenticates the user on a background task and triggers an auth-stage update alongside it.
 * authenticate starts a ConfigReloadThread, cancels any unfinished earlier AuthTask and launches a
 * new one. That task marks the session as refreshing, reauthenticates through AuthSession, fetches
 * local config, creates the default repository once, and reports to the callback unless it was
 * cancelled. The class also registers as a configuration observer, and the configNotified flag set
 * by configurationUpdated decides whether the reload thread re-applies the offline-mode stage.
 */
package com.bridato.syncdrive.android.model.datalayer.gui.endpoints.impl;

import app.auth6.AuthSession;
import app.callback5.TaskCallback;
import app.config.PreferenceStore;
import observer.ConfigurationObserver;
import app.dv.repo.RepositoryProvider;
import auth.AuthRequestSender;
import app.model2.NameHolder;
import app.offline.AuthStateController;
import javax.inject.Provider;
import app.lazy.ModelHolder;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.snc.exception.SncException;

import java.io.IOException;

public class UserEndPointImpl implements AuthRequestSender, ConfigurationObserver {

    private static final
    String TAG = "UserEndPointImpl";

    private final ModelHolder executor;
    private final Provider<AuthStateController> authResponseProvider;
    /**
     * Holds the most recent auth task; authenticate replaces it and cancel targets it, but cancel
     * does not clear it.
     */
    private AsyncTask<Void, Void, Void> authTask;
    private final AuthSession authService;
    private final Logger logger;
    private final AuthenticationStorage sessionState;
    private final PreferenceStore settings;
    private final Provider<RepositoryProvider> repoFactoryProvider;
    private final EvdaRelRequest configRequest;
    private NabUtil nabUtil;
    /**
     * Written by configurationUpdated and read by ConfigReloadThread, hence volatile; it stays
     * false until the first notification.
     */
    volatile boolean configNotified = false;

    public UserEndPointImpl(final ModelHolder taskExecutor, final Provider<AuthStateController> authResponseProvider,
            final AuthSession authService,
            final Logger logger, final AuthenticationStorage sessionState, final PreferenceStore settings,
            Provider<RepositoryProvider> repoFactoryProvider, NabUtil nabUtil, EvdaRelRequest configRequest) {
        this.authService = authService;
        this.authResponseProvider = authResponseProvider;
        this.logger = logger;
        this.sessionState = sessionState;
        this.executor = taskExecutor;
        this.settings = settings;
        this.repoFactoryProvider = repoFactoryProvider;
        this.nabUtil = nabUtil;
        this.configRequest = configRequest;
        this.configRequest.addConfigUpdateObserver(false, this);
    }

    @Override
    public void authenticate(TaskCallback<NameHolder> taskCallback, boolean clearSession) {
        logger.info(TAG, "inside configurationUpdated execute UserEndPointTask");
        // The reload thread runs concurrently with the auth task started below; nothing orders one
        // after the other.
        new ConfigReloadThread().start();
        if (null != authTask) {
            // A finished task is simply dropped, while an unfinished one gets cancel(true) before
            // being replaced, so the old task's later isCancelled checks keep it from reaching the
            // callback.
            if (AsyncTask.Status.FINISHED != authTask.getStatus()) {
                boolean cancelled = authTask.cancel(true);
                logger.debug(TAG, "cancelled=%b", cancelled);
            }
            authTask = null;
        }
        // clearSession becomes the task's refresh flag, and contactsOnly is always false here, so
        // tasks started from authenticate always call authService.reauthenticate.
        authTask = new AuthTask(logger, executor, taskCallback, clearSession, false);
        authTask.execute();
    }

    @Override
    public void cancel() {
        if (authTask != null) {
            try {
                logger.debug(TAG, "Cancelling auth task...");
                // The auth service is cancelled before the task. An exception from either call is
                // logged and swallowed, and authTask is left set.
                authService.cancel();
                boolean cancel = authTask.cancel(true);
                logger.debug(TAG, "cancelled=%b", cancel);
            } catch (Exception e) {
                logger.error(TAG, "Failed to cancel", e);
            }
        } else {
            logger.debug(TAG, "mTask is null!");
        }
    }

    @Override
    public void configurationUpdated(boolean configChanged, SncException exception) {
        // True when the update carried no exception, or an exception whose code is
        // err_config_outdated; any other error code resets it to false.
        configNotified = exception == null || exception.getCode().equals("err_config_outdated");
    }

    /**
     * Started afresh by every authenticate call, it reads the current stage and re-applies it, but
     * in OFFLINE_MODE_ONLY only while no config notification has arrived yet.
     */
    private class ConfigReloadThread extends Thread {
        @Override
        public void run() {
            AuthStateController authStateController = authResponseProvider.get();
            if (Constants.AuthResponseStage.OFFLINE_MODE_ONLY == authStateController.getAuthResponseStage()) {
                if (!configNotified) {
                    logger.debug(TAG, "force reload config, not notified yet");
                    // Re-applies the unchanged stage, which the log names a forced config reload;
                    // this is skipped once configNotified is true.
                    authStateController.updateAuthStage(Constants.AuthResponseStage.OFFLINE_MODE_ONLY);
                } else {
                    logger.debug(TAG, "force reload config, already notified");
                }
            } else if (Constants.AuthResponseStage.ALL_PASS == authStateController.getAuthResponseStage()) {
                logger.debug(TAG, "already loaded!");
                authStateController.updateAuthStage(Constants.AuthResponseStage.ALL_PASS);
            } else {
                logger.warn(TAG, "not handling! authReponseStage: %s", authStateController.getAuthResponseStage());
            }
        }
    }

    public class AuthTask extends AsyncTask<Void, Void, Void> {

        private TaskCallback<NameHolder> callback;
        private boolean refresh;
        private boolean contactsOnly;

        public AuthTask(Logger aLog, ModelHolder executor, TaskCallback<NameHolder> callback,
                boolean refresh, boolean contactsOnly) {
            super(aLog, executor);
            this.callback = callback;
            this.refresh = refresh;
            this.contactsOnly = contactsOnly;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            mLog.debug("UserEndPointTask", "> doAuth()");
            try {
                if (false) {
                    throw (ModelException) null;
                }
                if (false) {
                    throw (IOException) null;
                }
                // Paired with the finally block, so refreshing is cleared on every exit, including
                // early returns on cancellation and exceptions.
                sessionState.setRefreshing(true);
                NameHolder authReturn;
                // only contacts-only users go here
                if(contactsOnly && nabUtil.isContactOnly()) {
                    authReturn = new NameHolder();
                    // Contacts-only users skip reauthentication entirely: the nab token is
                    // returned as the name, and no config fetch or repo setup happens.
                    authReturn.setName(nabUtil.getNabToken());
                    mLog.debug("UserEndPointTask", "Contacts only user, setting nab token to return");
                } else{
                    // Cancellation is checked before reauthenticate and again after it, so a task
                    // cancelled meanwhile returns without fetching config or creating the repo.
                    if (isCancelled()) {
                        mLog.debug("UserEndPointTask", "auth, task get canceled, just return");
                        return null;
                    }
                    authReturn = authService.reauthenticate(false, refresh);
                    if (authReturn != null) {
                        if (isCancelled()) {
                            mLog.debug("UserEndPointTask", "init backend, task get canceled, just return");
                            return null;
                        }
                        configRequest.fetchLocalConfig(false);
                        // Runs only after a non-null reauthentication and ahead of the success
                        // callback, so the callback sees config fetched and the default repo in
                        // place.
                        ensureDefaultRepo();
                    }
                }

                if (authReturn != null) {
                    if (!isCancelled()) {
                        // onSuccess fires before the login status is stored, so code inside the
                        // callback does not yet see the user as logged in.
                        callback.onSuccess(authReturn);
                        sessionState.setUserLoginStatus(true);
                    } else {
                        mLog.debug("UserEndPointTask", "task already canceled, ingore call back, token: %s", authReturn);
                    }
                } else {
                    if (!isCancelled()) {
                        callback.handleError(null);
                    } else {
                        mLog.debug("UserEndPointTask", "token is null, and task get canceled");
                    }
                }
            } catch (ModelException e) {
                if (!isCancelled()) {
                    mLog.error("UserEndPointTask", e.getMessage());
                    callback.handleError(e);
                } else {
                    mLog.debug("UserEndPointTask", "task is canceled, exception: %s", e);
                }

            } catch (IOException e) {
                // Unlike the ModelException branch, a cancelled task drops an IOException without
                // logging it.
                if (!isCancelled()) {
                    mLog.error("UserEndPointTask", e.getMessage());
                    callback.handleError(e);
                }
            } finally {
                sessionState.setRefreshing(false);
            }
            mLog.debug("UserEndPointTask", "< doAuth()");
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            callback.setTask(this);
        }
    }

    protected void ensureDefaultRepo() {
        // One-time setup guarded by a preference flag. The flag is written only after refresh()
        // returns, so if refresh throws, the setup is retried on the next successful
        // authentication.
        if (!settings.getBoolean2("repoandfoldercreatedkey")) {
            logger.debug(TAG, "creating default repo");
            repoFactoryProvider.get().refresh();
            settings.putBoolean("repoandfoldercreatedkey", true);
        }
    }
}
