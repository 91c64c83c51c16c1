/*
 * Holds one volatile flag that says whether connectivity warnings may be shown. The flag starts
 * false and changes only through the setter, and each read and write is logged.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import com.minonia.android.util.Logger;

public class ConnectivityWarningState {
    private volatile boolean connectivityWarningsAllowed;
    private final Logger log;

    public ConnectivityWarningState(Logger logger) {
        this.log = logger;
    }

    public boolean isConnectivityWarningAllowed() {
        boolean flag = this.connectivityWarningsAllowed;
        this.log.d("ActivityRuntimeState", "isConnectivityWarningAllowed: %b", Boolean.valueOf(flag));
        return flag;
    }

    /**
     * obj appears only in the log message and has no effect on the flag.
     */
    public void setAllowConnectivityWarnings(Object obj, boolean enable) {
        this.log.d("ActivityRuntimeState", "setAllowConnectivityWarnings(%s, %b)", obj, Boolean.valueOf(enable));
        this.connectivityWarningsAllowed = enable;
    }
}
