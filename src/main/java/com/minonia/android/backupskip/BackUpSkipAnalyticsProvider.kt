package com.minonia.android.backupskip

import android.content.Context
import android.net.ConnectivityManager
import analytics3.EventTracker2
import app.permission.PermissionManager
import backup.BackupProgressListener
import backup.BackupSession
import com.minonia.android.util.Logger
import javax.inject.Provider

/**
 * Tags why backed-up content is left behind: the conditions a backup needs (mandatory permissions,
 * a network) are checked when a backup is launched, and the items that failed and the contacts
 * still pending are counted while a backup runs and tagged when it finishes.
 */
class BackUpSkipAnalyticsProvider(
    private val context: Context,
    private val eventTracker: EventTracker2,
    private val log: Logger
) : BackupProgressListener {

    private var skippedItems = 0
    private var pendingContacts = 0

    /**
     * Tags the unmet backup conditions; nothing is tagged when all are met.
     */
    fun launchCheckConditionsAndTag(permissionManager: Provider<PermissionManager>) {
        val reasons = ArrayList<String>()
        val permissions = permissionManager.get()
        if (!permissions.hasPermissions(context, permissions.mandatoryPermissions)) {
            reasons.add(REASON_PERMISSIONS)
        }
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (connectivity?.activeNetworkInfo?.isConnected != true) {
            reasons.add(REASON_NO_NETWORK)
        }
        if (reasons.isNotEmpty()) {
            log.d(TAG, "backup conditions not met: %s", reasons)
            eventTracker.trackEventWithParams(EVENT_BACKUP_SKIPPED, mapOf(PARAM_REASON to reasons.joinToString(",")))
        }
    }

    override fun onBackupStarted(backupSession: BackupSession) {
        skippedItems = 0
    }

    override fun onItemProgress(backupSession: BackupSession, progress: Float) {
    }

    override fun onItemError(backupSession: BackupSession, errorCode: Int) {
        skippedItems++
    }

    override fun onBackupFinished(backupSession: BackupSession) {
        if (skippedItems > 0 || pendingContacts > 0) {
            eventTracker.trackEventWithParams(EVENT_BACKUP_SKIPPED, mapOf(
                PARAM_SKIPPED_ITEMS to skippedItems.toString(),
                PARAM_PENDING_CONTACTS to pendingContacts.toString()))
        }
        skippedItems = 0
        pendingContacts = 0
    }

    companion object {
        private const val TAG = "BackUpSkipAnalytics"
        const val EVENT_BACKUP_SKIPPED = "Backup Skipped"
        const val PARAM_REASON = "Reason"
        const val PARAM_SKIPPED_ITEMS = "Skipped Items"
        const val PARAM_PENDING_CONTACTS = "Pending Contacts"
        const val REASON_PERMISSIONS = "Permissions"
        const val REASON_NO_NETWORK = "No Network"

        /**
         * The contacts the contact sync reports as not yet backed up; tagged with the run's result.
         */
        @JvmStatic
        fun onContactsPendingCount(provider: BackUpSkipAnalyticsProvider, count: Int) {
            provider.pendingContacts = count
        }
    }
}
