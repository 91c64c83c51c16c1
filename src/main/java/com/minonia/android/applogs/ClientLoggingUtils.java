/*
 * Controls a client-logging session kept under one fixed session id in a LogWriter and exposes it
 * through the AppLogManager and AppLogsManager methods. Logging is allowed only when the
 * clientLogging feature and log-file output are both on. startSession wipes old logs and starts a
 * session whose timeout comes from config in hours. resumeSession restarts an active session with
 * its stored expiry, or else force-resets it. Each start passes a SessionStarter that deletes the
 * account's logs once logging stops with no active session.
 */
package com.minonia.android.applogs;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.util.Logger;

import java.io.File;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import factories.StopCallback;
import javax.inject.Provider;

public class ClientLoggingUtils implements AppLogManager, AppLogsManager {

    private static final String TAG = "ClientLoggingUtils";

    /**
     * All sessions started or queried here share this id.
     */
    private static final String SESSION_ID = "ClientLoggingSession";

    private final ConfigManager configManager;
    private final LogWriter sessionManager;
    private final Logger logger;
    private final NabUtil nabUtil;
    private final Provider<FeatureManager> featureConfigProvider;

    public ClientLoggingUtils(Logger logger, ConfigManager configManager, NabUtil nabUtil, LogWriter sessionManager,
                              Provider<FeatureManager> featureConfigProvider) {
        this.logger = logger;
        this.sessionManager = sessionManager;
        this.configManager = configManager;
        this.nabUtil = nabUtil;
        this.featureConfigProvider = featureConfigProvider;
    }

    /**
     * Falls back to "clientlog" when the account name is null or empty, and appends "_tab" on
     * tablets; e.g. an empty name on a tablet gives "clientlog_tab".
     */
    private String resolveAccountName() {
        String accountName = nabUtil.getAccountName();
        if(accountName == null || accountName.isEmpty()) {
            accountName = "clientlog";
        }
        if(configManager.isTablet()) {
            accountName = accountName + "_tab";
        }
        return accountName;
    }

    private SessionStarter createSessionCallback() {
        return new SessionStarter(this, sessionManager);
    }

    /**
     * Prefers the archived log file for the session and falls back to the live one when none is
     * archived.
     */
    public File getLogFile() {
        File logFile = sessionManager.getArchivedLogFile(SESSION_ID);
        if(logFile == null) {
            logFile = sessionManager.getLogFile(SESSION_ID);
        }
        return logFile;
    }

    public boolean isClientLoggingEnabled() {
        return featureConfigProvider.get().isFeatureEnabled("clientLogging") && sessionManager.isLogToLogFileEnabled();
    }

    public boolean hasSession() {
        return sessionManager.isSessionActive(SESSION_ID) && sessionManager.isLogging();
    }

    /**
     *
     * @return true if client logging resumed, otherwise false
     */
    public boolean resumeSession() {
        // Any failed check or a failed start falls through to the force reset below.
        if(isClientLoggingEnabled()) {
            if(sessionManager.isSessionActive(SESSION_ID)) {
                if(sessionManager.startLogging(SESSION_ID, resolveAccountName(),
                        sessionManager.getExpiryTime(SESSION_ID), null, createSessionCallback())) {
                    logger.d(TAG, "Client Logging resumed");
                    return true;
                }
            }
        }
        logger.d(TAG, "ClientLoggingResume is failed");
        sessionManager.forceReset(SESSION_ID, resolveAccountName(), createSessionCallback());
        return false;
    }

    /**
     *
     * @return true if client logging started, otherwise false
     */
    public boolean startSession() {
        // Refuses to start while the LogWriter is already logging, so this method does not restart
        // a running session.
        if (isClientLoggingEnabled() && !sessionManager.isLogging()) {
            String accountName = resolveAccountName();
            sessionManager.deleteLogs(accountName);
            // Timeout is configured in hours; e.g. a value of 2 gives now plus 7,200,000 ms.
            long loggingTimeOut = System.currentTimeMillis() + configManager.getClientLoggingTimeOut() * 3600000L;
            return sessionManager.startLogging(SESSION_ID, accountName, loggingTimeOut, null, createSessionCallback());
        }
        return false;
    }

    public void clearSession() {
        sessionManager.stop(SESSION_ID);
    }

    @Override
    public boolean isEnabled() {
        return isClientLoggingEnabled();
    }

    @Override
    public void reset() {
        resumeSession();
    }

    @Override
    public boolean isDiagnosticModeSupported() {
        return isClientLoggingEnabled();
    }

    @Override
    public boolean isDiagnosticModeEnabled() {
        return hasSession();
    }

    @Override
    public void enableDiagnosticMode() {
        startSession();
    }

    /**
     * Stop callback passed to every startLogging and forceReset call here; it deletes the
     * account's logs only when the session is no longer active, leaving a still-active session's
     * logs intact.
     */
    static class SessionStarter implements StopCallback {
        private final ClientLoggingUtils utils;
        private final LogWriter sessionManager;

        SessionStarter(ClientLoggingUtils utils, LogWriter sessionManager) {
            this.utils = utils;
            this.sessionManager = sessionManager;
        }
        @Override
        public void onLoggingStopped() {
            if(!sessionManager.isSessionActive(SESSION_ID)) {
                sessionManager.deleteLogs(utils.resolveAccountName());
            }
        }
    }
}
