/*
 * Loads the navigation drawer's item counts on a background thread and packs them into one Insets2
 * result. onStartLoading forces a load each time the loader starts. loadInBackground reads four
 * counts from ClientSyncRepository by numeric content type. It then adds the contacts total from
 * the last sync status, but only when contacts permissions are granted and the contacts.sync
 * setting is on.
 */
package com.bridato.syncdrive.android.ui.gui.fragments.navigationdrawer.util

import android.content.Context
import androidx.loader.content.AsyncTaskLoader
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.bridato.syncdrive.android.model.nab.utils.NabUtil
import com.minonia.android.util.Logger
import app.navigation.Insets2
import app.contacts.sync.SyncController
import app.contacts.sync.SyncWaiter
import app.permission.PermissionGroups
import app.permission.PermissionManager
import app.sync4.ClientSyncRepository
import app.sync4.SyncConfigurationPreferences
import java.util.concurrent.RejectedExecutionException

@AutoFactory(allowSubclasses = true)
class CountsLoader constructor(
    private val countContext: Context,
    @Provided private val permissionManager: PermissionManager,
    @Provided private val syncConfigurationPrefHelper: SyncConfigurationPreferences,
    @Provided private val nabSyncManager: SyncController,
    @Provided private val nabUtil: NabUtil,
    @Provided private val log: Logger,
    @Provided private val clientSyncDataHelper: ClientSyncRepository
) : AsyncTaskLoader<Insets2>(countContext) {

    override fun loadInBackground(): Insets2 {
        val videosCount = loadCount(4L)
        val docsCount = loadCount(32L)
        val musicCount = loadCount(64L)
        val photosCount = loadCount(16L)
        // If either check fails, contactsCount is null and the result carries 0 for contacts; a
        // null fetched status also gives 0.
        val contactsCount = if (permissionManager.hasPermissions(countContext, PermissionGroups.contactsAccountsPermissions) &&
                syncConfigurationPrefHelper.getSettingAsBoolean("contacts.sync")) {
            SyncWaiter.fetchLastSyncStatus(nabSyncManager, nabUtil.getAccountName())
        } else null
        return Insets2(videosCount, docsCount, musicCount, photosCount, contactsCount?.totalCount ?:0)

    }

    override fun onStartLoading() {
        // forceLoad starts a new load even when a result was already delivered; a
        // RejectedExecutionException is logged instead of thrown, so no load runs that time.
        try {
            forceLoad()
        } catch (ree: RejectedExecutionException) {
            log.error("CountsLoader", "Exception occurred during onStartLoading :", ree)
        }
    }

    /**
     * Passes the numeric type straight to countItemsById, so the same numbers must match the
     * repository's content type ids.
     */
    private fun loadCount(contentType: Long): Int {
        return clientSyncDataHelper.countItemsById(contentType)
    }
}
