package com.bridato.syncdrive.android.model.configuration;

/**
 * Life-cycle state of the app process: starting up, running, exiting, or restarted after a crash.
 */
public enum ApplicationState {
    STARTING, RUNNING, EXITING, CRASHED
}
