package com.minonia.android.applogs;

/**
 * Diagnostic mode, the client-logging session a user turns on from the app version screen
 * (ClientLoggingUtils).
 */
public interface AppLogsManager {

    boolean isDiagnosticModeSupported();

    boolean isDiagnosticModeEnabled();

    void enableDiagnosticMode();
}
