/*
 * Declares a shared enum of three authentication response stages.
 */
package com.bridato.syncdrive.android.model;

public interface Constants {
    public enum AuthResponseStage {
        ALL_BLOCKED, OFFLINE_MODE_ONLY, ALL_PASS
    };

}
