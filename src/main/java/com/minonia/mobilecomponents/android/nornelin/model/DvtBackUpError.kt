/*
 * Adds two error codes, 321 and 322, to those inherited from BackupErrorCodes.
 */
package com.minonia.mobilecomponents.android.nornelin.model

import backup.BackupErrorCodes

class DvtBackUpError : BackupErrorCodes() {
    companion object {
        const val SERVICE_KILL_BY_OS = 321
        const val SERVICE_KILL_MANUALLY = 322
    }
}
