package com.minonia.android.applogs;

/**
 * The client-logging session as the application sees it at start (ClientLoggingUtils).
 */
public interface AppLogManager {

    boolean isEnabled();

    /**
     * Resumes the session left by the previous process, or clears it when it can't go on.
     */
    void reset();
}
